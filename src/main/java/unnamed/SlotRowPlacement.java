/*
 * Placement block for a row of up to three items. An optional leading icon sits at x 0, the
 * required middle item sits at x lockIconOffsetPx and y 0, and an optional trailing icon follows
 * directly after the middle item. Each optional item's y is half the gap between panelWidthPx and
 * its own paired height value, rounded.
 */
package unnamed;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable.PlacementScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SlotRowPlacement implements Function1 {
    public final Placeable slotIcon;
    public final int headerCenterYPx;
    public final int panelWidthPx;
    public final Placeable motif;
    public final int lockIconOffsetPx;
    public final Placeable lockIcon;
    public final int motifOffsetPx;

    public SlotRowPlacement(Placeable slotIcon, int headerCenterYPx, int panelWidthPx, Placeable motif,
            int lockIconOffsetPx, Placeable lockIcon, int motifOffsetPx) {
        this.slotIcon = slotIcon;
        this.headerCenterYPx = headerCenterYPx;
        this.panelWidthPx = panelWidthPx;
        this.motif = motif;
        this.lockIconOffsetPx = lockIconOffsetPx;
        this.lockIcon = lockIcon;
        this.motifOffsetPx = motifOffsetPx;
    }

    @Override
    public final Object invoke(Object input) {
        PlacementScope scope = (PlacementScope) input;
        Placeable slotIcon = this.slotIcon;
        int panelWidthPx = this.panelWidthPx;
        // Leading and trailing items are centered against the panel
        if (slotIcon != null) {
            // Math.round rounds halves up. With panelWidthPx 49 and headerCenterYPx 24, y is 12.5,
            // which rounds to 13.
            scope.place(slotIcon, 0, Math.round((panelWidthPx - headerCenterYPx) / 2.0F * 1.0F), 0.0F);
        }
        Placeable motif = this.motif;
        int lockIconOffsetPx = this.lockIconOffsetPx;
        // motif has no null check, so it must be present. Its width also sets where the trailing
        // icon starts.
        scope.place(motif, lockIconOffsetPx, 0, 0.0F);
        Placeable lockIcon = this.lockIcon;
        if (lockIcon != null) {
            // x is the middle item's offset plus its width. For example, offset 16 and width 100
            // place this icon at 116.
            scope.place(lockIcon, lockIconOffsetPx + motif.getWidth(),
                    Math.round((panelWidthPx - motifOffsetPx) / 2.0F * 1.0F), 0.0F);
        }
        return Unit.INSTANCE;
    }
}
