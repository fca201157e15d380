/*
 * Continuation for RememberedPairs.runWithTimeout that keeps the timeout, block and result
 * reference across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class TimeoutContinuation(
    val owner: RememberedPairs,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var timeout: Long = 0L
    var block: (() -> Any?)? = null
    var result: Ref.ObjectRef<*>? = null
    var suspendResult: Result<Any?> = Result.success(null)
    var label: Int = 0

    /**
     * Stores the outcome and flags label, then re-enters runWithTimeout with this continuation as
     * its last argument.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.suspendResult = result
        val previousLabel = this.label
        // the sign bit marks a resumed call
        val currentLabel = previousLabel or Int.MIN_VALUE
        this.label = currentLabel
        return owner.runWithTimeout(0L, null, this)
    }
}
