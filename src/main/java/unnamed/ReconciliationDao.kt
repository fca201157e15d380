package unnamed

import androidx.sqlite.SQLiteConnection
import org.json.JSONArray
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.PaymentBookingSupersessionEntity
import uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity
import uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity

/** The reconciliation tables: aliases that send a source event to its canonical recognition. */
class ReconciliationDao(val db: NotificationDatabase) {
    fun findAlias(accountId: String, sourceEventId: String): PaymentReconciliationAliasEntity? =
        DatabaseCalls.perform(db, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT accountId, sourceEventId, canonicalRecognitionId, excluded, operationId FROM payment_reconciliation_aliases WHERE accountId = ? AND sourceEventId = ?").use {
                it.bindText(1, accountId)
                it.bindText(2, sourceEventId)
                if (it.step()) PaymentReconciliationAliasEntity(it.getText(0), it.getText(1), it.getText(2), it.getLong(3).toInt(), it.getText(4)) else null
            }
        } as PaymentReconciliationAliasEntity?

    fun effectiveRecognition(accountId: String, recognitionId: String): PaymentEffectiveRecognitionEntity? =
        DatabaseCalls.perform(db, true, false) { QueryRequest(27, accountId, recognitionId).invoke(it) } as PaymentEffectiveRecognitionEntity?

    fun supersession(accountId: String, transactionId: String): PaymentBookingSupersessionEntity? =
        DatabaseCalls.perform(db, true, false) { QueryRequest(28, accountId, transactionId).invoke(it) } as PaymentBookingSupersessionEntity?
}

/** Stored recognitions by id. */
class RecognitionDao(val db: NotificationDatabase) {
    fun findById(accountId: String, recognitionId: String): PaymentRecognitionEntity? =
        DatabaseCalls.perform(db, true, false) { QueryRequest(22, accountId, recognitionId).invoke(it) } as PaymentRecognitionEntity?
}

/** A stored recognition row as a record: presence columns become nullable values again. */
object RecognitionMapper {
    fun toRecord(entity: PaymentRecognitionEntity) = with(entity) {
        PaymentRecognitionRecord(
            recognitionId, accountId, state, notificationId, sourcePackage, sourceType, sourceEventId, uploadEventId,
            paymentChannel, amountMinor.takeIf { hasAmount == 1 }, currency, direction, merchant, providerReference,
            createdAtMs, updatedAtMs, completionConfirmed == 1, sourceUid.takeIf { it >= 0 }, identityReviewReason,
            financialPhase, lifecycleReference, referenceNamespace, currencyEvidence, currencyReviewRequired,
            currencyDecisionSource, currencyReviewNotified, lifecycleOperation, lifecycleRevision,
        )
    }
}

object JsonArrayUtils {
    fun toStringList(array: JSONArray): List<String> = (0 until array.length()).map { array.getString(it) }
}

/** The lifecycle rules a reconciliation is checked against are the payment lifecycle's. */
typealias ReconciliationRules = PaymentLifecycleEvaluator

/**
 * A reconciliation write: kind 6 stores an alias, 7 the operation's row, 8 an effective
 * recognition, through the insert adapters 16, 17 and 18 (INSERT OR REPLACE).
 */
class DaoWriteBlock(val kind: Int, val dao: ReconciliationDao, val entity: Any) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = CurrencyAndNotificationBinder(kind + 10).insert(connection, entity)
}
