@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that holds the suspended state of [RecognitionRequest.process].
 */
class StateContinuation(@JvmField val owner: RecognitionRequest,
                        continuation: ContinuationImpl?
) : ContinuationImpl(continuation) {
    @JvmField
    var state: PendingStatusSnapshot? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var label = 0

    @JvmField
    var startTime: Long = 0

    @JvmField
    var offset = 0
    /**
     * Saves the result, then resumes the owning suspend function with this continuation as its
     * state holder.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Flags the label so the resumed call knows it is continuing.
        label = label or Int.MIN_VALUE
        return owner.process(this)
    }
}
