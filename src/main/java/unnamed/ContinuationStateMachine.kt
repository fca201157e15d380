/*
 * Lets a suspended SuspendTarget.execute call continue where it stopped: when resumed, it stores
 * the result, marks the call as resumed, then hands itself back to execute.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [SuspendTarget.execute]; the sign bit of [stateBits] marks a resumed call. */
public class ContinuationStateMachine(
    @JvmField public val target: SuspendTarget,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField public var result: Any? = null
    @JvmField public var stateBits: Int = 0
    @JvmField public var nextStep: NextStep? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // OR-ing in Int.MIN_VALUE sets only the sign bit, so execute can tell a resumed call from
        // a first call.
        this.stateBits = this.stateBits or Int.MIN_VALUE
        return target.execute(this)
    }
}
