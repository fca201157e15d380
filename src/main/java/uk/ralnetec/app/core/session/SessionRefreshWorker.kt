/*
 * Retries a deferred session refresh in the background: enqueue schedules one unique,
 * network-bound request, and each run asks the session repository held by SessionRegistry to retry
 * and maps the outcome to a WorkManager result. Only a backing-off outcome keeps the work alive;
 * success and terminal session end both finish it.
 */
package uk.ralnetec.app.core.session

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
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

        return when (repo.retryRefresh()) {
            RefreshOutcome.SUCCEEDED -> Result.success()
            // retry reruns this request after the exponential backoff set in enqueue: 30, then 60,
            // then 120 seconds for the first three retries.
            RefreshOutcome.BACKING_OFF -> Result.retry()
            // Counted as success so WorkManager stops retrying an ended session.
            RefreshOutcome.TERMINAL_SESSION_END -> Result.success()
        }
    }

    companion object {
        const val WORK_NAME = "session_refresh"

        /** Schedules one retry after a short wait once a network is there; a retry already waiting is kept. */
        fun enqueue(context: Context) {
            val request = OneTimeWorkRequest.Builder(SessionRefreshWorker::class.java)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInitialDelay(30, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
        }
    }
}
