/*
 * Measures children as a stack. For type 0, every child is measured with the incoming constraints,
 * and the layout takes the largest child width and height passed through the constraint helpers,
 * with no alignment lines. Any other type makes measure throw IllegalStateException, while the
 * message passed to the constructor goes to MeasurePolicyBase.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IntrinsicMeasurePolicy extends MeasurePolicyBase {
    /**
     * Shared instance of type 0, so its measure succeeds; its message only reaches the base class.
     */
    public static final IntrinsicMeasurePolicy UNDEFINED_MEASURE_POLICY = new IntrinsicMeasurePolicy("Undefined intrinsics block and it is required", 0);
    public final int type;

    public IntrinsicMeasurePolicy(String errorMessage, int type) {
        super(errorMessage);
        this.type = type;
    }

    @Override
    public final LayoutResult measure(MeasureReceiver receiver, List children, long constraints) {
        switch (type) {
            case 0:
                int size = children.size();
                EmptyMapping alignmentLines = EmptyMapping.INSTANCE;
                // With no children, the layout takes the minimum constraint size and places
                // nothing.
                if (size == 0) {
                    int minWidth = ConstraintBits.minWidth(constraints);
                    int minHeight = ConstraintBits.minHeight(constraints);
                    SharedLambdas placementBlock = SharedLambdas.emptyPlacement;
                    return receiver.layout(minWidth, minHeight, alignmentLines, placementBlock);
                } else {
                    // A single child is measured without allocating the placeables list, and its
                    // own size is constrained directly.
                    if (children.size() == 1) {
                        IntrinsicMeasurable measurable = (IntrinsicMeasurable) children.get(0);
                        MeasuredItem placeable = measurable.measure(constraints);
                        int width = placeable.width;
                        int layoutWidth = ConstraintUtils.constrainWidth(width, constraints);
                        int height = placeable.height;
                        int layoutHeight = ConstraintUtils.constrainHeight(height, constraints);
                        PlaceableLambda placementBlock = new PlaceableLambda(placeable, 6);
                        return receiver.layout(layoutWidth, layoutHeight, alignmentLines, placementBlock);
                    } else {
                        int maxWidth = 0;
                        int maxHeight = 0;
                        ArrayList placeables = new ArrayList(children.size());
                        int index = 0;
                        int size2 = children.size();
                        while (index < size2) {
                            IntrinsicMeasurable measurable = (IntrinsicMeasurable) children.get(index);
                            MeasuredItem placeable = measurable.measure(constraints);
                            // Width and height are maximised separately, so children of 30x80 and
                            // 60x20 give 60x80 before the constraint helpers run.
                            maxWidth = Math.max(placeable.width, maxWidth);
                            maxHeight = Math.max(placeable.height, maxHeight);
                            placeables.add(placeable);
                            index += 1;
                        }
                        int layoutX = ConstraintUtils.constrainWidth(maxWidth, constraints);
                        int layoutY = ConstraintUtils.constrainHeight(maxHeight, constraints);
                        // Every measured child is handed to the placement block in measurement
                        // order.
                        PlaceablesLambda placementBlock = new PlaceablesLambda(2, placeables);
                        return receiver.layout(layoutX, layoutY, alignmentLines, placementBlock);
                    }
                }
            default:
                throw new IllegalStateException("Undefined measure and it is required");
        }
    }
}
