/*
 * Keeps the state of PaymentSession.process between suspensions, with slots for times, a lock
 * handle, an observation and integers. Each resumption stores the result, marks label and
 * re-enters process with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class PaymentSessionContinuation(val owner: PaymentSession, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var savedTimeA: Long = 0
    var savedTimeB: Long = 0
    var savedTimeC: Long = 0
    var savedLock: LockHandle? = null
    var savedObservation: ObservationResult? = null
    var savedIntA: Int = 0
    var savedIntB: Int = 0
    var savedIntC: Int = 0
    var result: Any? = null
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the suspend function that it is being resumed.
        this.label = this.label or Int.MIN_VALUE
        return owner.process(this)
    }
}
