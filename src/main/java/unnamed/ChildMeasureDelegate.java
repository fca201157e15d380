/*
 * A lookahead measurement delegate bound to one layout coordinator. Intrinsic size queries go
 * through the node's current intrinsic policy, using the outer coordinator and the lookahead
 * children. measure resets each child's lookahead usage and then runs the node's measure policy.
 * Alignment lines are found by laying out the children in the lookahead pass and reading the
 * recorded value, and placement marks the lookahead pass as placed.
 */
package unnamed;

public final class ChildMeasureDelegate extends MeasureDelegateBase {
   @Override
   public final int minIntrinsicWidth(int height) {
      ImportSession session = coordinator.layoutNode.intrinsics();
      IntrinsicPolicy policy = session.currentPolicy();
      EventItem node = (EventItem) session.node;
      // All four intrinsic methods follow the same path: the session from intrinsics supplies the
      // policy and the node, which is cast to EventItem.
      return policy.minWidth(node.nodeChain.outerCoordinator, node.lookaheadChildren(), height);
   }

   @Override
   public final int minIntrinsicHeight(int width) {
      ImportSession session = coordinator.layoutNode.intrinsics();
      IntrinsicPolicy policy = session.currentPolicy();
      EventItem node = (EventItem) session.node;
      return policy.minHeight(node.nodeChain.outerCoordinator, node.lookaheadChildren(), width);
   }

   @Override
   public final PlaceableBase measure(long constraints) {
      // Constraints are recorded before the children are touched or the measure policy runs.
      this.applyConstraints(constraints);
      LayoutCoordinator owner = this.coordinator;
      NodeVector children = owner.layoutNode.children();
      Object[] content = children.content;
      int count = children.size;

      // Every child's lookahead usage starts as NotUsed before the policy measures them.
      for (int i = 0; i < count; i++) {
         LookaheadPass pass = ((EventItem) content[i]).layoutDelegate.lookaheadPass;
         pass.usage = UsageByParent.NotUsed;
      }

      EventItem node = owner.layoutNode;
      // The policy's result is stored on this delegate, and the delegate itself is returned as the
      // placeable.
      MeasureDelegateBase.setMeasureResult(this, node.measurePolicy.measure(this, node.lookaheadChildren(), constraints));
      return this;
   }

   @Override
   public final int maxIntrinsicWidth(int height) {
      ImportSession session = coordinator.layoutNode.intrinsics();
      IntrinsicPolicy policy = session.currentPolicy();
      EventItem node = (EventItem) session.node;
      return policy.maxWidth(node.nodeChain.outerCoordinator, node.lookaheadChildren(), height);
   }

   @Override
   public final int calculateAlignmentLine(AlignmentKey line) {
      LookaheadPass pass = this.coordinator.layoutNode.layoutDelegate.lookaheadPass;
      AlignmentLinesState lines = pass.alignmentLines;
      // Outside placement, a query during lookahead measuring sets usedDuringMeasure and, if the
      // lines are dirty, marks both measure and layout as pending. A query at any other time sets
      // usedDuringLayout.
      if (!pass.placing) {
         DelegateState delegateState = pass.delegateState;
         if (delegateState.layoutState == LayoutState.LookaheadMeasuring) {
            lines.usedDuringMeasure = true;
            if (lines.dirty) {
               delegateState.measurePending = true;
               delegateState.layoutPending = true;
            }
         } else {
            lines.usedDuringLayout = true;
         }
      }

      // mark the lookahead as queried while the children are laid out
      LookaheadState lookahead = pass.innerNode().lookahead;
      if (lookahead != null) {
         lookahead.queryingAlignment = true;
      }

      // Laying out the children fills lines.values; the querying flag is set before this call and
      // cleared after it.
      pass.layoutChildren();
      LookaheadState lookaheadAfter = pass.innerNode().lookahead;
      if (lookaheadAfter != null) {
         lookaheadAfter.queryingAlignment = false;
      }

      Integer value = (Integer) lines.values.get(line);
      int position;
      if (value != null) {
         position = value;
      } else {
         // A line with no recorded value yields Integer.MIN_VALUE.
         position = Integer.MIN_VALUE;
      }

      // The result is cached, including the Integer.MIN_VALUE used for an absent line.
      cachedAlignmentLines.put(position, line);
      return position;
   }

   @Override
   public final int maxIntrinsicHeight(int width) {
      ImportSession session = coordinator.layoutNode.intrinsics();
      IntrinsicPolicy policy = session.currentPolicy();
      EventItem node = (EventItem) session.node;
      return policy.maxHeight(node.nodeChain.outerCoordinator, node.lookaheadChildren(), width);
   }

   public ChildMeasureDelegate(LayoutCoordinator coordinator) {
      super(coordinator);
   }

   @Override
   public final void placeChildren() {
      LookaheadPass pass = this.coordinator.layoutNode.layoutDelegate.lookaheadPass;
      pass.markPlaced();
   }
}
