/*
 * Runs requests through a scoped action tied to the gate's mutex and reports busyness from current
 * and target flags.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

class PendingRequestGate(private val mutex: GateMutex) {
    private val busyState = StateHolder2(false)

    var pendingContinuation: CancellableContinuation<Unit>? = null

    /**
     * Clears only the target flag, so isBusy stays true until the current flag is false too.
     */
    fun reset() {
        busyState.targetState.value = false
    }

    // Busy while either the current or the target state is set.
    fun isBusy(): Boolean = busyState.currentState.value || busyState.targetState.value

    suspend fun run(request: GateRequest) {
        val resetBlock = ResetBlock(this, null, 2)
        val guardedBlock = GuardedBlock(this, resetBlock, request, null, 3)
        Coroutines.withScope(ScopedAction(request, mutex, guardedBlock, null, 1))
    }
}
