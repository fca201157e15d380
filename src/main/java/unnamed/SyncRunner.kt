package unnamed

import android.content.Context
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.payment.PaymentPublisher
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore

/** One sync run: the account's pending bookings are published, at most [PAGE] of them a run. */
class SyncRunner private constructor(private val context: Context, private val provider: NotificationSessionProvider) {
    /** What a run did: pending bookings found, event ids published, failed publishes, and whether every pending one was tried. */
    data class Summary(val totalCount: Int, val processed: List<String>, val failureCount: Int, val finished: Boolean)

    fun execute(): Summary {
        val account = provider.currentAccount() ?: return Summary(0, emptyList(), 0, true)
        val pending = RoomPaymentRecognitionStore(NotificationDatabase.get(context)).localBookings(account.accountId)
            .filter { it.syncState == PaymentPublisher.PENDING }
        val publisher = PaymentPublisher(context)
        val processed = mutableListOf<String>()
        var failures = 0
        for (booking in pending.take(PAGE)) {
            if (runCatching { publisher.publishBooking(booking) }.getOrDefault(false)) processed += booking.eventId else failures++
        }
        return Summary(pending.size, processed, failures, pending.size <= PAGE)
    }

    companion object {
        const val PAGE = 50

        fun create(context: Context, provider: NotificationSessionProvider) = SyncRunner(context.applicationContext, provider)
    }
}
