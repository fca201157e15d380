/*
 * Publishes scroll semantics for a scrollable node: a scroll-by action, an axis range built from
 * two node callbacks, a scroll-back action only when scrolling is reversed, a scroll query action,
 * and the current position read from the scroll state.
 */
package unnamed

class ScrollableSemanticsNode(
    var valueProvider: () -> Any?,
    var scrollState: StateHolder,
    var orientation: ScrollOrientation,
    var reverseScrolling: Boolean
) : Node(), Listener {

    lateinit var scrollAxisRange: AxisRange
    val scrollByAction = ScrollAction(this, 0)
    var scrollBackAction: ScrollAction? = null

    override fun isEnabled(): Boolean = false

    init { initializeScrollState() }

    fun initializeScrollState() {
        scrollAxisRange = AxisRange(
            ScrollNodeFunction(this, 0),
            ScrollNodeFunction(this, 1)
        )
        // This runs only from init, so a later change to reverseScrolling needs this call again
        // before ScrollBack appears or disappears.
        scrollBackAction = if (reverseScrolling) ScrollAction(this, 1) else null
    }

    override fun applySemantics(g: RowValues) {
        TableSchema.applyDefaults(g)
        g.set(ColumnKeys.ScrollBy, scrollByAction)
        if (orientation == ScrollOrientation.Vertical) {
            g.set(ColumnKeys.VerticalScrollAxisRange, scrollAxisRange)
        } else {
            g.set(ColumnKeys.HorizontalScrollAxisRange, scrollAxisRange)
        }
        scrollBackAction?.let { g.set(SemanticsKeys.ScrollBack, SemanticsAction(null, it)) }

        g.set(SemanticsKeys.ScrollQuery, SemanticsAction(null, FunctionAdapter(25, ScrollNodeFunction(this, 2))))

        // The lazy state value must be a Number and is truncated, so 3.7 becomes position 3.
        val nextBookingNode = ScrollPosition((scrollState.lazyState.value as Number).toInt(), 1)
        g.set(ColumnKeys.Position, nextBookingNode)
    }
}
