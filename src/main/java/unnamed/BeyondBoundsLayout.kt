/*
 * Walks upward from a focus node through its modifier chain and then the chains of ancestor layout
 * nodes to find the nearest focus ancestor. When that ancestor is missing or sits in a different
 * beyond-bounds container, it widens an interval in the container's beyondBoundsInfo one item at a
 * time. After each widening it requests a remeasure and calls block, stopping when block returns a
 * value, the list runs out of items in that direction, or about two viewports of items have been
 * added. The interval is then removed and one more remeasure requested, so the extra items are
 * kept only while the search runs.
 */
package unnamed

import kotlin.jvm.internal.Ref

internal object BeyondBoundsLayout {
    /**
     * Finds the nearest focus ancestor of this node. Unless it shares this node's beyond-bounds
     * container, the container's list is extended in [direction] one item at a time until [block]
     * returns a result or the fetch limit is reached.
     */
    fun <T> FocusNode.searchBeyondBounds(
        direction: Int,
        block: BeyondBoundsScope.() -> T?
    ): T? {
        if (!node.isAttached) {
            StateErrors.fail("visitAncestors called on an unattached node")
        }
        // The search starts at this node's parent in its own chain, then continues at the tail of
        // each ancestor layout node's chain.
        var current: ModifierNode? = node.parent
        var layoutNode: LayoutNode? = NodeUtils.requireLayoutNode(this)
        var ancestor: ModifierNode? = null
        // 0x400 is the kind bit checked for focus nodes.
        search@ while (layoutNode != null) {
            // The aggregate kind set on the head lets the whole chain of a layout node be skipped
            // when none of its nodes has the focus bit.
            if ((layoutNode.nodes.head.aggregateChildKindSet and 0x400) != 0) {
                while (current != null) {
                    if ((current.kindSet and 0x400) != 0) {
                        var candidate: ModifierNode? = current
                        var stack: ItemVector<ModifierNode?>? = null
                        // Depth-first walk through delegates; stack holds delegates still to visit
                        // and is only allocated when a node has more than one delegate with the
                        // focus bit.
                        while (candidate != null) {
                            if (candidate is FocusNode) {
                                ancestor = candidate
                                break@search
                            }
                            if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingModifierNode) {
                                var delegate = candidate.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x400) != 0) {
                                        // The first matching delegate becomes the next candidate;
                                        // once a second one is found, the first is moved onto the
                                        // stack and candidate is nulled, so every match waits on
                                        // the stack.
                                        count++
                                        if (count == 1) {
                                            candidate = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = ItemVector(arrayOfNulls<ModifierNode>(16))
                                            }
                                            if (candidate != null) {
                                                stack.add(candidate)
                                                candidate = null
                                            }
                                            stack.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one matching delegate, the loop goes straight on to
                                // it without touching the stack.
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Otherwise the next pending delegate is taken from the stack; the
                            // walk from current ends when this gives null.
                            candidate = NodeUtils.pop(stack)
                        }
                    }
                    current = current.parent
                }
            }
            layoutNode = layoutNode.parentLayoutNode()
            // Moving to the parent layout node resumes the upward walk from the last node of its
            // chain.
            current = layoutNode?.nodes?.tail
        }

