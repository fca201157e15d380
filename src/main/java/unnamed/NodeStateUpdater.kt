/*
 * Tree-node callback chosen by mode: 0 pushes the target's pending state into a node; any other
 * mode copies a node's pending state into the target.
 */
package unnamed

class NodeStateUpdater(
    private val target: StateNode,
    private val mode: Int
) : (TreeNode) -> Any? {
    override fun invoke(node: TreeNode): Any? {
        return when (mode) {
            0 -> {
                val child = node as StateNode
                // Skips the change callback when the state already matches.
                if (child.appliedState != target.pendingState) {
                    child.appliedState = target.pendingState
                    child.onStateChanged()
                }
                TraversalResult.SkipSubtreeAndContinueTraversal
            }
            else -> {
                target.appliedState = (node as StateNode).pendingState
                false
            }
        }
    }
}
