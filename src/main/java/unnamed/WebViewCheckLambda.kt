/*
 * Runs a flag-gated web view injection as a two-argument suspend lambda. invoke builds a fresh
 * copy through create, keeping the captured state and variant, and starts it with invokeSuspend.
 * Variants 0 and 2 read the flag and, when it is true, call WebViewInjector.inject with this
 * lambda as continuation. Variant 1 wraps a variant-0 copy and hands it with Dispatchers.Main to
 * ContextSwitcher.switchTo. In every variant label moves from 0 to 1 before the suspending call,
 * and a run that does not throw completes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.webkit.WebView
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Suspend lambda with three variants: 0 and 2 inject into the web view when [state] is enabled,
 * 1 switches to the main dispatcher and runs variant 0 there.
 */
class WebViewCheckLambda(
    @JvmField val state: FlagState,
    @JvmField val webView: WebView,
    @JvmField val viewContext: Context,
    @JvmField val callbacks: CallbackSet,
    completion: Continuation<Any?>?,
    @JvmField val variant: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * It is 0 before the first run and 1 while waiting on inject or switchTo; invokeSuspend
     * rejects any other value.
     */
    @JvmField var label: Int = 0

    /**
     * Each copy gets the caller's completion and the same captured fields, so every start works on
     * its own label.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (variant) {
            0 -> {
                return WebViewCheckLambda(state, webView, viewContext, callbacks, completion as Continuation<Any?>, 0) as Continuation<Unit>
            }
            1 -> {
                return WebViewCheckLambda(state, webView, viewContext, callbacks, completion as Continuation<Any?>, 1) as Continuation<Unit>
            }
            else -> {
                return WebViewCheckLambda(state, webView, viewContext, callbacks, completion as Continuation<Any?>, 2) as Continuation<Unit>
            }
        }
    }

    override fun invoke(value: Any?, continuation: Any?): Any? {
        when (variant) {
            // Variant 0 casts its first argument to Unit and the others cast theirs to
            // CoroutineScope; a mismatched argument fails the cast before anything runs.
            0 -> return (create(value as Unit, continuation as Continuation<*>) as WebViewCheckLambda).invokeSuspend(Result.success(Unit))
            1 -> return (create(value as CoroutineScope, continuation as Continuation<*>) as WebViewCheckLambda).invokeSuspend(Result.success(Unit))
            else -> return (create(value as CoroutineScope, continuation as Continuation<*>) as WebViewCheckLambda).invokeSuspend(Result.success(Unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val variant = this.variant
        val callbacks = this.callbacks
        val context = this.viewContext
        val webView = this.webView
        val state = this.state
        var outcome: Any? = null
        when (variant) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    // Any label besides 0 and 1 means the lambda was resumed without being
                    // started.
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    // Resumed after inject: a failure it reported is rethrown; otherwise the
                    // lambda ends with Unit.
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The flag value must be a Boolean or the cast throws; when it is false the
                    // lambda ends with Unit at once, without suspending.
                    if (state.getValue() as Boolean) {
                        // Set before the call so that a resumption enters the label-1 branch.
                        this.label = 1
                        if (WebViewInjector.inject(webView, context, callbacks, this) === suspended) {
                            return suspended
                        }
                    }
                }
                outcome = Unit
                return outcome
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val dispatcher = Dispatchers.Main
                    // Built without a completion, carrying the same flag, view, context and
                    // callbacks as this lambda.
                    val inner = WebViewCheckLambda(this.state, this.webView, this.viewContext, this.callbacks, null, 0)
                    this.label = 1
                    // This lambda is passed as the continuation, so it continues in the label-1
                    // branch when switchTo resumes it.
                    if (ContextSwitcher.switchTo(dispatcher, inner, this) === suspended) {
                        return suspended
                    }
                }
                outcome = Unit
                return outcome
            }
            else -> {
                // Same steps as variant 0.
                val suspended = COROUTINE_SUSPENDED
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        return outcome
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    if (state.getValue() as Boolean) {
                        this.label = 1
                        if (WebViewInjector.inject(webView, context, callbacks, this) === suspended) {
                            return suspended
                        }
                    }
                }
                outcome = Unit
                return outcome
            }
        }
    }
}
