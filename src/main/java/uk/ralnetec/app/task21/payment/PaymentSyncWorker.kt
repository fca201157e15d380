/*
 * Runs as a background WorkManager job that syncs captured payments for the signed-in account. It
 * succeeds at once when there is no account or capture is off, rebinds the recognition hook when a
 * capture token exists, runs the sync, flushes the publisher and refreshes scheduling, then picks
 * success or retry from the sync summary.
 */
package uk.ralnetec.app.task21.payment

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import uk.ralnetec.app.task21.NotificationSessionProvider

import unnamed.NoopListener
import unnamed.SchedulerHelper
import unnamed.SyncRunner

class PaymentSyncWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val provider = NotificationSessionProvider(applicationContext)
        val account = provider.currentAccount() ?: return Result.success()
        if (!account.captureEnabled) return Result.success()
        if (account.captureToken.isNotBlank()) {
            AndroidPaymentRecognitionHook.get(applicationContext).bind(
                account.accountId,
                account.captureToken,
                NoopListener(),
                false
            )
        }
        // A sync that throws leaves summary null, which falls through to retry.
        val summary = runCatching {
            SyncRunner.create(applicationContext, provider).execute()
        }.getOrNull()
        // Flush and refresh run even after a failed sync, and an exception from flush is
        // swallowed.
        runCatching { PaymentPublisher(applicationContext).flush() }
        SchedulerHelper.refresh()
        if (summary != null) {
            // E.g. total 10 with 7 processed leaves 3, so success then needs finished; more
            // processed than total clamps to 0.
            val remaining = (summary.totalCount - summary.processed.size).coerceAtLeast(0)
            if (summary.failureCount <= 0 && (remaining <= 0 || summary.finished)) {
                return Result.success()
            }
        }
        return Result.retry()
    }
}
