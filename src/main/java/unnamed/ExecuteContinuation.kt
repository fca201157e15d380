/*
 * Stores the suspended state of SessionRepository.execute and, on resume, re-enters execute with
 * itself so the function continues from where it stopped.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ExecuteContinuation(private val outer: SessionRepository, continuation: Continuation<Any?>) : ContinuationImpl(continuation) {
 /**
  * These fields keep execute's working values across a suspension.
  */
 var host: SessionRepository? = null
 var session: ValueCollector? = null
 var request: RequestDescriptor? = null
 var response: TaskJob? = null
 var result: Any? = null
 var resultFlags: Int = 0
 override fun invokeSuspend(result: Result<Any?>): Any? {
  this.result = result
  // marks the continuation as resumed for the state machine
  resultFlags = resultFlags or Int.MIN_VALUE
  return outer.execute(null, this)
 }
}
