/*
 * Resumes through owner.runSuspend: it stores the incoming Result in result, sets the top bit of
 * suspendFlags while keeping its lower bits, then passes itself to runSuspend and returns its
 * result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation(
    val owner: SuspendRunner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var runner: SuspendRunner? = null
    var result: Any? = null
    var suspendFlags = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        suspendFlags = suspendFlags or Int.MIN_VALUE
        return owner.runSuspend(this)
    }
}
