/*
 * Runs an endless recomposition loop driven by a RecomposeController. invoke starts runLoop with
 * the given frame clock directly on the caller's continuation. Each pass waits until the
 * controller reports work, runs one FrameWork inside a frame when there is frame work, disposes
 * movable-content states that were released and not claimed, and resets the frame signal. The
 * controller's shared queues are read and changed under signalBus.lock. The companion functions,
 * also under that lock, abandon compositions after a failure and move pending inserts into a
 * caller's list.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

class SyncCoroutine2(private val signalBus: RecomposeController) : TriFunction {

    override fun invoke(scope: Any?, frameClock: Any?, continuation: Any?): Any? {
        val block: suspend () -> Unit = { runLoop(frameClock as FrameClock) }
        @Suppress("UNCHECKED_CAST")
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    suspend fun runLoop(frameClock: FrameClock) {
        // These collections are created once, and the same instances are passed to every frame's
        // FrameWork.
        val recomposeQueue = ArrayList<ManagedComposition>()
        val insertQueue = ArrayList<ManagedComposition>()
        val applyQueue = ArrayList<ManagedComposition>()
        val lateApplySet = PackedSet()
        val completeSet = PackedSet()
        val modifiedSet = PackedSet()
        val modifiedSetView = PackedSetView(modifiedSet)
        val composedSet = PackedSet()
        while (true) {
            synchronized(signalBus.lock) {}

            // Suspend until the controller reports pending work
            if (!signalBus.hasWork()) {
                // hasWork is checked again under the lock before the continuation is stored, so
                // work signalled after the unlocked check is not missed; in that case the
                // coroutine resumes at once, outside the lock.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val resumeNow = synchronized(signalBus.lock) {
                        if (signalBus.hasWork()) {
                            continuation
                        } else {
                            signalBus.workContinuation = continuation
                            null
                        }
                    }
                    resumeNow?.resume(Unit)
                }
            }

            // Work that needs no frame sends the loop back to waiting.
            if (!signalBus.hasFrameWork()) {
                continue
            }
            frameClock.withFrame(
                FrameWork(
                    signalBus,
                    modifiedSet,
                    composedSet,
                    recomposeQueue,
                    insertQueue,
                    lateApplySet,
                    applyQueue,
                    completeSet,
                    modifiedSetView
                )
            )

            // Under the lock, the pending references are copied and all reference bookkeeping is
            // cleared. Each reference is paired with the state removed from releasedStates, or
            // with null if it had none, and any states left in the map are dropped.
            val movedPairs: PairList = synchronized(signalBus.lock) {
                if (signalBus.pendingReferences.isNotEmpty()) {
                    val references = ReferenceVectors.toList(signalBus.pendingReferences)
                    signalBus.pendingReferences.clear()
                    val states = signalBus.referenceStates
                    (states.primary as MultiMap).clear()
                    (states.secondary as MultiMap).clear()
                    signalBus.nestedReferences.clear()
                    val pairs = PairList(references.size)
                    val referenceItems = references.content
                    for (index in 0 until references.size) {
                        val reference = referenceItems[index] as ContentReference
                        val state = signalBus.releasedStates.remove(reference)
                        pairs.add(ValuePair(reference, state))
                    }
                    signalBus.releasedStates.clear()
                    pairs
                } else {
                    PairLists.EMPTY
                }
            }
            val pairItems = movedPairs.content
            // Disposal happens after the lock is released, and pairs with a null reference or
            // state are skipped.
            for (index in 0 until movedPairs.size) {
                val pair = pairItems[index] as ValuePair
                val reference = pair.first as ContentReference?
                val state = pair.second as ContentState?
                // A state that was released and not moved elsewhere is disposed in its composition.
                if (reference != null && state != null) reference.composition.disposeUnusedMovableContent(state)
            }

            // At the end of each pass, the frame signal's counter returns to zero and its
            // listeners receive SignalAction(20).
            val frameSignal = signalBus.frameSignal
            (frameSignal.counter as AtomicCounter).set(0)
            (frameSignal.listeners as Broadcaster).update(SignalAction(20))
        }
    }

    companion object {
        @JvmStatic
        fun releaseAll(
            signalBus: RecomposeController,
            pendingWrites: MutableList<*>,
            pendingParitalWrites: MutableList<*>,
            newValuesSinceLastResume: MutableList<ManagedComposition>,
            activeWrites: PackedSet,
            activePartialWrites: PackedSet,
            newWrites: PackedSet,
            newPartialWrites: PackedSet
        ) {
            // Compositions in newValuesSinceLastResume, activeWrites and newPartialWrites are
            // abandoned and recorded as failures. Those in activePartialWrites are marked applied
            // instead, and newWrites is cleared without being walked.
            synchronized(signalBus.lock) {
                pendingWrites.clear()
                pendingParitalWrites.clear()
                for (composition in newValuesSinceLastResume) {
                    composition.abandon()
                    signalBus.recordFailure(composition)
                }
                newValuesSinceLastResume.clear()

                forEachElement(activeWrites) {
                    val composition = it as ManagedComposition
                    composition.abandon()
                    signalBus.recordFailure(composition)
                }
                activeWrites.clear()

                forEachElement(activePartialWrites) { (it as ManagedComposition).markApplied() }
                activePartialWrites.clear()

                newWrites.clear()

                forEachElement(newPartialWrites) {
                    val composition = it as ManagedComposition
                    composition.abandon()
                    signalBus.recordFailure(composition)
                }
                newPartialWrites.clear()
            }
        }

        @JvmStatic
        fun drainPending(list: MutableList<ContentReference>, signalBus: RecomposeController) {
            // The list is cleared first, so it holds only the inserts taken in this call; copying
            // and clearing under the lock means each insert is taken exactly once.
            list.clear()
            synchronized(signalBus.lock) {
                list.addAll(signalBus.pendingInserts)
                signalBus.pendingInserts.clear()
            }
        }

        // Walks the occupied slots of the set; each metadata word describes eight slots,
        // a slot byte below 0x80 marks a stored element
        private inline fun forEachElement(set: PackedSet, action: (Any?) -> Unit) {
            val elements = set.elements
            val metadata = set.metadata
            // metadata has one word per eight slots, and its final word is never read; fewer than
            // two words means there is nothing to visit.
            val lastIndex = metadata.size - 2
            if (lastIndex < 0) {
                return
            }
            var word = 0
            while (true) {
                var slots = metadata[word]
                // -0x7f7f7f7f7f7f7f80L is 0x8080808080808080: every slot of the word is empty
                if (((slots.inv() shl 7) and slots and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // slotCount is 8 before the last word and 7 on it. While word - lastIndex is
                    // negative, its inverse has a clear sign bit; at 0 the inverse is -1, and ushr
                    // 31 gives 1.
                    val slotCount = 8 - ((word - lastIndex).inv() ushr 31)
                    for (slot in 0 until slotCount) {
                        // A byte with its top bit clear marks a stored element at index word * 8 +
                        // slot, and the shift by 8 brings the next slot's byte down.
                        if ((slots and 0xffL) < 128L) {
                            action(elements[(word shl 3) + slot])
                        }
                        slots = slots shr 8
                    }
                    // Only the shorter last word ends the walk here; an empty last word ends it at
                    // the lastIndex check.
                    if (slotCount != 8) {
                        return
                    }
                }
                if (word == lastIndex) {
                    return
                }
                word++
            }
        }
    }
}
