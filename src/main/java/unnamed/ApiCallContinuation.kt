/*
 * Resumes a suspended call to client.request: it stores the incoming Result in fourthArg, sets the
 * top bit of state while keeping its lower bits, then calls request again with null arguments and
 * itself, returning whatever request returns.
 */
package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.core.network.RalnetecApiClient

class ApiCallContinuation(
    val client: RalnetecApiClient,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {

    var firstArg: Any? = null
    var secondArg: Any? = null
    var thirdArg: Any? = null
    var fourthArg: Any? = null
    var state = 0

    override fun invokeSuspend(value: Result<Any?>): Any? {
        fourthArg = value
        state = state or Int.MIN_VALUE
        return client.request(null, null, this)
    }
}
