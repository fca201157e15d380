/*
 * Keeps the suspended state of SuspendActionHost.execute (its last result, an onResult function
 * and a label) and resumes by calling execute again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation frame of [SuspendActionHost.execute]. */
class ActionContinuation(@JvmField val host: SuspendActionHost,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    @JvmField var onResult: Function1<*, *>? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resumption; runSafely in PaymentUtils shows a callee checking and
        // clearing that bit so it can reuse the frame.
        this.label = this.label or Int.MIN_VALUE
        return this.host.execute(null, this)
    }
}
