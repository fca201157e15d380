/*
 * Parent-data node that reuses incoming LayoutParentData or creates a new one, sets its alignment
 * to an AlignmentWrapper around state, and returns it, overwriting any earlier alignment.
 */
package unnamed;

public final class StateNodeAdapter extends BaseNode implements ParentDataNode {
    public AlignmentRule state;

    @Override
    public final Object createState(Object obj) {
        LayoutParentData parentData = obj instanceof LayoutParentData ? (LayoutParentData) obj : null;
        if (parentData == null) {
            parentData = new LayoutParentData();
        }
        parentData.alignment = new AlignmentWrapper(this.state);
        return parentData;
    }
}
