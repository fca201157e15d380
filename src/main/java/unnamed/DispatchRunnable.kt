/*
 * Runs one of many small jobs, chosen by taskId, on the two untyped arguments that each branch
 * casts to the types it expects. The secondary constructors fix the id for common pairings: a
 * logger and holder map to 17, which falls to the latency-aggregation default branch, and a future
 * and continuation map to 7. Most branches hand a result or status to a callback, listener, task
 * or continuation. Several branches lock on an object they share with other code, so a state check
 * and its update happen together. Branch 4 is the exception to single use: it loops, reuses
 * firstArg for the next task and may re-dispatch this same instance.
 */
package unnamed

import android.app.job.JobParameters
import android.graphics.Typeface
import android.os.IBinder
import android.util.Log

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.util.concurrent.ListenableFuture

import java.lang.ref.ReferenceQueue
import java.util.Collections
import java.util.RandomAccess
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CancellableContinuationImpl

/** Runnable shared by several tasks; [taskId] selects what [run] does with the two arguments. */
class DispatchRunnable(
    @JvmField val taskId: Int,
    @JvmField var firstArg: Any?,
    @JvmField val secondArg: Any?
) : Runnable {

    /**
     * Id 17 is not matched by any numbered branch of run, so instances built here always take the
     * else branch that aggregates detection latencies.
     */
    constructor(logger: TextEventLogger, holder: ResourceHolder) : this(17, logger, holder) {
        TextEventName.UNKNOWN_EVENT
    }

    /** Takes the two arguments in reverse order. */
    constructor(taskId: Int, secondArg: Any?, firstArg: Any?, swapped: Boolean) : this(taskId, firstArg, secondArg)

    /**
     * Pairs a future with a continuation under id 7, so run resumes the continuation with the
     * future's outcome.
     */
    constructor(future: ListenableFuture<*>, continuation: CancellableContinuationImpl<*>) : this(7, future, continuation)

    /**
     * Holding the registration's lock makes this call exclusive with other code that locks on it;
     * the task's exception is checked non-null before it reaches the listener.
     */
    private fun notifyFailure() {
        synchronized((secondArg as ListenerRegistration).lock) {
            val listener = (secondArg as ListenerRegistration).listener as FailureListener
            val exception = (firstArg as TaskResult).exception()
            NullChecks.checkNotNull(exception)
            listener.onFailure(exception)
        }
    }

    /**
     * Releases one reference to the resource. A count below zero means more releases than
     * acquisitions and throws. Only the release that reaches zero sets the shared released flag,
     * frees the runtime and clears loaded. Example: a count of 1 drops to 0 and the runtime is
     * freed, while a count of 2 drops to 1 and only clears the caches and completes the task. The
     * caches are cleared and the task completed with null on every call that does not throw.
     */
    private fun releaseResource() {
        val resource = firstArg as RecognizerResource
        val source = secondArg as CompletionSource
        val remaining = resource.referenceCount.decrementAndGet()
        if (remaining < 0) {
            throw IllegalStateException()
        }
        if (remaining == 0) {
            synchronized(resource) {
                RecognizerResource.released = true
                resource.runtime.release()
            }
            resource.loaded.set(false)
        }
        DetectorCache.ENTRIES.clear()
        ModelCache.ENTRIES.clear()
        source.task.setResult(null)
    }

    /**
     * Same locking as notifyFailure, but it passes the task's result to a success listener.
     */
    private fun notifySuccess() {
        synchronized((secondArg as ListenerRegistration).lock) {
            ((secondArg as ListenerRegistration).listener as SuccessListener).onSuccess((firstArg as TaskResult).result())
        }
    }

    /**
     * Several branches cast to generic types, such as the atomic thread reference and the
     * continuations.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch assumes its own argument types, so a taskId paired with the wrong arguments
        // fails with a ClassCastException at the first cast.
        when (taskId) {
            0 -> {
                val request = firstArg as FontLoadRequest
                val typeface = secondArg as Typeface
                val callback = request.callback
                // A request without a callback drops the typeface silently.
                if (callback != null) {
                    callback.onTypefaceReady(typeface)
                }
            }
            1 -> {
                val provider = firstArg as DeferredProvider
                val newProvider = secondArg as ComponentProvider
                // The provider can be set only while its delegate is still the EMPTY default.
                // Taking the handler and installing the new delegate happen under one lock, so a
                // second call sees a non-default delegate and fails.
                if (provider.delegate === ProviderDefaults.EMPTY) {
                    val handler: ProviderHandler?
                    synchronized(provider) {
                        handler = provider.handler
                        provider.handler = null
                        provider.delegate = newProvider
                    }
                    // Fails when no handler was waiting for the provider.
                    handler!!
                } else {
                    StateChecks.fail("provide() can be called only once.")
                }
            }
            2 -> {
                val set = firstArg as LazyProviderSet
                val provider = secondArg as ComponentProvider
                synchronized(set) {
                    // A null resolvedValues means resolution has not happened yet, so the provider
                    // is queued. After resolution it is resolved at once and appended. The lock on
                    // the set keeps the check and the add atomic.
                    if (set.resolvedValues == null) {
                        set.pendingProviders.add(provider)
                    } else {
                        set.resolvedValues.add(provider.get())
                    }
                }
            }
            3 -> {
                val service = firstArg as JobInfoSchedulerService
                val parameters = secondArg as JobParameters
                JobInfoSchedulerService.d
                // Passing false tells the job scheduler not to reschedule this job.
                service.jobFinished(parameters, false)
            }
            // Acts as a worker: it runs the current task, passes any throwable to the coroutine
            // error handler, then asks the dispatcher for the next task. After 16 tasks, and on
            // every task after that, it re-dispatches itself and returns when the dispatcher needs
            // a dispatch, which frees the thread. Otherwise it keeps looping.
            4 -> {
                var state = 0
                try {
                    while (true) {
                        try {
                            (firstArg as Runnable).run()
                        } catch (t: Throwable) {
                            CoroutineErrors.handle(t, CoroutineContexts.EMPTY)
                        }
                        // Returning on null ends the worker. Storing the next task in firstArg
                        // lets a re-dispatched run continue with it.
                        val runnable = (secondArg as LimitedTaskDispatcher).nextTaskOrRelease() ?: return
                        firstArg = runnable
                        if (++state >= 16) {
                            val limited = secondArg as LimitedTaskDispatcher
                            if (DispatcherSupport.isDispatchNeeded(limited.dispatcher, limited)) {
                                val limited2 = secondArg as LimitedTaskDispatcher
                                DispatcherSupport.dispatch(limited2.dispatcher, limited2, this)
                                return
                            }
                        }
                    }
                } catch (t: Throwable) {
                    // Task failures are caught inside the loop, so only failures from the
                    // dispatcher calls or the error handler get here. The running-worker count is
                    // lowered under workerLock before the throwable is rethrown.
                    val limited = secondArg as LimitedTaskDispatcher
                    synchronized(limited.workerLock) {
                        LimitedTaskDispatcher.RUNNING_WORKERS.decrementAndGet(limited)
                    }
                    throw t
                }
            }
            5 -> {
                (firstArg as ValueConsumer).accept(secondArg)
            }
            6 -> {
                (secondArg as CancellableContinuationImpl<Unit>).C(firstArg as BaseDispatcher, Unit)
            }
            7 -> {
                val future = firstArg as ListenableFuture<*>
                val continuation = secondArg as CancellableContinuationImpl<Any?>
                // A cancelled future is not read, since reading it would throw.
                if (future.isCancelled) {
                    continuation.e(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(FutureValues.getUninterruptibly(future)))
                    } catch (ex: ExecutionException) {
                        // The ExecutionException is unwrapped so the continuation resumes with the
                        // original cause. Any other exception leaves run.
                        continuation.resumeWith(Result.failure(ex.cause!!))
                    }
                }
            }
            // Status code 0 means the connection succeeded. Nothing happens unless a connection is
            // registered under the reporter's apiKey.
            8 -> {
                val status = firstArg as ConnectionStatus
                val reporter = secondArg as ServiceBindingReporter
                val client = reporter.client
                val connection = reporter.apiManager.connections.get(reporter.apiKey) as ApiConnection?
                if (connection != null) {
                    if (status.statusCode == 0) {
                        reporter.serviceBound = true
                        // With sign-in required, the remote service is requested only when branch
                        // 9 has already stored an account accessor. Otherwise branch 9 makes the
                        // request once it stores one.
                        if (client.requiresSignIn()) {
                            if (reporter.serviceBound) {
                                val accessor = reporter.accountAccessor
                                if (accessor != null) {
                                    client.getRemoteService(accessor, reporter.scopes)
                                }
                            }
                        } else {
                            try {
                                // Without sign-in, the client connects with its connectionless
                                // scopes. A SecurityException disconnects it and fails the
                                // connection with status 10.
                                client.getRemoteService(null, client.connectionlessScopes())
                            } catch (ex2: SecurityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", ex2)
                                client.disconnect("Failed to get service from broker.")
                                connection.onConnectionFailed(ConnectionStatus(10), null)
                            }
                        }
                    } else {
                        connection.onConnectionFailed(status, null)
                    }
                }
            }
            // Works with branch 8. This branch stores the accessor and scopes and requests the
            // service only if branch 8 already marked it bound, so whichever of the two runs
            // second makes the request.
            9 -> {
                val session = secondArg as SignInSession
                val response = firstArg as SignInResponse
                val responseStatus = response.connectionStatus
                if (responseStatus.statusCode == 0) {
                    val resolveResult = response.resolveAccountResult
                    NullChecks.checkNotNull(resolveResult)
                    val resolveStatus = resolveResult.connectionStatus
                    // A resolve failure is logged, reported and disconnected. The early return
                    // skips the shared disconnect below.
                    if (resolveStatus.statusCode != 0) {
                        val string = resolveStatus.toString()
                        val ex3 = Exception()
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: " + string, ex3)
                        session.bindingReporter.reportSignInFailure(resolveStatus)
                        session.signInClient.disconnect()
                        return
                    }
                    val reporter = session.bindingReporter
                    val binder: IBinder? = resolveResult.accountAccessorBinder
                    val accessor: AccountAccessor?
                    if (binder == null) {
                        accessor = null
                    } else {
                        AccountAccessorStub.stubId
                        // A binder from the same process returns its local implementation, which
                        // is used directly. A remote binder is wrapped in a proxy carrying the
                        // same interface descriptor.
                        val queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor")
                        accessor = if (queryLocalInterface is AccountAccessor) {
                            queryLocalInterface
                        } else {
                            BinderInterfaceProxy(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1)
                        }
                    }
                    val scopes = session.scopes
                    // Both the accessor and the scopes are required. If either is missing, the
                    // failure is reported as status 4.
                    if (accessor != null && scopes != null) {
                        reporter.accountAccessor = accessor
                        reporter.scopes = scopes
                        if (reporter.serviceBound) {
                            reporter.client.getRemoteService(accessor, scopes)
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", Exception())
                        reporter.reportSignInFailure(ConnectionStatus(4))
                    }
                } else {
                    session.bindingReporter.reportSignInFailure(responseStatus)
                }
                // Reached on both the success path and a failed response status, so the sign-in
                // client is always disconnected after handling.
                session.signInClient.disconnect()
            }
            10 -> {
                val referenceQueue = firstArg as ReferenceQueue<*>
                // Loops while any tracked references remain. remove() blocks until the garbage
                // collector enqueues one, and an interrupt is swallowed so the set is checked
                // again.
                while (!(secondArg as Set<*>).isEmpty()) {
                    try {
                        val reference = referenceQueue.remove() as TrackedReference
                        // A reference already removed from its set was handled elsewhere and is
                        // skipped.
                        if (!reference.ownerSet.remove(reference)) {
                            continue
                        }
                        reference.clear()
                        reference.resource!!
                    } catch (ex4: InterruptedException) {
                    }
                }
            }
            11 -> {
                val callable = firstArg as Callable<*>
                val task = (secondArg as CompletionSource).task
                // A TaskException is passed to the task unchanged. Any other Exception is wrapped
                // with a generic message. Throwables that are not Exceptions propagate and leave
                // the task incomplete.
                val call = try {
                    callable.call()
                } catch (taskException: TaskException) {
                    task.setException(taskException)
                    return
                } catch (ex5: Exception) {
                    task.setException(TaskException("Internal error has occurred when executing ML Kit tasks", ex5))
                    return
                }
                task.setResult(call)
            }
            12 -> {
                // Unlike branches 13 and 15, this gives the listener the whole TaskResult,
                // whatever its outcome.
                synchronized((secondArg as ListenerRegistration).lock) {
                    ((secondArg as ListenerRegistration).listener as CompleteListener).onComplete(firstArg as TaskResult)
                }
            }
            13 -> notifyFailure()
            14 -> releaseResource()
            15 -> notifySuccess()
            16 -> {
                val runner = firstArg as SequentialRunner
                val runningThread = runner.runningThread as AtomicReference<Thread?>
                // Records the current thread as the runner's only active thread. A non-null
                // previous value means another thread is inside, which throws.
                if (runningThread.getAndSet(Thread.currentThread()) != null) {
                    throw IllegalStateException()
                }
                val runnable2 = secondArg as Runnable
                try {
                    runnable2.run()
                } catch (t: Throwable) {
                    // On failure the same cleanup runs as on success. A cleanup failure is
                    // attached as suppressed so the runnable's throwable is still the one
                    // rethrown.
                    try {
                        runningThread.set(null)
                        runner.finishTask()
                    } catch (suppressed: Throwable) {
                        t.addSuppressed(suppressed)
                    }
                    throw t
                }
                runningThread.set(null)
                runner.finishTask()
            }
            else -> {
                val logger = firstArg as TextEventLogger
                val aggregatedDetection = TextEventName.AGGREGATED_ON_DEVICE_TEXT_DETECTION
                val holder = secondArg as ResourceHolder
                val pending = logger.pendingStats
                // Runs only if latencies are pending for the aggregated detection event. The
                // key-set view is created once and cached on the multimap.
                val multimap = pending.get(aggregatedDetection) as LatencyMultimap?
                if (multimap != null) {
                    val backingMap = multimap.backingMap
                    var keys = multimap.keySetView
                    if (keys == null) {
                        keys = LatencyKeySet(multimap, backingMap)
                        multimap.keySetView = keys
                    }
                    for (next in keys) {
                        // A key with no collection gets an empty list.
                        val grouped = (backingMap.get(next) as Collection<*>?) ?: ArrayList<Any?>(3)
                        val list2 = grouped as List<*>
                        val list3 = ArrayList<Long>(
                            (if (list2 is RandomAccess) {
                                RandomAccessLatencyList(multimap, next, list2, null)
                            } else {
                                LatencyList(multimap, next, list2, null)
                            }) as Collection<Long>
                        )
                        // Sorting first puts the latencies in order for the percentile calls. The
                        // mean is the sum divided by the count: for latencies 10, 20, 30 and 40,
                        // it is 100 / 4 = 25.
                        Collections.sort(list3)
                        val stats = EventFieldsBuilder()
                        var n = 0L
                        for (value in list3) {
                            n += value
                        }
                        // Masking with Long.MAX_VALUE clears the sign bit, so every stored value
                        // is non-negative.
                        stats.mainValue = n / list3.size and Long.MAX_VALUE
                        stats.topValue = TextEventLogger.percentile(list3, 100.0) and Long.MAX_VALUE
                        stats.upperValue = TextEventLogger.percentile(list3, 75.0) and Long.MAX_VALUE
                        stats.middleValue = TextEventLogger.percentile(list3, 50.0) and Long.MAX_VALUE
                        stats.lowerValue = TextEventLogger.percentile(list3, 25.0) and Long.MAX_VALUE
                        stats.bottomValue = Long.MAX_VALUE and TextEventLogger.percentile(list3, 0.0)
                        val latencyStats = LatencyStats(stats)
                        val size = list3.size
                        val resource = holder.resource as RecognizerResource
                        val detectionKey = next as DetectionKey
                        val fields = EventFieldsBuilder()
                        // The event records whether the recognizer's model configuration uses the
                        // thick or the thin model.
                        fields.mainValue = if (resource.modelConfig.usesThickModel()) ModelKind.TYPE_THICK else ModelKind.TYPE_THIN
                        val record = EventRecordBuilder(27, false)
                        // The sample count is masked the same way to stay non-negative.
                        record.count = size and Int.MAX_VALUE
                        record.key = detectionKey
                        record.stats = latencyStats
                        fields.upperValue = AggregatedDetection(record)
                        val envelope = EventEnvelope(fields, 0)
                        val eventSource = logger.eventSource()
                        // Each key's event is posted to the logging executor on its own. The
                        // pending entry is removed only after all keys are queued, so these
                        // latencies are aggregated once.
                        LoggingExecutor.INSTANCE.execute(LogEventTask(logger, envelope, aggregatedDetection, eventSource))
                    }
                    pending.remove(aggregatedDetection)
                }
            }
        }
    }
}
