/*
 * Keeps the saved state for PaymentContinuation's suspending work and re-enters that work when
 * resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * On resume it stores the result, sets the sign bit of label1 and calls continueWork; a
 * non-suspended return is wrapped in ValueBox.
 */
class ResumeContinuation2(val owner: PaymentContinuation, continuation: ContinuationImpl?) : ContinuationImpl(continuation) { var label1 = 0; var result1: Result<Any?>? = null; override fun invokeSuspend(result: Result<Any?>): Any? { result1 = result; label1 = label1 or Int.MIN_VALUE; return PaymentContinuation.continueWork(owner, this).let { if (it === COROUTINE_SUSPENDED) it else ValueBox(it) } } }
