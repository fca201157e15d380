package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import java.util.concurrent.TimeUnit
import uk.ralnetec.app.task21.payment.PaymentSyncWorker

/** Schedules the payment sync (PaymentSyncWorker) with WorkManager. */
object SchedulerHelper {
    const val SYNC_NOW = "payment-sync"
    const val SYNC_PERIODIC = "payment-sync-periodic"

    /** A sync soon, after a booking; it runs after one already queued or running. */
    fun schedule(context: Context) {
        WorkManager.getInstance(context)
            .enqueueUniqueWork(SYNC_NOW, ExistingWorkPolicy.APPEND_OR_REPLACE, OneTimeWorkRequestBuilder<PaymentSyncWorker>().build())
    }

    /** An enrichment publish ended: the periodic sync picks up what it left. */
    fun onWorkFinished() = refresh()

    /** Keeps the periodic sync (every six hours, with a network) enqueued once WorkManager runs. */
    fun refresh() {
        val workManager = WorkManagerImpl.getInstance() ?: return
        val request = PeriodicWorkRequestBuilder<PaymentSyncWorker>(6, TimeUnit.HOURS)
            .setInitialDelay(6, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniquePeriodicWork(SYNC_PERIODIC, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
