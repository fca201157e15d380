@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for RouteLoader.load that keeps the sink, the source and the state label across
 * suspension.
 */
class RouteContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var sink: Source? = null
    var source: FrameState? = null
    var value: Any? = null
    var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.value = result
        // Sign bit marks the continuation as resumed for the suspend function's state machine
        label = label or Int.MIN_VALUE
        // Re-enters RouteLoader.load, which resumes from label.
        return RouteLoader.load(null, 0L, this)
    }
}
