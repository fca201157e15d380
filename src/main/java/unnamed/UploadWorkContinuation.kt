/*
 * Resumes TransferUploadWorker.doWork: on each resumption it saves the result, sets the sign bit
 * of label and restarts the doWork reference with this frame as its continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import androidx.work.ListenableWorker
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.task22.TransferUploadWorker

/** Continuation frame of [TransferUploadWorker.doWork]. */
class UploadWorkContinuation(@JvmField val worker: TransferUploadWorker, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Returns the worker's Result directly, or COROUTINE_SUSPENDED if doWork suspends again.
        return (worker::doWork).startCoroutineUninterceptedOrReturn(this as Continuation<ListenableWorker.Result>)
    }
}
