package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CancellableContinuationImpl;

public interface Delay {
    /**
     * timeMillis in both methods is a duration in milliseconds.
     */
    void scheduleResumeAfterDelay(long timeMillis, CancellableContinuationImpl cancellableContinuation);

    TimeoutHandle invokeOnTimeout(long timeMillis, TimeoutBlock block, CoroutineContext coroutineContext);
}
