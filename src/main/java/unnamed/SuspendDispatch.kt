/*
 * A suspend lambda whose kind selects the action run on receiver: run an ActionHolder's block,
 * drain a TaskStore's pending message, suspend on a PendingRequestGate, or retry a TransferList
 * call on unauthorized responses.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SuspendDispatch(
    val receiver: Any,
    val kind: Int,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = when (kind) {
        0 -> (receiver as ActionHolder).block()
        1 -> runTask(receiver as TaskStore)
        2 -> awaitGate(receiver as PendingRequestGate)
        else -> retry(receiver as TransferList)
    }

    private suspend fun runTask(store: TaskStore) {
        store.reserve()
        TaskStore.takePending(store)?.let { (message, duration) ->
            val target = store.scope
            // The message runs only with a scope, non-empty text and a finite duration.
            if (target != null && !message.isEmpty() && !duration.isInfinite()) {
                withContext(
                    target.dispatcher,
                    ScopedTask(target, StoreWithEvent(duration, target, message, null), null, 8),
                )
            }
        }
        // ready is set whether or not a message ran.
        store.ready = true
    }

    /**
     * Never resumes here: busyState is raised and the continuation is parked on the gate, which
     * must resume it later.
     */
    private suspend fun awaitGate(gate: PendingRequestGate) = suspendCancellableCoroutine<Unit> { cont ->
        gate.state.busyState.value = true
        gate.continuation = cont
    }

    private suspend fun retry(transferList: TransferList) =
        StorageUtils.retryOnUnauthorized(TransferListCall(14, transferList))
}
