/*
 * A continuation for a suspending client.request call. On resume it stores the result, marks the
 * label and re-enters request with itself, so request can continue from the state saved in these
 * fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.core.network.RalnetecApiClient

class ClientContinuation2(
  val client: RalnetecApiClient,
  completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
  var pendingResult: Result<Any?> = Result.success(null)
  var pendingKey: Any? = null
  var pendingValue: Any? = null
  @JvmField var label: Int = 0

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    pendingResult = result
    // Setting the high bit tells the re-entered call that it is resuming, not starting fresh.
    label = label or Int.MIN_VALUE
    return client.request(
      null,
      0,
      this,
    )
  }
}
