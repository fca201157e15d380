/*
 * Keeps the state of RalnetecApiClient.request across suspensions in five untyped slots, along
 * with the last result and label. On resume it stores the result, marks label and calls request
 * again with null arguments, passing itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.core.network.RalnetecApiClient

class RalnetecApiClientContinuation(val client: RalnetecApiClient, completion: ContinuationImpl) : ContinuationImpl(completion) {
    var savedFirst: Any? = null
    var savedSecond: Any? = null
    var savedThird: Any? = null
    var savedFourth: Any? = null
    var savedFifth: Any? = null
    var result: Any? = null
    var label = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // The sign bit tells the suspend function that it is being resumed.
        this.label = this.label or Int.MIN_VALUE
        return client.request(null, null, null, null, this)
    }
}
