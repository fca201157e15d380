/*
 * A continuation for ListenerDispatcher.dispatch. On resume it stores the result, marks the label
 * and re-enters dispatch, which reads its saved array, index, count and handle from these fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.Result

class OwnerContinuation(
  val owner: ListenerDispatcher,
  completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
  var pendingValue: Result<Any?> = Result.success(null)
  var pendingResult: Array<Any?>? = null
  var pendingIndex: Int = 0
  var pendingItemCount: Int = 0
  var pendingHandle: DispatchTarget? = null
  @JvmField var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    pendingValue = result
    // The high bit marks this entry into dispatch as a resume.
    label = label or Int.MIN_VALUE
    return owner.dispatch(null, this)
  }
}
