/*
 * Suspends until a Guava ListenableFuture completes and returns its value, reading it at once when
 * the future is already done.
 */
package unnamed

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun <V> ListenableFuture<V?>.awaitFuture(): V? {
    val future = this
    try {
        if (future.isDone()) {
            return FutureValues.getDoneValue(future) as V?
        }
    } catch (error: ExecutionException) {
        // The ExecutionException wrapper is dropped so the caller sees the underlying failure.
        throw error.cause!!
    }
    return suspendCancellableCoroutine { continuation ->
            future.addListener(FutureListener(future, continuation), ImmediateExecutor.INSTANCE)
            // CancelAction is registered with the future so that cancelling the waiting coroutine
            // acts on it.
            continuation.invokeOnCancellation(CancelAction(17, future))
            Unit
        }
}
