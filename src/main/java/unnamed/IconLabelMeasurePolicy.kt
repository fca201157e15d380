/*
 * Lays out an optional leading icon, a required label and an optional trailing icon side by side.
 * The icons are measured first, and the label gets the constraints offset by their combined width.
 * The result is as wide as all three together and as tall as the tallest. The intrinsic queries
 * follow the same rule: widths are summed and heights take the maximum.
 */
package unnamed

class IconLabelMeasurePolicy : LayoutPolicy {
    override fun maxIntrinsicHeight(
        uiModel: IntrinsicScope,
        measurables: List<MeasurableChild>,
        availableSpace: Int,
    ): Int = measurables.maxOfOrNull { it.maxIntrinsicHeight(availableSpace) } ?: 0

    override fun minIntrinsicWidth(
        uiModel: IntrinsicScope,
        measurables: List<MeasurableChild>,
        availableSpace: Int,
    ): Int = measurables.sumOf { it.minIntrinsicWidth(availableSpace) }

    override fun measure(
        uiModel: MeasureContext,
        measurables: List<MeasurableChild>,
        constraints: Long,
    ): MeasureOutcome {
        // Each icon is optional, and its width and height count as 0 when absent.
        val leadingIcon = measurables.firstOrNull { LayoutIds.idOf(it) == "leadingIcon" }
            ?.measure(ConstraintOps.copy(constraints, 0, 0, 0, 0, 10))
        val leadingIconWidth = leadingIcon?.width ?: 0
        val leadingIconHeight = leadingIcon?.height ?: 0
        val trailingIcon = measurables.firstOrNull { LayoutIds.idOf(it) == "trailingIcon" }
            ?.measure(ConstraintOps.copy(constraints, 0, 0, 0, 0, 10))
        val trailingIconWidth = trailingIcon?.width ?: 0
        val trailingIconHeight = trailingIcon?.height ?: 0
        // The label is required; first throws if no child has the "label" id. Icons of width 24
        // and 24 pass -48 as the label's horizontal offset.
        val label = measurables.first { LayoutIds.idOf(it) == "label" }
            .measure(ConstraintMath.offset(-(leadingIconWidth + trailingIconWidth), 0, 2, constraints))
        // For example, 24 + 100 + 24 gives a width of 148, and heights of 24, 20 and 24 give a
        // height of 24.
        val width = leadingIconWidth + label.width + trailingIconWidth
        val height = maxOf(leadingIconHeight, label.height, trailingIconHeight)
        return uiModel.layout(
            width,
            height,
            Defaults.emptyAlignmentLines,
            LabelPlacement(
                leadingIcon,
                leadingIconHeight,
                height,
                label,
                leadingIconWidth,
                trailingIcon,
                trailingIconHeight,
            ),
        )
    }

    override fun minIntrinsicHeight(
        uiModel: IntrinsicScope,
        measurables: List<MeasurableChild>,
        availableSpace: Int,
    ): Int = measurables.maxOfOrNull { it.minIntrinsicHeight(availableSpace) } ?: 0

    override fun maxIntrinsicWidth(
        uiModel: IntrinsicScope,
        measurables: List<MeasurableChild>,
        availableSpace: Int,
    ): Int = measurables.sumOf { it.maxIntrinsicWidth(availableSpace) }
}
