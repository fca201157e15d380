package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.DisposableHandle;

public interface Delay {
    /**
     * timeMillis in both methods is a duration in milliseconds.
     */
    void scheduleResumeAfterDelay(long timeMillis, CancellableContinuationImpl cancellableContinuation);

    DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext coroutineContext);
}
