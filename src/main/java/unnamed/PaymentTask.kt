package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId
import uk.ralnetec.app.finance.CurrencyReferenceDatabase
import uk.ralnetec.app.task21.NotificationCaptureCoordinator
import uk.ralnetec.app.task21.payment.AndroidPaymentRecognitionHook
import uk.ralnetec.app.task21.payment.BankSmsReceiver
import uk.ralnetec.app.task21.payment.LocalPaymentBooking
import uk.ralnetec.app.task21.payment.PaymentPublisher
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore

/**
 * Each kind reads first..fourth as fixed types, so a slot of the wrong type throws
 * ClassCastException only when run() executes, not at construction.
 */
class PaymentTask(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) : Runnable {
    /**
     * sourcePackage goes into second and repository into third, the reverse of the parameter
     * order; kind 4 reads them back in that layout.
     */
    constructor(jobs: List<NotificationRow>, repository: ImportSession, sourcePackage: String, counter: ImportCounter) : this(jobs, sourcePackage, repository, counter, 4)

    override fun run() {
        when (kind) {
            0 -> {
                val hook = first as AndroidPaymentRecognitionHook
                val sourceEventId = second as String
                val recognitionId = third as String
                val accountId = fourth as String
                val inFlight = AndroidPaymentRecognitionHook.inFlightEvents
                // Called from the finally, so the event always leaves the in-flight set and
                // onWorkFinished is reported, whatever publish does.
                val removeInFlight = {
                    inFlight.remove(sourceEventId)
                    SchedulerHelper.onWorkFinished()
                }
                try {
                    // runCatching swallows every failure from publish; only the exception class
                    // name is logged, and nothing propagates.
                    val result = runCatching {
                        PaymentPublisher(hook.context).publish(recognitionId, accountId)
                    }
                    result.onFailure {
                        Log.w("ExamplePayment", "enrichment publish unavailable: ${it.javaClass.simpleName}")
                    }
                } finally {
                    removeInFlight()
                }
            }
            1 -> {
                val hook = first as AndroidPaymentRecognitionHook
                val accountId = second as String
                val recognitionId = third as String
                val snapshot = fourth as NoopListener
                val context = hook.context
                val store = CurrencyReferenceStore(CurrencyReferenceDatabase.getInstance(context))
                if (store.syncPreferences(accountId, recognitionId, snapshot, context)) {
                    store.syncTransactionReferences(accountId, recognitionId, snapshot)
                }
            }
            2 -> {
                val store = first as CurrencyReferenceStore
                val accountId = second as String
                val account = third as NotificationCaptureCoordinator.CaptureAccount
                val snapshot = fourth as NoopListener
                // Unlike kind 1, this refreshes unconditionally and uses account.key as the
                // recognition id.
                store.syncTransactionReferences(accountId, account.key, snapshot)
            }
            // The PendingResult is passed on; this branch never finishes it itself.
            3 -> BankSmsReceiver.handleReceive(
                first as BankSmsReceiver,
                second as Context,
                third as BroadcastReceiver.PendingResult,
                fourth as Intent,
            )
            4 -> {
                val rows = first as List<NotificationRow>
                val repository = third as ImportSession
                val sourcePackage = second as String
                val counter = fourth as ImportCounter
                // Every row becomes a notification capture with an empty key, tag, group and
                // channel, and id 0. The counter only counts inserts that return non-null.
                rows.forEach { record ->
                    val inserted = (repository.events as EventRepository).insertCapture(sourcePackage, NotificationCapture(
                        record.packageName,
                        "notification",
                        "",
                        0,
                        "",
                        "",
                        "",
                        record.postTime,
                        false,
                        false,
                        record.title,
                        record.text,
                        record.bigText,
                        record.subText,
                        "",
                        "",
                        emptyList(),
                        record.type.name,
                        record.state.name,
                        record.timestamp,
                        record.identity,
                        record.fingerprint,
                        record.revision,
                    ), record.postTime)
                    if (inserted != null) counter.imported++
                }
                val dao = (repository.database as NotificationDatabase).deliveryDao()
                val databaseCount = (DatabaseCalls.perform(dao.db, true, false, QueryBlock(sourcePackage, 17)) as Number).toInt()
                // Compares the stored count for the package, not the number inserted, so rows that
                // were already stored still count. With 3 stored of 5 rows, this throws
                // IllegalStateException.
                check(databaseCount >= rows.size) { "imported $databaseCount of ${rows.size} records" }
            }
            5 -> {
                val store = first as RoomPaymentRecognitionStore
                val accountId = second as String
                val eventId = third as String
                val transactionId = fourth as String
                val existing = store.findRecord(accountId, eventId)
                val database = store.database
                // A blank event id falls back to the notification event key or a verification key
                val bookingEventId = existing?.let { record ->
                    record.eventId.ifBlank {
                        /**
                         * For example "notification#event#abc" gives "abc". With no existing
                         * record, the caller's eventId is used.
                         */
                        if (record.sourceKey.startsWith("notification#event#")) {
                            record.sourceKey.removePrefix("notification#event#")
                        } else {
                            "pay-verify:${record.id}"
                        }
                    }
                } ?: eventId
                val booking = database.bookingDao().find(accountId, bookingEventId)
                // A missing booking gives a null syncState, so it passes. A synced booking tied to
                // another transaction id is left unchanged.
                if (booking?.syncState != "synced" || booking?.transactionId == transactionId) {
                    val dao = database.bookingDao()
                    DatabaseCalls.perform(dao.db, false, true, UpdateBlock(transactionId, accountId, bookingEventId, 14))
                    // The delivery is keyed by the caller's eventId, not by bookingEventId.
                    database.deliveryDao().recordDelivery(accountId, eventId, "confirmed", transactionId)
                }
            }
            6 -> {
                val store = first as RoomPaymentRecognitionStore
                val booking = second as LocalPaymentBooking
                val update = third as BookingUpdate
                val recognition = fourth as PaymentRecognitionRecord
                val database = store.database
                val dao = database.bookingDao()
                val entity = LocalPaymentBookingEntity(
                    booking.accountId,
                    booking.eventId,
                    booking.recognitionId,
                    booking.transactionId,
                    booking.amountMinor,
                    booking.direction,
                    booking.currency,
                    booking.merchant,
                    booking.occurredAtMs,
                    booking.sourcePackage,
                    booking.paymentChannel,
                    booking.providerReference,
                    booking.syncState,
                    booking.createdAtMs,
                )
                DatabaseCalls.perform(dao.db, false, true, InsertBlock(1, dao, entity))
                val writable = database.openHelper.writableDatabase
                val accountId = booking.accountId
                val eventId = booking.eventId
                val currency = booking.currency
                // The amount exponent is stored only when the schema is at version 15 or later
                if (writable.version >= 15) {
                    // An explicit exponent wins. Otherwise JPY yields null, so no row is written
                    // for it unless the booking sets one.
                    val digits = booking.amountExponent
                        ?: CurrencyAmounts.currencyDigits[currency]?.takeUnless { currency == "JPY" }
                    if (digits != null) {
                        // A mismatch throws IllegalArgumentException. Because of INSERT OR IGNORE
                        // an older row stays, and the check below then fails if it differs.
                        require(digits == CurrencyAmounts.digitsFor(currency))
                        writable.execSQL(
                            "INSERT OR IGNORE INTO payment_money_units(accountId,eventId,amountExponent) VALUES(?,?,?)",
                            arrayOf(accountId, eventId, digits),
                        )
                        check(ExponentQuery.read(writable, accountId, eventId, currency) == digits)
                    }
                }
                // The booking must exist after the insert, or this throws. Its stored transaction
                // id is used for the update and for every delivery below.
                val durableBooking = database.bookingDao().find(accountId, eventId)!!
                val transactionId = durableBooking.transactionId
                database.bookingDao().update(BookingMappers.fromUpdate(update.copy(transactionId = transactionId)))
                database.bookingDao().saveRecognition(BookingMappers.fromRecord(recognition))
                database.deliveryDao().recordDelivery(accountId, eventId, "confirmed", transactionId)
                // Each event linked to the recognition's source key gets a confirmed delivery with
                // the same transaction id.
                EventRepository(database).linkedEventIds(accountId, recognition.sourceKey).forEach { deliveryKey ->
                    database.deliveryDao().recordDelivery(accountId, deliveryKey, "confirmed", transactionId)
                }
            }
            // WorkManager's rescheduling callback: the work is cancelled in every scheduler, then scheduled again.
            else -> Schedulers.schedule(
                third as Configuration,
                fourth as WorkDatabase,
                (first as List<Scheduler>).onEach { it.cancel((second as WorkGenerationalId).workSpecId) },
            )
        }
    }
}
