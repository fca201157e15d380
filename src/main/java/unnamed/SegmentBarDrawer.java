/*
 * Draws a bar as up to five segments through SegmentPainter.drawSegment: three track pieces in
 * trackColor and two indicator pieces in indicatorColor. Their ends are fractions of the width
 * read from four ValueState objects on every invoke, so the drawing follows whatever the states
 * hold at draw time. Pieces are painted from the end at 1 toward 0, and each one is skipped when
 * its span would be empty.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SegmentBarDrawer implements Function1 {
    public final int strokeCap;
    public final float gapSize;
    public final ValueState primaryHead;
    public final long trackColor;
    public final ValueState primaryTail;
    public final long indicatorColor;
    public final ValueState secondaryHead;
    public final ValueState secondaryTail;

    public SegmentBarDrawer(int strokeCap, float gapSize, AnimatedFloatState primaryHead, long trackColor,
            AnimatedFloatState primaryTail, long indicatorColor, AnimatedFloatState secondaryHead,
            AnimatedFloatState secondaryTail) {
        this.strokeCap = strokeCap;
        this.gapSize = gapSize;
        this.primaryHead = primaryHead;
        this.trackColor = trackColor;
        this.primaryTail = primaryTail;
        this.indicatorColor = indicatorColor;
        this.secondaryHead = secondaryHead;
        this.secondaryTail = secondaryTail;
    }

    @Override
    public final Object invoke(Object p0) {
        DrawingScope scope = (DrawingScope) p0;
        // The packed size holds the width in the high 32 bits and the height in the low 32 bits.
        float strokeWidth = Float.intBitsToFloat((int) (scope.packedSize() & 0xffffffffL));
        int strokeCap = this.strokeCap;
        float gapSize = this.gapSize;
        // Gap as a fraction of the converted width. With a nonzero cap on a bar no taller than it
        // is wide, the converted stroke width is added to the gap. Example: gapSize 4, cap 0 and a
        // converted width of 200 give 4 / 200 = 0.02.
        float gapFraction = (strokeCap != 0
                && !(Float.intBitsToFloat((int) (0xffffffffL & scope.packedSize())) > Float.intBitsToFloat((int) (scope.packedSize() >> 32)))
                ? gapSize + scope.toPixels(strokeWidth) : gapSize) / scope.toPixels(Float.intBitsToFloat((int) (scope.packedSize() >> 32)));
        ValueState primaryHead = this.primaryHead;
        long trackColor = this.trackColor;
        // The right-hand track runs from one gap past primaryHead to 1. It starts at 0 with no gap
        // while the head is at 0, and it is dropped once the head comes within one gap of 1.
        if (((Number) primaryHead.getValue()).floatValue() < 1.0F - gapFraction) {
            SegmentPainter.drawSegment(scope, ((Number) primaryHead.getValue()).floatValue() > 0.0F ? ((Number) primaryHead.getValue()).floatValue() + gapFraction : 0.0F,
                    1.0F, trackColor, strokeWidth, strokeCap);
        }
        ValueState primaryTail = this.primaryTail;
        long indicatorColor = this.indicatorColor;
        if (((Number) primaryHead.getValue()).floatValue() - ((Number) primaryTail.getValue()).floatValue() > 0.0F) {
            SegmentPainter.drawSegment(scope, ((Number) primaryHead.getValue()).floatValue(), ((Number) primaryTail.getValue()).floatValue(), indicatorColor, strokeWidth, strokeCap);
        }
        ValueState secondaryHead = this.secondaryHead;
        // The middle track runs from one gap past secondaryHead to one gap before primaryTail, or
        // to 1 once that tail reaches 1.
        if (((Number) primaryTail.getValue()).floatValue() > gapFraction) {
            SegmentPainter.drawSegment(scope, ((Number) secondaryHead.getValue()).floatValue() > 0.0F ? ((Number) secondaryHead.getValue()).floatValue() + gapFraction : 0.0F,
                    ((Number) primaryTail.getValue()).floatValue() < 1.0F ? ((Number) primaryTail.getValue()).floatValue() - gapFraction : 1.0F, trackColor,
                    strokeWidth, strokeCap);
        }
        ValueState secondaryTail = this.secondaryTail;
        if (((Number) secondaryHead.getValue()).floatValue() - ((Number) secondaryTail.getValue()).floatValue() > 0.0F) {
            SegmentPainter.drawSegment(scope, ((Number) secondaryHead.getValue()).floatValue(), ((Number) secondaryTail.getValue()).floatValue(), indicatorColor, strokeWidth, strokeCap);
        }
        // The left-hand track runs from 0 to one gap before secondaryTail, and it appears only
        // after that tail passes the gap width.
        if (((Number) secondaryTail.getValue()).floatValue() > gapFraction) {
            SegmentPainter.drawSegment(scope, 0.0F, ((Number) secondaryTail.getValue()).floatValue() < 1.0F ? ((Number) secondaryTail.getValue()).floatValue() - gapFraction : 1.0F,
                    trackColor, strokeWidth, strokeCap);
        }
        return Unit.INSTANCE;
    }
}
