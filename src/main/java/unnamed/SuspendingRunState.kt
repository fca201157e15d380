/*
 * Tracks whether a run is active through two boolean flags: isRunning is true if either flag is
 * set, and reset clears only the secondary one. run nests a state lambda inside a scoped lambda
 * for the given mode and passes it, with source, to CoroutineUtils.runScoped.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

class SuspendingRunState(
    val source: RunLock
) {
    var continuation: CancellableContinuation<*>? = null
    val state = MutableState(false)

    fun reset() {
        state.secondary.value = false
    }

    fun isRunning(): Boolean {
        return state.primary.value || state.secondary.value
    }

    suspend fun run(mode: RunMode) {
        val stateLambda = StateSuspendLambda(this, null, 2)
        val scopedLambda = ScopedSuspendLambda(this, stateLambda, mode, null, 3)
        CoroutineUtils.runScoped(
            SuspendActionLambda(
                mode,
                source,
                scopedLambda,
                null,
                1
            )
        )
    }
}
