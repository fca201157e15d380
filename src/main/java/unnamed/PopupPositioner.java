/*
 * Places a popup centred horizontally on its anchor, and above it when that fits, below it
 * otherwise, offset vertically by yOffset.
 */
package unnamed;

public final class PopupPositioner implements PositionProvider {
    public final int yOffset;

    public PopupPositioner(int yOffset){
        super();
        this.yOffset = yOffset;
    }

    @Override
    public final long calculatePosition(SpanRange anchorBounds, long windowSize, LayoutDir layoutDirection, long popupContentSize) {
        int anchorLeft = anchorBounds.left;
        int anchorTop = anchorBounds.top;
        int anchorRight = anchorBounds.right;
        int anchorBottom = anchorBounds.bottom;
        int windowWidth = (int) (windowSize >> 32);
        int popupWidth = (int) (popupContentSize >> 32);
        // Example: anchor from 100 to 200 with popup width 50 gives 100 + (100 - 50) / 2 = 125; a
        // negative start aligns to the anchor's left, and overflow past the window width aligns to
        // its right edge.
        int centerX = anchorLeft + (((anchorRight - anchorLeft) - popupWidth) / 2);
        int adjustedX;
        if (centerX < 0) {
            adjustedX = anchorLeft;
        } else if (centerX + popupWidth > windowWidth) {
            adjustedX = anchorRight - popupWidth;
        } else {
            adjustedX = centerX;
        }
        int popupHeight = (int) (popupContentSize & 0xFFFFFFFFL);
        int belowY = anchorBottom + this.yOffset;
        int aboveY = anchorTop - popupHeight - this.yOffset;
        // Example: anchor top 30, popup height 40 and offset 8 give above y -18, so the popup goes
        // to anchor bottom plus 8.
        int adjustedY = (aboveY < 0) ? belowY : aboveY;

        return (long) adjustedX << 32 | (adjustedY & 0xFFFFFFFFL);
    }
}
