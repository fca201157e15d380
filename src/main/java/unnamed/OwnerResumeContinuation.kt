/*
 * Coroutine continuation that hands control back to its owner: each resume stores the result, sets
 * the sign bit of label and re-enters owner.proceed with itself; the suppression permits extending
 * internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class OwnerResumeContinuation(
    private val owner: ContinuationOwner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    var data: Any? = null
    var error: Throwable? = null
    var step: Int = 0
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        result = value
        label = label or Int.MIN_VALUE
        return owner.proceed(null, null, this)
    }
}
