/*
 * Holds coroutine resume helpers plus two small rounded-rectangle utilities that share nothing
 * with them. resumeCancellableWith resumes a plain continuation directly, hands a
 * DispatchedContinuation to its dispatcher, or runs it in place on the thread's event loop with
 * job-cancellation and thread-context handling; safeDispatch and safeIsDispatchNeeded wrap any
 * dispatcher failure in DispatchException.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class DispatchedContinuationKt {
    public static final Symbol undefinedMarker = new Symbol("UNDEFINED");
    public static final Symbol reusableClaimedMarker = new Symbol("REUSABLE_CLAIMED");

    public static final RoundedRect createRoundRect(float left, float top, float right, float bottom, long cornerRadius) {
        // The packed radius holds the X radius float bits in the high 32 bits and the Y radius in
        // the low 32; unpacking and repacking with raw bits keeps that pattern, which is then
        // given to all four corners.
        float cornerRadiusX = Float.intBitsToFloat((int) (cornerRadius >> 32));
        float cornerRadiusY = Float.intBitsToFloat((int) (cornerRadius & 0xFFFFFFFFL));
        long cornerRadius2 = ((long) Float.floatToRawIntBits(cornerRadiusX) << 32) | (Float.floatToRawIntBits(cornerRadiusY) & 0xFFFFFFFFL);
        return new RoundedRect(left, top, right, bottom, cornerRadius2, cornerRadius2, cornerRadius2, cornerRadius2);
    }

    public static final boolean isUniformCornerRadius(RoundedRect bounds) {
        long topLeftCornerRadius = bounds.topLeftRadius;
        // Compared as raw bits: X must equal Y on the top-left corner and every other corner must
        // match it, so radii of 0.0f and -0.0f count as different.
        return (topLeftCornerRadius >>> 32) == (topLeftCornerRadius & 0xFFFFFFFFL)
                && topLeftCornerRadius == bounds.topRightRadius
                && topLeftCornerRadius == bounds.bottomRightRadius
                && topLeftCornerRadius == bounds.bottomLeftRadius;
    }

    public static final void resumeCancellableWith(Object result, Continuation receiver) {
        if (!(receiver instanceof DispatchedContinuation)) {
            receiver.resumeWith(result);
            return;
        }

        DispatchedContinuation delegate = (DispatchedContinuation) receiver;
        CoroutineDispatcher dispatcher = delegate.dispatcher;
        Continuation continuation = delegate.continuation;
        // When the result carries an exception, the stored state is a CompletedExceptionally
        // around it; otherwise the result object itself is stored.
        Throwable exception = Result.a(result);
        Object state = (exception == null) ? result : new CompletedExceptionally(false, exception);
        // On the dispatch path, state and resume mode 1 are written on the delegate before it is
        // passed to the dispatcher as the Runnable.
        if (safeIsDispatchNeeded(dispatcher, continuation.getContext())) {
            delegate.state = state;
            delegate.resumeMode = 1;
            safeDispatch(dispatcher, continuation.getContext(), delegate);
            return;
        }

        EventLoop eventLoop = EventLoopHolder.current();
        // At or above 2^32 the loop's use count routes the resumption to dispatchUnconfined
        // instead of running it on this stack.
        if (eventLoop.useCount >= 4294967296L) {
            delegate.state = state;
            delegate.resumeMode = 1;
            eventLoop.dispatchUnconfined(delegate);
            return;
        }

        // Each path out of this try leaves the use count decremented once: after normal
        // completion, or before rethrowing when handleFatalException itself fails.
        eventLoop.incrementUseCount(true);
        try {
            ReviewJob job = (ReviewJob) continuation.getContext().get(JobKeys.JOB);
            // A job that is no longer active makes the continuation resume with a failure holding
            // the job's cancellation cause instead of the given result.
            if (job != null && !job.isActive()) {
                Throwable cause = job.getCancellationCause();
                delegate.resumeWith(Result.constructor_impl(ResultKt.createFailure(cause)));
            } else {
                Object countOrElement = delegate.countOrElement;
                CoroutineContext context = continuation.getContext();
                Object threadContextElements = ThreadContexts.update(context, countOrElement);
                UndispatchedCoroutine undispatchedCompletion = (threadContextElements != ThreadContexts.NO_THREAD_ELEMENTS)
                        ? UndispatchedHelper.updateUndispatchedCompletion(continuation, context, threadContextElements)
                        : null;
                try {
                    continuation.resumeWith(result);
                } finally {
                    // Thread context is restored unless an undispatched completion exists and its
                    // clearThreadContext returns false.
                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                        ThreadContexts.restore(context, threadContextElements);
                    }
                }
            }
            // Drains queued unconfined events until processUnconfinedEvent reports none left.
            do {} while (eventLoop.processUnconfinedEvent());
        } catch (Throwable e) {
            // Any throwable from resuming or draining goes to the delegate's handleFatalException.
            try {
                delegate.handleFatalException(e);
            } catch (Throwable e2) {
                eventLoop.decrementUseCount(true);
                throw e2;
            }
        }
        eventLoop.decrementUseCount(true);
    }

    public static final void safeDispatch(CoroutineDispatcher dispatcher, CoroutineContext context, Runnable runnable) {
        try {
            dispatcher.dispatch(context, runnable);
        } catch (Throwable e) {
            // The original throwable is kept as the cause, alongside the dispatcher and context.
            throw new DispatchException(e, dispatcher, context);
        }
    }

    public static final boolean safeIsDispatchNeeded(CoroutineDispatcher dispatcher, CoroutineContext context) {
        try {
            return dispatcher.isDispatchNeeded(context);
        } catch (Throwable e) {
            throw new DispatchException(e, dispatcher, context);
        }
    }
}
