package unnamed

import androidx.sqlite.SQLiteConnection
import uk.ralnetec.app.task21.payment.LocalPaymentBooking
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity

/** The local ledger's bookings (local_payment_bookings) and the recognitions they record. */
class BookingDao(val db: NotificationDatabase) {
    fun find(accountId: String, eventId: String): LocalPaymentBookingEntity? =
        DatabaseCalls.perform(db, true, false) { QueryRequest(23, accountId, eventId).invoke(it) } as LocalPaymentBookingEntity?

    /** Writes every field of the booking stored under the same account and event id. */
    fun update(entity: LocalPaymentBookingEntity) {
        DatabaseCalls.perform(db, false, true) { connection: SQLiteConnection ->
            connection.prepare(
                "UPDATE local_payment_bookings SET recognitionId = ?, transactionId = ?, amountMinor = ?, direction = ?, currency = ?, merchant = ?, occurredAtMs = ?, sourcePackage = ?, paymentChannel = ?, providerReference = ?, syncState = ?, createdAtMs = ? WHERE accountId = ? AND eventId = ?",
            ).use {
                listOf<Any>(entity.recognitionId, entity.transactionId, entity.amountMinor, entity.direction, entity.currency, entity.merchant,
                    entity.occurredAtMs, entity.sourcePackage, entity.paymentChannel, entity.providerReference, entity.syncState,
                    entity.createdAtMs, entity.accountId, entity.eventId).forEachIndexed { index, value -> it.bind(index + 1, value) }
                it.step()
            }
        }
    }

    fun saveRecognition(entity: PaymentRecognitionEntity) {
        DatabaseCalls.perform(db, false, true) { CurrencyAndNotificationBinder(12).insert(it, entity) }
    }
}

/** The finance state a captured notification event is delivered to: its notification instance. */
class DeliveryDao(val db: NotificationDatabase) {
    /** Marks the instance of the event's notification revision as linked to the transaction, in the given state. */
    fun updateState(accountId: String, eventId: String, state: String, transactionId: String) = recordDelivery(accountId, eventId, state, transactionId)

    fun recordDelivery(accountId: String, eventId: String, state: String, transactionId: String) {
        DatabaseCalls.perform(db, false, true) { connection: SQLiteConnection ->
            connection.prepare(
                "UPDATE notification_instances SET financeLinked = 1, financeState = ?, financeTransactionId = ? WHERE accountId = ? AND instanceId IN (SELECT instanceId FROM notification_revisions WHERE accountId = ? AND (revisionId = ? OR sourceEventId = ?))",
            ).use {
                listOf(state, transactionId, accountId, accountId, eventId, eventId).forEachIndexed { index, value -> it.bindText(index + 1, value) }
                it.step()
            }
        }
    }
}

/** The fields a booking is updated with: a booking's own (the ledger keeps no other form). */
typealias BookingUpdate = LocalPaymentBooking

object BookingMappers {
    fun fromUpdate(update: BookingUpdate) = LocalPaymentBookingEntity(
        update.accountId, update.eventId, update.recognitionId, update.transactionId, update.amountMinor, update.direction,
        update.currency, update.merchant, update.occurredAtMs, update.sourcePackage, update.paymentChannel,
        update.providerReference, update.syncState, update.createdAtMs,
    )

    /** Nullable values become a value plus a 0/1 presence column, as the recognition store keeps them. */
    fun fromRecord(record: PaymentRecognitionRecord) = with(record) {
        PaymentRecognitionEntity(
            recognitionId, accountId, state, notificationId, sourcePackage, sourceType, sourceEventId, uploadEventId,
            paymentChannel, amountMinor ?: 0L, if (amountMinor != null) 1 else 0, currency, direction, merchant,
            providerReference, createdAtMs, updatedAtMs, if (completionConfirmed) 1 else 0, sourceUid ?: -1,
            identityReviewReason, financialPhase, lifecycleReference, referenceNamespace, currencyEvidence,
            currencyReviewRequired, currencyDecisionSource, currencyReviewNotified, lifecycleOperation, lifecycleRevision,
        )
    }
}

/** The amount exponent stored for a booked event, else the currency's own digits. */
object ExponentQuery {
    fun read(db: androidx.sqlite.db.SupportSQLiteDatabase, accountId: String, eventId: String, currency: String): Int? =
        db.query("SELECT amountExponent FROM payment_money_units WHERE accountId = ? AND eventId = ?", arrayOf<Any>(accountId, eventId))
            .use { if (it.moveToFirst()) it.getInt(0) else null } ?: CurrencyAmounts.currencyDigits[currency]
}

private fun androidx.sqlite.SQLiteStatement.bind(index: Int, value: Any) =
    if (value is Long) bindLong(index, value) else bindText(index, value.toString())

/**
 * The ledger's statements run by DatabaseCalls: kind 14 (UpdateBlock) gives a booking the server's
 * transaction id and marks it synced; kind 1 (InsertBlock) stores a booking; kind 17 (QueryBlock)
 * counts the notification instances stored under a key.
 */
class UpdateBlock(val transactionId: String, val accountId: String, val eventId: String, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        connection.prepare("UPDATE local_payment_bookings SET transactionId = ?, syncState = 'synced' WHERE accountId = ? AND eventId = ?").use {
            it.bindText(1, transactionId)
            it.bindText(2, accountId)
            it.bindText(3, eventId)
            it.step()
        }
}

class InsertBlock(val kind: Int, val dao: BookingDao, val entity: LocalPaymentBookingEntity) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = CurrencyAndNotificationBinder(11).insert(connection, entity)
}

class QueryBlock(val key: String, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        connection.prepare("SELECT COUNT(*) FROM notification_instances WHERE accountId = ?").use {
            it.bindText(1, key)
            it.step()
            it.getLong(0)
        }
}

/** One row of the legacy notification archive, as the archive import reads it. */
data class NotificationRow(
    val packageName: String,
    val postTime: Long,
    val title: String,
    val text: String,
    val bigText: String,
    val subText: String,
    val type: ParseStatus,
    val state: uk.ralnetec.app.task21.FinanceDirection,
    val timestamp: Long,
    val identity: String,
    val fingerprint: String,
    val revision: Int,
)

/** An archive import's event repository and database. */
class ImportSession(val events: Any, val database: Any)

/** How many archive rows an import stored. */
class ImportCounter {
    var imported = 0
}
