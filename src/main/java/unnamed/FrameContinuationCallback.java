/*
 * Bridges a Choreographer frame to a suspended coroutine. doFrame runs block with the frame time
 * and resumes the continuation with the result, or with a failure built from any thrown error. The
 * frameContext argument is not kept.
 */
package unnamed;

import android.view.Choreographer;

import androidx.compose.ui.platform.AndroidUiFrameClock;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class FrameContinuationCallback implements Choreographer.FrameCallback {

    public final CancellableContinuationImpl continuation;
    public final Function1 block;

    public FrameContinuationCallback(CancellableContinuationImpl cancellableContinuationImpl, AndroidUiFrameClock frameContext, Function1 block) {
        this.continuation = cancellableContinuationImpl;
        this.block = block;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        Object constructor_impl;
        try {
            constructor_impl = this.block.invoke(frameTimeNanos);
        } catch (Throwable failure) {
            // Wrapping the error lets resumeWith deliver it to the coroutine instead of throwing
            // on the frame callback thread.
            constructor_impl = ResultKt.createFailure(failure);
        }
        this.continuation.resumeWith(constructor_impl);
    }
}
