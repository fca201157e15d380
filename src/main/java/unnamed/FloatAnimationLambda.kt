/*
 * Moves the float held by state to target as a suspend lambda, either setting it directly or
 * animating it through g50.a. Both bodies first compare the current value (d of the e20 in
 * state.e.value) with target through e20.b, and they do nothing when the two match. When animate
 * is false, the value is set with state.e. Otherwise kind 0 picks an animation from the start and
 * target values, while kind 1 passes the mm0 currently stored in the holder. label tracks which
 * suspending call was issued, so a resumption only checks the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import androidx.compose.runtime.MutableState

/**
 * kind picks the body. 0 uses a pk step, and 1 uses a MutableState holder that records the owner once
 * done.
 */
class FloatAnimationLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed by the constructor that was used, and create relies on it to rebuild the same form
     * with step cast back to the matching type.
     */
    val kind: Int

    constructor(state: va, target: Float, animate: Boolean, step: pk, owner: mm0, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 0
        this.state = state
        this.target = target
        this.animate = animate
        this.step = step
        this.owner = owner
    }

    constructor(state: va, target: Float, animate: Boolean, owner: mm0, step: MutableState<Any?>, completion: Continuation<Any?>?) : super(2, completion) {
        this.kind = 1
        this.state = state
        this.target = target
        this.animate = animate
        this.owner = owner
        this.step = step
    }
    val state: va
    val target: Float
    val animate: Boolean
    /**
     * 0 before the body runs, 1 after the direct set is issued and 2 after the animated call is
     * issued. invokeSuspend rejects any other value on resume.
     */
    var label = 0
    val owner: mm0
    val step: Any?

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (this.kind) {
            0 -> FloatAnimationLambda(state, target, animate, step as pk, owner, completion as Continuation<Any?>)
            else -> FloatAnimationLambda(state, target, animate, owner, step as MutableState<Any?>, completion as Continuation<Any?>)
        } as Continuation<Unit>
    }

    override fun invoke(scope: Any?, continuation: Any?): Any? {
        return (create(scope, continuation as Continuation<*>) as FloatAnimationLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.kind) {
            0 -> {
                if (label != 0) {
                    if (label != 1 && label != 2) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Equal values skip both the set and the animation, and label stays 0.
                    if (!e20.b((state.e.value as e20).d, target)) {
                        if (!animate) {
                            val e1 = e20(target)
                            label = 1
                            if (state.e(e1, this) == COROUTINE_SUSPENDED) {
                                return COROUTINE_SUSPENDED
                            }
                        } else {
                            val start = (state.e.value as e20).d
                            val animation: mm0?
                            if (e20.b(start, 0.0f)) {
                                animation = xq1(0L)
                            } else if (e20.b(start, (step as pk).a)) {
                                animation = gi0()
                            } else if (e20.b(target, 0.0f)) {
                                animation = qb0()
                            } else {
                                animation = null
                            }
                            label = 2
                            if (g50.a(state, target, animation, owner, this) == COROUTINE_SUSPENDED)
                                return COROUTINE_SUSPENDED
                        }
                    }
                }
                return Unit
            }
            else -> {
                val holder = this.step as MutableState<Any?>
                if (label == 0) {
                    result.getOrThrow()
                    if (!e20.b((state.e.value as e20).d, target)) {
                        if (!animate) {
                            val e1 = e20(target)
                            label = 1
                            if (state.e(e1, this) == COROUTINE_SUSPENDED)
                                return COROUTINE_SUSPENDED
                        } else {
                            // The holder must currently contain an mm0, or this cast throws.
                            val startValue = holder.value as mm0
                            label = 2
                            if (g50.a(state, target, startValue, owner, this) == COROUTINE_SUSPENDED)
                                return COROUTINE_SUSPENDED
                        }
                        // Reached only when neither call suspended. The resumed branch below makes
                        // the same store, so the holder ends up containing owner whenever the
                        // value had to move.
                        holder.value = owner
                    }
                } else if (label == 1 || label == 2) {
                    result.getOrThrow()
                    holder.value = owner
                } else {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
        }
    }
}
