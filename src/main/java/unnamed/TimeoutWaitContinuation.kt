/*
 * Keeps resume state for a suspending call and, when resumed, stores the result, sets the sign bit
 * of label1 and calls TimeoutKt.c with 0L, null and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutKt

class TimeoutWaitContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) { var label1 = 0; var result1: Result<Any?>? = null; var timeoutRef: Ref.ObjectRef<*>? = null; override fun invokeSuspend(result: Result<Any?>): Any? { result1 = result; label1 = label1 or Int.MIN_VALUE; return TimeoutKt.c(0L, null, this) } }
