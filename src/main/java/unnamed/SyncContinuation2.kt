@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for SyncService.runSync that keeps a spilled Int, the last result and the state
 * label across suspension.
 */
class SyncContinuation2(
    val owner: SyncService,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var spilledInt: Int = 0
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the continuation as resumed for the suspend function's state machine
        this.label = this.label or Int.MIN_VALUE
        // Re-enters runSync with this continuation so it resumes from label.
        return SyncService.runSync(owner, this)
    }
}
