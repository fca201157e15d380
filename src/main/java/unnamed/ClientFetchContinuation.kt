/*
 * Holds the saved locals and label of RalnetecApiClient.fetch while it is suspended, and resumes
 * it by calling fetch again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.core.network.RalnetecApiClient

/** Continuation frame of [RalnetecApiClient.fetch]; holds its spilled locals between suspensions. */
class ClientFetchContinuation(@JvmField val client: RalnetecApiClient, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField var `L$0`: Any? = null
    @JvmField var `L$1`: String? = null
    @JvmField var `L$2`: Any? = null
    @JvmField var `L$3`: Any? = null
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit flags the call as a resumption, so fetch can take over this frame rather
        // than build a new one.
        label = label or Int.MIN_VALUE
        return this.client.fetch(null, null, null, 0, this)
    }
}
