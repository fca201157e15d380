/*
 * Declares a job contract that can sit in a coroutine context as an element, covering starting,
 * cancelling, completion callbacks, child attachment and a suspending wait. The file-level opt-in
 * and suppression let it name the internal ChildJob and ChildHandle types.
 */
@file:Suppress("DEPRECATION_ERROR")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext.Element as ContextElement
import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle

interface TaskJob : ContextElement {
    fun addCompletionHandler(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: CompletionHandler,
    ): DisposableHandle

    val isActive: Boolean

    fun cancel(cause: CancellationException?)

    val isCancelled: Boolean

    fun start(): Boolean

    fun onCompletion(handler: (Throwable?) -> Unit): DisposableHandle

    fun attachChild(child: ChildJob): ChildHandle

    suspend fun awaitCompletion()

    fun cancellationException(): CancellationException
}
