package unnamed

/**
 * A mutable snapshot opened inside a parent MutableSnapshot. The parent counts it as active from
 * construction until it is applied or disposed. Applying it merges its modified objects, pending
 * record indexes and invalid ids into the parent rather than applying them globally. The applied
 * flag makes sure nestedDeactivated runs at most once, whether dispose or apply comes first.
 */
internal class NestedSnapshot(
    id: Long,
    invalid: SnapshotIdSet,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?,
    private val parent: MutableSnapshot,
) :
    MutableSnapshot(
        id,
        invalid,
        readObserver,
        writeObserver,
    ) {
    private var applied: Boolean = false

    init {
        // Construction alone marks a nested snapshot as active in the parent.
        parent.nestedActivated()
    }

    override fun dispose() {
        // Disposing an already disposed snapshot does nothing.
        if (!disposed) {
            super.dispose()
            if (!applied) {
                applied = true
                parent.nestedDeactivated()
            }
        }
    }

    override fun apply(): ApplyResult {
        // With the parent closed or disposed, a failure is returned and this snapshot is neither
        // closed nor deactivated.
        if (parent.closed || parent.disposed) {
            return NestedSnapshotFailure(
                this,
            )
        }
        val modified = modified
        val id = id
        val parentObserver = if (modified != null) mergedReadObserver(parent.id, this, parent.invalidSet()) else null
        synchronized(lock) {
            registerNested(this)
            if (modified != null && modified.size != 0) {
                // Changes are checked against the parent's id and invalid set; any non-success
                // result is returned at once, leaving this snapshot open and still active in the
                // parent.
                val result = applyChanges(parent.id, modified, parentObserver, parent.invalidSet())
                if (result != ApplyResults.Success) {
                    return result
                }
                val finalResult = parent.takeRecord()
                // If the parent returns a set, the modified objects are added to it; otherwise the
                // parent adopts this set and this snapshot's own reference is cleared.
                if (finalResult != null) {
                    finalResult.addAll(modified)
                } else {
                    parent.adoptModified(modified)
                    this.modified = null
                }
            } else {
                closeWithoutChanges()
            }

            if (parent.id < id) {
                parent.advance()
            }
            // This id becomes valid in the parent, and its invalid set becomes invalid there.
            parent.setInvalid(parent.invalidSet().clear(id).or(invalidSetSnapshot))
            parent.recordPrevious(id)
            val currentNextRecord = nextRecordIndex
            // A non-negative record index is handed on to the parent's pending indexes, and -1
            // marks that this snapshot holds none.
            nextRecordIndex = -1
            if (currentNextRecord >= 0) {
                parent.pendingIndexes = parent.pendingIndexes + currentNextRecord
            }
            val currentInvalid = invalidSetSnapshot
            // The inner lock is the same monitor already held, and JVM monitors are reentrant, so
            // this does not block.
            synchronized(lock) {
                parent.invalidSetSnapshot = parent.invalidSetSnapshot + currentInvalid
            }

            // Merge pending indexes
            val currentPendingChanges = pendingIndexes
            if (currentPendingChanges.isNotEmpty()) {
                val parentPendingChanges = parent.pendingIndexes
                // The parent keeps its own pending indexes and appends these to them; if it has
                // none, it takes this set as is.
                parent.pendingIndexes =
                    if (parentPendingChanges.isNotEmpty()) {
                        parentPendingChanges + currentPendingChanges
                    } else {
                        currentPendingChanges
                    }
            }
        }
        // Closing happens after the lock is released, and the parent is told of deactivation only
        // if dispose has not already done so.
        closed = true
        if (!applied) {
            applied = true
            parent.nestedDeactivated()
        }
        return ApplyResults.Success
    }
}