        val focusAncestor = ancestor as FocusNode?
        if (focusAncestor == null || focusAncestor.findBeyondBoundsContainer() != findBeyondBoundsContainer()) {
            val container = findBeyondBoundsContainer()
            if (container != null) {
                // Directions 1 and 2 are swapped and 3 to 6 pass through; any other value reports
                // an error and returns null.
                val layoutDirection = when (direction) {
                    5 -> 5
                    6 -> 6
                    3 -> 3
                    4 -> 4
                    1 -> 2
                    2 -> 1
                    else -> {
                        ArgumentErrors.fail("Unsupported direction for beyond bounds layout")
                        return null
                    }
                }
                val lazyNode = container as LazyBeyondBoundsNode
                // Without items, without visible items, or when disabled, block runs once against
                // the empty scope and its result is returned.
                if (lazyNode.state.listState.layoutInfo().totalItemsCount > 0 &&
                    lazyNode.state.listState.layoutInfo().visibleItemsInfo.isNotEmpty() &&
                    lazyNode.enabled
                ) {
                    val forward = lazyNode.isForward(layoutDirection)
                    val state = lazyNode.state
                    // Forward searches start at the last visible index, capped at the last item;
                    // backward ones start at the scroll position index, floored at 0. With 50
                    // items and items 10 to 17 visible, a forward start is 17.
                    val start = if (forward) {
                        Math.min(
                            state.listState.layoutInfo().totalItemsCount - 1,
                            state.listState.layoutInfo().visibleItemsInfo.last().index,
                        )
                    } else {
                        Math.max(0, (state.listState.scrollPosition.indexState as IntState).intValue())
                    }
                    val interval = Ref.ObjectRef<Interval>()
                    val info = lazyNode.beyondBoundsInfo
                    // A one-item interval at start is registered first, and each step replaces it
                    // with a wider one.
                    val first = Interval(start, start)
                    info.intervals.add(first)
                    interval.element = first

                    // Items that fit in the viewport, from the average visible item size.
                    val listState = lazyNode.state.listState
                    var itemsPerViewport = 1
                    if (listState.layoutInfo().visibleItemsInfo.isEmpty()) {
                        itemsPerViewport = 0
                    } else {
                        val layoutInfo = listState.layoutInfo()
                        val viewportSize = (
                            if (layoutInfo.orientation == Orientation.Vertical) {
                                // Vertical lists take the low 32 bits of the packed viewport size,
                                // horizontal ones the high 32 bits.
                                layoutInfo.viewportSize() and 0xffffffffL
                            } else {
                                layoutInfo.viewportSize() shr 32
                            }
                            ).toInt()
                        val spacingInfo = listState.layoutInfo()
                        val visibleItems = spacingInfo.visibleItemsInfo
                        val averageItemSize = if (visibleItems.isEmpty()) {
                            0
                        } else {
                            var total = 0
                            for (index in 0 until visibleItems.size) {
                                total += visibleItems[index].size
                            }
                            // Integer mean of visible sizes plus item spacing. Sizes 100, 120 and
                            // 110 with spacing 8 give 330 / 3 + 8 = 118; a 1000-pixel viewport
                            // then holds 8 items, so the limit is 16.
                            total / visibleItems.size + spacingInfo.mainAxisItemSpacing
                        }
                        // itemsPerViewport stays 1 when the average is 0 or a single item is
                        // larger than the viewport.
                        if (averageItemSize != 0) {
                            val count = viewportSize / averageItemSize
                            if (count >= 1) {
                                itemsPerViewport = count
                            }
                        }
                    }
                    // The limit is two viewports of items, capped at the list's total item count.
                    var limit = itemsPerViewport * 2
                    val totalItems = lazyNode.state.listState.layoutInfo().totalItemsCount
                    if (limit > totalItems) {
                        limit = totalItems
                    }

                    var result: T? = null
                    var itemsFetchedCount = 0
                    while (result == null &&
                        lazyNode.hasMoreContent(interval.element, layoutDirection) &&
                        itemsFetchedCount < limit
                    ) {
                        val previous = interval.element
                        var intervalStart = previous.start
                        var intervalEnd = previous.end
                        // Forward searches grow the end by one, backward ones grow the start by
                        // one.
                        if (lazyNode.isForward(layoutDirection)) {
                            intervalEnd++
                        } else {
                            intervalStart--
                        }
                        val next = Interval(intervalStart, intervalEnd)
                        lazyNode.beyondBoundsInfo.intervals.add(next)
                        lazyNode.beyondBoundsInfo.intervals.remove(interval.element)
                        // The Ref passed to each LazyBeyondBoundsScope is updated to the widened
                        // interval.
                        interval.element = next
                        itemsFetchedCount++
                        NodeUtils.requireLayoutNode(lazyNode).requestRemeasure()
                        result = block(LazyBeyondBoundsScope(lazyNode, interval, layoutDirection))
                    }
                    // Dropping the interval and remeasuring lets the next layout release the items
                    // added for this search.
                    lazyNode.beyondBoundsInfo.intervals.remove(interval.element)
                    NodeUtils.requireLayoutNode(lazyNode).requestRemeasure()
                    return result
                }
                return block(LazyBeyondBoundsNode.emptyScope)
            }
        }
        return null
    }
}
