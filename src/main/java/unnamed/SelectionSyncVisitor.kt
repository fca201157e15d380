/*
 * Visitor for a traversal over TreeRecord items, whose behavior depends on mode. In mode 0 it
 * pushes node.sourceValue down into each visited record and skips that record's subtree. In any
 * other mode it pulls the visited record's sourceValue into node.appliedValue and returns false.
 */
package unnamed

class SelectionSyncVisitor(
    val node: TreeRecord,
    val mode: Int
) : (TraversableItem) -> Any {
    override fun invoke(item: TraversableItem): Any {
        when (mode) {
            0 -> {
                val record = item as TreeRecord
                val source = node.sourceValue
                // onValueChanged fires only on an actual change, so visiting a record that is
                // already in sync causes no callback.
                if (record.appliedValue != source) {
                    record.appliedValue = source
                    record.onValueChanged()
                }
                return TraversalResult.SkipSubtreeAndContinueTraversal
            }
            else -> {
                node.appliedValue = (item as TreeRecord).sourceValue
                return false
            }
        }
    }
}
