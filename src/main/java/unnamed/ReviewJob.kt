/*
 * Declares a job-like coroutine context element for review work. It covers lifecycle queries,
 * start and cancellation, attaching children and awaiting the result. Completion or cancellation
 * callbacks can be registered and return disposable handles.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext.Element as ContextEntry
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.ChildJob as ChildEntry
import kotlinx.coroutines.CompletionHandler as CallbackDispatcher
import kotlinx.coroutines.DisposableHandle as CompletionHandle

interface ReviewJob : ContextEntry {
    fun attachChild(child: ChildEntry): ChildJobHandle

    fun cancelWith(cause: CancellationException?)

    /**
     * Takes its continuation explicitly, so an implementation can either return the result or
     * suspend.
     */
    fun awaitResult(continuation: ContinuationImpl): Any?

    fun invokeOnCancel(handler: Function1<*, *>): CompletionHandle

    fun invokeOnCompletion(cancelling: Boolean, immediate: Boolean, dispatcher: CallbackDispatcher): CompletionHandle

    fun isActive(): Boolean

    fun isCancelled(): Boolean

    fun start(): Boolean

    fun cancellationException(): CancellationException
}
