/*
 * Carries NotificationHistoryViewModel.reduce's suspended state; on resumption it stores the
 * result, sets the sign bit of flags and calls reduce again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ReducerContinuation(
    val owner: NotificationHistoryViewModel,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var savedValue: Any? = null
    var result: Result<Any?> = Result.success(null)
    var flags: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        flags = flags or Integer.MIN_VALUE
        return owner.reduce(null, this)
    }
}
