/*
 * One suspend-lambda class that carries fifteen separate coroutine bodies, picked by caseId (14
 * and any unlisted id share the last branch). The two captured values live in first and second.
 * For cases 2, 3, 4, 10 and 12, create puts the argument passed to invoke into first. invoke casts
 * that argument, calls create to get a fresh instance with the same caseId, and starts it through
 * invokeSuspend with a Unit result. Inside invokeSuspend, label records where to resume: each
 * branch sets it before a suspending call and returns COROUTINE_SUSPENDED, and the resumed call
 * rethrows any failure through getOrThrow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.view.View
import android.view.textclassifier.TextClassifier
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class SuspendTask2(
    @JvmField var first: Any?,
    @JvmField val second: Any?,
    completion: Continuation<Any?>?,
    @JvmField val caseId: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 on the first entry and 1 after the first suspending call. Case 9 also uses
     * 2, after its second call. Any other value makes the branch call Errors.fail.
     */
    @JvmField
    var label: Int = 0

    /**
     * Leaves first null. Callers that use this constructor assign first right after construction,
     * in create.
     */
    constructor(second: Any?, completion: Continuation<Any?>?, caseId: Int) : this(null, second, completion, caseId)

    /**
     * Builds a new instance for one run, so the captured values in this object are not shared with
     * the running state. Cases built with the three-argument constructor take first from value
     * rather than from this object.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseId) {
            0 -> SuspendTask2(first as ScannedRequest?, second as StateHolder<*>?, continuation, 0)
            1 -> SuspendTask2(first as TextClassifier?, second as Function2<*, *, *>?, continuation, 1)
            2 -> SuspendTask2(second as Function2<*, *, *>?, continuation, 2).also { it.first = value }
            3 -> SuspendTask2(second as ScopeWrapper?, continuation, 3).also { it.first = value }
            4 -> SuspendTask2(second as Function1<*, *>?, continuation, 4).also { it.first = value }
            5 -> SuspendTask2(first as DragState?, second as DragAnimator?, continuation, 5)
            6 -> SuspendTask2(first as Anchor?, second as Timeouts?, continuation, 6)
            7 -> SuspendTask2(first as FlowSource?, second as ScopeReceiver?, continuation, 7)
            8 -> SuspendTask2(first as Dispatcher?, second as MotionSpec?, continuation, 8)
            9 -> SuspendTask2(first as ReviewJob?, second as ScaleOnPressUpdate?, continuation, 9)
            10 -> SuspendTask2(second as TransferList?, continuation, 10).also { it.first = value }
            11 -> SuspendTask2(first as NotificationUtils?, second as Function0<*>?, continuation, 11)
            12 -> SuspendTask2(second as ValueCollector?, continuation, 12).also { it.first = value }
            13 -> SuspendTask2(first as ComposableStateBinding?, second as View?, continuation, 13)
            else -> SuspendTask2(first as FlowSource?, second as Element?, continuation, 14)
        }
    }

    /**
     * The casts depend on what the case expects: case 10 takes a nullable String, case 12 takes
     * any value, and every other case takes a nullable CoroutineScope.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val value: Any? = when (caseId) {
            10 -> p1 as String?
            12 -> p1
            else -> p1 as CoroutineScope?
        }
        return (create(value, p2 as Continuation<*>) as SuspendTask2).invokeSuspend(Result.success(Unit))
    }

    /**
     * Every branch follows the same shape. Label 0 runs the work, label 1 (or 2) resumes after a
     * suspension, and any other label reports a resume before invoke and returns null.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (caseId) {
            0 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val value = (first as ScannedRequest).items()
                        // When value is null this condition is false, so the code goes on to the
                        // any check.
                        if (if (value != null) value.isEmpty() else false) {
                            return Unit
                        }
                        // Nothing happens unless at least one item has edits. In that case the
                        // code waits 1000 ms and then increments the counter.
                        if (!value.any { (it as ScannedItem).hasEdits }) {
                            return Unit
                        }
                        label = 1
                        if (Delays.delay(1000L, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val counter = second as StateHolder<Int>
                // The counter is read as a Number and written back plus one, so a counter holding
                // 3 becomes 4.
                counter.value = (counter.value as Number).toInt() + 1
                return Unit
            }
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val classifier = first as TextClassifier?
                        val block = second as Function2<TextClassifier, Continuation<Any?>, Any?>
                        // With no classifier the coroutine ends with null and the block is never
                        // called. Otherwise the block's own return value, including
                        // COROUTINE_SUSPENDED, is passed straight out, and the value it later
                        // resumes with is returned at label 1.
                        if (classifier != null) {
                            label = 1
                            return block.invoke(classifier, this)
                        }
                        return null
                    }
                    1 -> return result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            2 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = first as CoroutineScope?
                        val block = second as Function2<CoroutineScope?, Continuation<Any?>, Any?>
                        label = 1
                        if (block.invoke(scope, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            3 -> {
                val wrapper = second as ScopeWrapper
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = first as CoroutineScope?
                        val flow = wrapper.source.flow()
                        // The collector receives the wrapper and the scope that invoke passed in,
                        // so every item the flow emits is handled against them.
                        val collector = ScopeCollector(5, wrapper, scope)
                        label = 1
                        if (flow.collect(collector, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            4 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The block runs only when the calling scope's context holds a
                        // TransactionContext.KEY element. Without one, the coroutine fails with
                        // the message below.
                        if ((first as CoroutineScope).coroutineContext.get(TransactionContext.KEY) != null) {
                            val block = second as Function1<Continuation<Any?>, Any?>
                            label = 1
                            return block.invoke(this)
                        }
                        Errors.fail("Expected a TransactionElement in the CoroutineContext but none was found.")
                        return null
                    }
                    1 -> return result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            5 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val state = first as DragState
                        // The direction flips the drag delta. For example, a reversed state with
                        // delta d animates to d scaled by -1, and a normal state animates to d.
                        val direction = if (state.reverse) -1.0F else 1.0F
                        val animatable = (second as DragAnimator).animatable
                        val target = Vectors.scale(direction, state.delta)
                        label = 1
                        if (animatable.animateTo(target, false, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            6 -> {
                val anchor = first as Anchor?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        if (anchor != null) {
                            val timeouts = second as Timeouts?
                            // Base timeout per mode, possibly adjusted by the accessibility settings
                            val requested = when (anchor.request.mode.ordinal) {
                                // Mode ordinal 0 waits 4000 ms, ordinal 1 waits 10000 ms, and
                                // ordinal 2 never times out. Any other ordinal ends with
                                // noMatchingBranch.
                                0 -> 4000L
                                1 -> 10000L
                                2 -> Long.MAX_VALUE
                                else -> {
                                    Errors.noMatchingBranch()
                                    return null
                                }
                            }
                            // Starts at Long.MAX_VALUE. It stays there when the accessibility
                            // manager answers Int.MAX_VALUE, which means an effectively unbounded
                            // wait.
                            var timeout = Long.MAX_VALUE
                            if (timeouts != null) {
                                val accessibility = timeouts as AccessibilityTimeouts
                                // Only requests that fit in an Int are sent to the accessibility
                                // manager. For example, mode 0 sends 4000 and uses the recommended
                                // value, while mode 2's Long.MAX_VALUE is kept as is.
                                if (requested < 2147483647L) {
                                    // 3: content has icons and text
                                    val recommended = accessibility.accessibilityManager
                                        .getRecommendedTimeoutMillis(requested.toInt(), 3)
                                    if (recommended != Int.MAX_VALUE) {
                                        timeout = recommended.toLong()
                                    }
                                } else {
                                    timeout = requested
                                }
                            } else {
                                timeout = requested
                            }
                            label = 1
                            if (Delays.delay(timeout, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                            // Reached only when the delay returned without suspending. After a
                            // real suspension, the anchor is closed in the label 1 branch instead.
                            anchor.close()
                        }
                    }
                    1 -> {
                        result.getOrThrow()
                        anchor!!.close()
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            7 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = first as FlowSource
                        val callback = Callback(second as ScopeReceiver?, 3)
                        label = 1
                        if (source.collect(callback, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            8 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The dispatcher's client is cast to ValueAnimation, and that animation is
                        // run toward 0 with the given spec.
                        val client = (first as Dispatcher).client as ValueAnimation?
                        val spec = second as MotionSpec?
                        label = 1
                        if (ValueAnimation.run(client, 0.0F, spec, null, this, 12) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            9 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val job = first as ReviewJob
                        label = 1
                        // Case 9 has two steps. It first waits for the job's result, then runs the
                        // update. Label 2 marks a resume after the update, which only needs to
                        // check for failure.
                        if (job.awaitResult(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    2 -> {
                        result.getOrThrow()
                        return Unit
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val update = second as ScaleOnPressUpdate
                // Set before the update so that a suspension inside it resumes in the label 2
                // branch rather than repeating the await.
                label = 2
                if (update.run(this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                return Unit
            }
            10 -> {
                val name = first as String?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The retried task is built from the transfer list and the name that
                        // invoke passed in.
                        val task = DispatchTask(26, second as TransferList?, name)
                        label = 1
                        if (Retries.retry(task, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            11 -> {
                val onDone = second as () -> Unit
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // onDone runs once on every path out: when the await throws, when the
                        // resumed result is a failure, and after normal completion. After calling
                        // onDone, any exception is rethrown.
                        try {
                            val utils = first as NotificationUtils?
                            label = 1
                            if (NotificationUtils.await(utils, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: Throwable) {
                            onDone.invoke()
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            onDone.invoke()
                            throw e
                        }
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                onDone.invoke()
                return Unit
            }
            12 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val value = first
                        val collector = second as ValueCollector
                        label = 1
                        if (collector.emit(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                return Unit
            }
            13 -> {
                val binding = first as ComposableStateBinding
                val view = second as View
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        try {
                            label = 1
                            // Runs the binding's events with a fresh BindingLambda and suspends
                            // until that run returns.
                            val outcome = StateRunner.run(binding.events, BindingLambda(2, null, 0), this)
                            if (outcome === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                        } catch (e: Throwable) {
                            // On failure, the view's tag is cleared only while this binding is
                            // still the one attached, so a newer binding set on the same view is
                            // left in place. The exception is then rethrown.
                            if (ViewBindings.bindingOf(view) === binding) {
                                view.setTag(2131230786, null)
                            }
                            throw e
                        }
                    }
                    1 -> {
                        try {
                            result.getOrThrow()
                        } catch (e: Throwable) {
                            // This is the same cleanup as above, for a failure delivered when the
                            // coroutine resumes.
                            if (ViewBindings.bindingOf(view) === binding) {
                                view.setTag(2131230786, null)
                            }
                            throw e
                        }
                    }
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Detach the binding from the view only if it is still the one attached
                if (ViewBindings.bindingOf(view) === binding) {
                    view.setTag(2131230786, null)
                }
                return Unit
            }
            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val source = first as FlowSource
                        // Every item from the source goes to a CallbackDispatcher wrapping the
                        // given element.
                        val dispatcher = CallbackDispatcher(4, second as Element?)
                        label = 1
                        if (source.collect(dispatcher, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                    }
                    1 -> result.getOrThrow()
                    else -> {
                        Errors.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // The collection never completes normally
                Errors.unreachable()
                return null
            }
        }
    }
}
