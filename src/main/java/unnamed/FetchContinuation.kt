/*
 * Saves the position, result and state of a suspended FetchSource.fetch call and resumes it by
 * calling fetch again with this object as its continuation, so fetch can read back what it stored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchContinuation(
    val source: FetchSource,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    var position: Long = 0
    var result: Any? = null
    var state: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit of the state before re-entering the source.
        this.state = this.state or Int.MIN_VALUE
        return this.source.fetch(0L, this)
    }
}
