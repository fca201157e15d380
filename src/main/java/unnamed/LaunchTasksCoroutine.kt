/*
 * Runs one of three gesture suspend bodies on a PointerScope and GestureState, chosen by variant.
 * create copies scope, state and variant into a new instance with the given completion, invoke
 * starts that instance at label 0, and invokeSuspend makes the single call for the variant. The
 * body suspends at most once and finishes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

class LaunchTasksCoroutine(
    val scope: PointerScope, val state: GestureState, continuation: Continuation<Any?>?, val variant: Int
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * 0 means not started and 1 means resumed after the gesture call; any other value reports a
     * resume before invoke and returns null.
     */
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LaunchTasksCoroutine(scope, state, completion as Continuation<Any?>, variant) as Continuation<Unit>
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as LaunchTasksCoroutine).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Set before the call, so a suspension resumes into the branch that only rethrows
                // a failure.
                label = 1
                val outcome = when (variant) {
                    0 -> ScopeRunner.run(ScopedGestureTask(scope, state, null, 0), this)
                    1 -> GestureDetection.detect(scope, GestureTask(state, null, 1), this)
                    else -> {
                        // Every variant other than 0 and 1 builds drag handlers that all share
                        // state. The two DragEventHandler instances differ only in their second
                        // argument, one goes into dragCallback and the other is passed as the
                        // cancel handler.
                        val onStart = DragStartHandler(state, 0)
                        val onDrag = DragEventHandler(state, 0)
                        val onCancel = DragEventHandler(state, 1)
                        val onEnd = DragEndHandler(7, state)
                        val startCallback = StartCallback(2, onStart)
                        val dragCallback = DragCallback(8, onDrag)
                        val filter = DragFilter(8)
                        val tracker = DragTracker()
                        GestureDetection.detect(
                            scope,
                            DragGestureTask(filter, tracker, null, startCallback, onEnd, onCancel, dragCallback, null),
                            this
                        )
                    }
                }
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // A resumed call only rethrows a failure, and its result value is discarded.
            1 -> result.getOrThrow()
            else -> {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit
    }
}
