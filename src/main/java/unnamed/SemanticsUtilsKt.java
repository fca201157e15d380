/*
 * Walks a semantics tree to report visible, vertically scrollable nodes with their depth and
 * bounds, and offers a modifier helper that attaches a removal callback.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SemanticsUtilsKt {

    public static final void collectScrollableNodes(SemanticsEntry node, int depth, ScrollableNodeSink out) {
        // Explicit stack for non-scrollable levels; children are popped from the end, so later
        // children are visited first.
        MutableVec stack = new MutableVec(new SemanticsEntry[16]);
        stack.addAll(stack.size, node.children(false, false));

        while (stack.size != 0) {
            SemanticsEntry current = (SemanticsEntry) stack.removeAt(stack.size - 1);
            if (!SemanticsChecks.isExcluded(current)) {
                // Excluded and HIDDEN nodes are dropped along with their whole subtree.
                boolean bl5 = !current.config.entries.contains(SemanticsKeys.HIDDEN);

                if (bl5) {
                    ViewHolder coordinates = current.coordinator();

                    // Every visited visible node must have a coordinator, or the walk fails with
                    // the exception from illegalState.
                    if (coordinates == null) {
                        throw NumberHashHelper.illegalState("Expected semantics node to have a coordinator.");
                    }

                    SpanRange bounds = RectConversions.round(CoordinatorBounds.bounds(coordinates, true));

                    // Nodes whose rounded bounds have zero width or height are skipped, children
                    // included.
                    if ((bounds.left < bounds.right) && (bounds.top < bounds.bottom)) {
                        SemanticsConfig props = current.config;
                        Function2 scrollAction = (Function2) SemanticsLookup.get(props, SemanticsActions.SCROLL_BY);
                        ScrollAxisRange verticalScroller = (ScrollAxisRange) SemanticsLookup.get(props, SemanticsKeys.VERTICAL_SCROLL);

                        // Without a scroll action, a vertical scroll range, or a maximum above 0,
                        // the node is not reported but its children are searched at the same
                        // depth.
                        if ((scrollAction == null) || (verticalScroller == null) || !(((Number) verticalScroller.maxValue.invoke()).floatValue() > 0.0f)) {
                            stack.addAll(stack.size, current.children(false, false));
                            continue;
                        }

                        // A reported node's subtree is searched by recursion one level deeper, and
                        // its children are not pushed onto this stack.
                        int nextDepth = depth + 1;
                        SpanHolder holder = new SpanHolder(current, nextDepth, bounds, coordinates);
                        out.invoke(holder);

                        collectScrollableNodes(current, nextDepth, out);
                    }
                }
            }
        }
    }

    public static final ComposeHost withCallback(ComposeHost modifier, Function1 onSemanticsRemove) {
        return modifier.then(new CallbackElement(onSemanticsRemove));
    }
}
