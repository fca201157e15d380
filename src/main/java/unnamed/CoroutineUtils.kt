/*
 * Rejects bad database names before creating a RoomBuilder, and resumes continuations either
 * through their dispatcher or inline on the current thread's event loop. The inline path counts
 * its use of the loop, switches the coroutine's thread context for the resume, and drains queued
 * unconfined work before releasing the loop. Both dispatcher wrappers rethrow any throwable as a
 * DispatchException holding the dispatcher and context.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

object CoroutineUtils {
    val UNDEFINED_SYMBOL = Symbol("UNDEFINED", 1)
    val REUSABLE_CLAIMED_SYMBOL = Symbol("REUSABLE_CLAIMED", 1)

    /**
     * Creates a [RoomBuilder] for the database file [name] of type [klass].
     * Blank names and the in-memory name ":memory:" are rejected.
     *
     * @param context The application context.
     * @param klass The type of the RoomDatabase to create and build.
     * @param name The name of the database file.
     *
     * @return A Builder instance; a rejected name throws IllegalArgumentException.
     */
    @JvmStatic
    fun createDatabaseBuilder(context: Context, klass: Class<*>, name: String): RoomBuilder? {
        // Blank covers both empty and whitespace-only names. Rejected names throw.
        if (name.isBlank()) {
            throw IllegalArgumentException("Cannot build a database with null or empty name. If you are trying" +
                " to create an in memory database, use Room.inMemoryDatabaseBuilder")
            return null
        }
        // Only the exact string is rejected: " :memory:" with a leading space is neither blank nor
        // equal, so it reaches the builder.
        if (name == ":memory:") {
            throw IllegalArgumentException("Cannot build a database with the special name ':memory:'. If you" +
                " are trying to create an in memory database, use Room.inMemoryDatabaseBuilder")
            return null
        }
        return RoomBuilder(context, klass, name)
    }

    @JvmStatic
    fun resumeCancellableWith(result: Result<Any?>, continuation: Continuation<Any?>) {
        // Any other continuation type skips all dispatch logic and is resumed directly at the end.
        if (continuation is DispatchedContinuation) {
            val dispatcher = continuation.dispatcher
            val delegate = continuation.continuation
            val exception = result.exceptionOrNull()
            // A success is passed on as its raw value, while a failure is wrapped in
            // FailedState(false, exception).
            val state = if (exception == null) result.getOrNull() else FailedState(false, exception)
            if (isDispatchNeededSafely(dispatcher, delegate.context)) {
                // State and mode are stored before dispatching, because the dispatcher may run the
                // continuation on another thread as soon as dispatch is called.
                continuation._state = state
                continuation.resumeMode = 1
                dispatchSafely(dispatcher, delegate.context, continuation)
            } else {
                val eventLoop = ThreadEventLoops.current()
                // An unconfined loop is already running on this thread
                if (eventLoop.useCount >= 4294967296L) {
                    continuation._state = state
                    continuation.resumeMode = 1
                    eventLoop.dispatchUnconfined(continuation)
                } else {
                    // Paired with the decrement in the finally below, so the count is restored
                    // even when resuming or draining throws.
                    eventLoop.incrementUseCount(true)
                    try {
                        val job = delegate.context[JobKey.key] as TaskJob?
                        if (job == null || job.isActive) {
                            // Thread context elements are switched for the resume, and restored
                            // afterwards only when there is no undispatched scope or that scope
                            // has finished.
                            val countOrElement = continuation.countOrElement
                            val context = delegate.context
                            val oldValue = ThreadContextOps.updateThreadContext(context, countOrElement)
                            val undispatched = if (oldValue !== ThreadContextOps.UNCHANGED) delegate.updateUndispatchedScope(context, oldValue) else null
                            try {
                                delegate.resumeWith(result)
                            } finally {
                                if (undispatched == null || undispatched.isFinished()) ThreadContextOps.restoreThreadContext(context, oldValue)
                            }
                        } else {
                            // A job that is no longer active resumes the continuation with its
                            // cancellation cause instead of the given result.
                            continuation.resumeWith(Result.failure(job.cancellationCause))
                        }
                        // Runs queued unconfined events on this thread until
                        // processUnconfinedEvent reports that none remain.
                        while (eventLoop.processUnconfinedEvent()) { /* Nothing */ }
                    } catch (e: Throwable) {
                        // Throwables from resuming or draining go to handleException instead of
                        // escaping to the caller.
                        continuation.handleException(e)
                    } finally {
                        true.let(eventLoop::decrementUseCount)
                    }
                }
            }
            return
        }
        continuation.resumeWith(result)
    }

    @JvmStatic
    fun dispatchSafely(dispatcher: CoroutineDispatcher, context: CoroutineContext, runnable: Runnable) {
        try {
            dispatcher.dispatch(context, runnable)
        } catch (e: Throwable) {
            throw DispatchException(e, dispatcher, context)
        }
    }

    @JvmStatic
    fun isDispatchNeededSafely(dispatcher: CoroutineDispatcher, context: CoroutineContext) = try {
        dispatcher.isDispatchNeeded(context)
    } catch (e: Throwable) {
        throw DispatchException(e, dispatcher, context)
    }
}
