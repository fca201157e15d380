/*
 * Holds the suspended state of a call to the client's execute function. When resumed it stores the
 * result, sets the sign bit of label and calls execute again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.core.network.RalnetecApiClient

class ClientContinuation(
    val client: RalnetecApiClient,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var savedArgument: Any? = null
    var savedText: String? = null
    var savedValue: Any? = null
    var result: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Or-ing in Integer.MIN_VALUE sets only the sign bit and keeps the low bits of label, so
        // execute can tell a resumed call from a fresh one.
        this.label = this.label or Integer.MIN_VALUE
        return this.client.execute(null, null, this)
    }
}
