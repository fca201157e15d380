package uk.ralnetec.app.core.session

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.RefreshOutcome
import unnamed.SessionRegistry

/**
 * WorkManager worker that retries a deferred session refresh.
 */
class SessionRefreshWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(appContext, workerParameters) {

    override suspend fun doWork(): Result {
        val repo = SessionRegistry.sessionRepository

        // Backing off asks WorkManager to schedule another attempt. Success and a terminal session
        // end both finish the work, so neither is retried.
        return when (repo.retryRefresh()) {
            RefreshOutcome.SUCCEEDED -> Result.success()
            RefreshOutcome.BACKING_OFF -> Result.retry()
            RefreshOutcome.TERMINAL_SESSION_END -> Result.success()
        }
    }
}
