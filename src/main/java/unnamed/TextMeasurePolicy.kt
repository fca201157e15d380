/*
 * Compose measure policy for a layout with one optional child tagged text. That child is measured
 * only when filter is non-null, and the layout takes the child's width and a height of at least
 * the minimum dimension. Baselines read from the child are passed on to PlacementBlock with the
 * size.
 */
package unnamed

import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints

class TextMeasurePolicy(private val filter: Function2<*, *, *>?) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Only the child tagged "text" is measured, and only when text content is present
        val placeable: Placeable? = if (this@TextMeasurePolicy.filter != null) {
            // First throws when no child has that layoutId; minHeight is reset to 0 so the child
            // may be shorter than the incoming minimum.
            measurables.first { it.layoutId == "text" }.measure(constraints.copy(minHeight = 0))
        } else {
            null
        }
        
        val max = Math.max(placeable?.width ?: 0, 0)
        val body: Int = LayoutDimens.minHeight.roundToPx()
        val other: Int = 0 + (placeable?.height ?: 0)
        // Example: minHeight 48px, padding 16px and child height 20px give max(48, 36) = 48; with
        // no child, height is max(48, 16).
        val height = Math.max(body, LayoutDimens.textPadding.roundToPx() + other)
        val firstBaseline: Int? = placeable?.get(FirstBaseline)
        val lastBaseline: Int? = placeable?.get(LastBaseline)
        // Both baselines are null when no child was measured.
        return layout(max, height, emptyMap(), PlacementBlock(placeable, null, this, max, height, firstBaseline, lastBaseline))
    }
}
