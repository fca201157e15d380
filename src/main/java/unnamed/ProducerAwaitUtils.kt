package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

object ProducerAwaitUtils {
    val primaryPool = SemaphoreWrapper(DialogContentLambda(3), false, 954879418)
    val secondaryPool = SemaphoreWrapper(DialogContentLambda(4), false, 1918065384)

    @JvmStatic
    suspend fun <E> awaitClose2(scope: ProducerScope<E>, block: () -> Unit): Any? {
        // This runs only when the current Job is the scope itself. Otherwise it throws
        // IllegalStateException without running block.
        if (coroutineContext[JobKey.key] !== scope) {
            error("awaitClose() can only be invoked from the producer context")
            return null
        }
        try {
            // Suspends until the registered handler resumes the continuation.
            suspendCancellableCoroutine<Any?> { cont ->
                (scope as ChannelScope<*>).handlers.register(AwaitCloseHandler(1, cont))
            }
        } finally {
            // block runs whether the wait ends normally or by cancellation.
            block()
        }
        return Unit
    }
}
