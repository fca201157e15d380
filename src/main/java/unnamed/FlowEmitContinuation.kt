/*
 * Keeps the suspended state of FlowSource.emit between resumptions: the resume result, a flag
 * word, a saved value and a collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FlowEmitContinuation(
    val owner: FlowSource,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var flags: Int = 0
    var savedValue: Any? = null
    var collector: ValueCollector<Any?>? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit of flags is set on every resumption, before emit is re-entered with a null
        // value and this object.
        flags = flags or Integer.MIN_VALUE
        return owner.emit(null, this)
    }
}
