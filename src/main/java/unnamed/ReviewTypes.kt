package unnamed

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.AndroidPaymentRecognitionHook
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore

/**
 * Who decides a pending item: this device confirms it, the server books it on the finance page,
 * or it still needs its amount from the payment app's page.
 */
enum class Authority { DEVICE, SERVER, NEEDS_AMOUNT }

/** The item's key in the review list. */
val TransactionItem.id: String get() = recognitionId

/** The currencies the editor offers. */
val CurrencyAmounts.knownCurrencies: Map<String, Int> get() = currencyDigits

/** Where a recognition came from: captured on this device, or handed down by the server. */
enum class RecognitionSource { LOCAL, SERVER }

enum class EntryKind { TRANSACTION, REFUND }

enum class ParseSource { PARSED }

/** The review list's item under the name the confirm and ignore actions take. */
typealias PaymentRecord = TransactionItem

/** A row of the server's pending state (a hint or a candidate), as the summary lists it. */
typealias PendingReviewRecord = PendingReviewIdentity

/** The outcome of ignoring a pending item. */
data class IgnoreResult(val message: String, val ok: Boolean)

/**
 * The server-side dismissal in the form of its default mask: bit 2 left set means nothing was
 * changed on the server (the event was not pending there, or the request failed).
 */
internal fun DismissResult(mask: Int, message: String?, ok: Boolean) = RemoteDismissResult(ok, mask and 2 == 0, message.orEmpty())

object FinancialPhases {
    /** A blank phase is an ordinary payment; pre-authorisations and the like are not settled. */
    fun isSettled(phase: String): Boolean = phase.isBlank() || phase == "SETTLED"
}

object RecognitionRules {
    private const val EVENT_PREFIX = "notification#event#"

    fun sourceOf(record: PaymentRecognitionRecord): RecognitionSource =
        if (record.sourceType == RecognitionSource.SERVER.name) RecognitionSource.SERVER else RecognitionSource.LOCAL

    /** An amount read by OCR that no one has typed in by hand yet. */
    fun ocrNeedsReview(candidate: PaymentReconciliationRecord): Boolean =
        candidate.channel.startsWith("ocr") && candidate.editedAmountMinor == null

    /** The event id a booking of the recognition goes under, as the local booking derives it. */
    fun sourceName(record: PaymentRecognitionRecord): String =
        if (record.sourceEventId.startsWith(EVENT_PREFIX)) record.sourceEventId.removePrefix(EVENT_PREFIX)
        else "pay-verify:${record.recognitionId}"
}

/** The operation (candidate) of a recognition. */
fun RoomPaymentRecognitionStore.loadCandidate(accountId: String, recognitionId: String): PaymentReconciliationRecord? =
    findOperation(accountId, recognitionId)

/** The amount typed in by hand, if any. */
val PaymentReconciliationRecord.manualAmount: Long? get() = editedAmountMinor
val PaymentReconciliationRecord.candidateId: String get() = id

/** The currency a recognition is booked in: the user's manual decision, else its own. */
fun AndroidPaymentRecognitionHook.currencyOf(record: PaymentRecognitionRecord): String =
    (DatabaseCalls.perform(uk.ralnetec.app.finance.CurrencyReferenceDatabase.getInstance(context), true, false) {
        QueryRequest(1, record.accountId, record.recognitionId).invoke(it)
    } as uk.ralnetec.app.finance.ManualCurrencyDecision?)?.currency ?: record.currency

/** Keeps the user's currency for a recognition, replacing an earlier decision. */
fun AndroidPaymentRecognitionHook.decideCurrency(accountId: String, recognitionId: String, currency: String) {
    DatabaseCalls.perform(uk.ralnetec.app.finance.CurrencyReferenceDatabase.getInstance(context), false, true) { connection: androidx.sqlite.SQLiteConnection ->
        connection.prepare("DELETE FROM manual_currency_decisions WHERE accountId = ? AND recognitionId = ?").use {
            it.bindText(1, accountId)
            it.bindText(2, recognitionId)
            it.step()
        }
        CurrencyAndNotificationBinder(1).insert(connection, uk.ralnetec.app.finance.ManualCurrencyDecision(accountId, recognitionId, currency, System.currentTimeMillis()))
    }
}

/** What the user confirms: the operation's edited values over the proposed ones. */
data class ConfirmedDraft(val direction: String, val amountMinor: Long, val sourceId: String, val occurredAtMs: Long)

data class IngestPayload(
    val eventId: String,
    val eventHash: String,
    val sourcePackage: String,
    val entryKind: EntryKind,
    val verification: String,
    val parseSource: ParseSource,
    val direction: FinanceDirection,
    val amountMinor: Long,
    val currency: String,
    val merchant: String,
    val paymentChannel: String,
    val paymentMethod: String,
    val confidence: Int,
    val receivedAtEpoch: Long,
    val occurredAtEpoch: Long,
    val providerReference: String,
    val financialPhase: String,
    val lifecycleKey: String,
    val referenceNamespace: String,
    val currencyEvidence: String,
    val lifecycleOperation: String,
    val lifecycleRevision: Long,
    val amountExponent: Int?,
)

object IngestIntents {
    /** The booking request as it is queued for upload. */
    fun buildIngestJson(ownerId: String, eventId: String, payload: IngestPayload): String = JSONObject()
        .put("owner_id", ownerId).put("event_id", eventId).put("event_hash", payload.eventHash)
        .put("source_package", payload.sourcePackage).put("entry_kind", payload.entryKind.name)
        .put("verification", payload.verification).put("parse_source", payload.parseSource.name)
        .put("direction", payload.direction.name).put("amount_minor", payload.amountMinor).put("currency", payload.currency)
        .put("merchant", payload.merchant).put("payment_channel", payload.paymentChannel).put("payment_method", payload.paymentMethod)
        .put("confidence", payload.confidence).put("received_at", payload.receivedAtEpoch).put("occurred_at", payload.occurredAtEpoch)
        .put("provider_reference", payload.providerReference).put("financial_phase", payload.financialPhase)
        .put("lifecycle_key", payload.lifecycleKey).put("reference_namespace", payload.referenceNamespace)
        .put("currency_evidence", payload.currencyEvidence).put("lifecycle_operation", payload.lifecycleOperation)
        .put("lifecycle_revision", payload.lifecycleRevision).put("amount_exponent", payload.amountExponent ?: JSONObject.NULL)
        .toString()
}

/** The account's log of review decisions (confirmed, ignored), newest last. */
class ReconciliationContext(context: Context, private val accountId: String) {
    private val preferences = context.getSharedPreferences("reconciliation_log", Context.MODE_PRIVATE)

    fun log(action: String, transactionId: String, eventIds: Set<String>) {
        synchronized(ReconciliationContext::class.java) {
            val entries = entries()
            entries.put(JSONObject().put("action", action).put("transaction_id", transactionId)
                .put("event_ids", JSONArray(eventIds.toList())).put("at", System.currentTimeMillis()))
            preferences.edit().putString(accountId, entries.toString()).commit()
        }
    }

    fun entries(): JSONArray = JSONArray(preferences.getString(accountId, "[]"))
}

/** Asks whoever follows the pending state (the review list, the sync) to read it again. */
object SyncHelper {
    val revision = kotlinx.coroutines.flow.MutableStateFlow(0)

    fun run() {
        revision.value += 1
    }
}

/** The durable notification event ids a recognition's source event stands for. */
class NotificationStore(private val database: uk.ralnetec.app.task21.store.NotificationDatabase) {
    /** The revision ids of every notification event tied to the recognition of this source event. */
    @Suppress("UNCHECKED_CAST")
    fun eventIdsFor(accountId: String, sourceEventId: String): List<String> =
        (DatabaseCalls.perform(database, true, false) { connection: androidx.sqlite.SQLiteConnection ->
            connection.prepare("SELECT a.sourceEventId FROM payment_event_aliases a JOIN payment_recognitions r ON r.accountId = a.accountId AND r.recognitionId = a.recognitionId WHERE r.accountId = ? AND r.sourceEventId = ?").use {
                it.bindText(1, accountId)
                it.bindText(2, sourceEventId)
                buildList { while (it.step()) add(it.getText(0)) }
            }
        } as List<String>).filter { it.startsWith("notification#event#") }.map { it.removePrefix("notification#event#") }
}

/** The user confirms the recognition's operation: the edited values over the proposed ones. */
fun uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator.Companion.confirmRecognition(
    coordinator: uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator, accountId: String, candidateId: String,
): ConfirmedDraft? {
    val operation = coordinator.store.loadOperation(accountId, candidateId) ?: return null
    val recognition = coordinator.store.recognition(accountId, operation.recognitionId) ?: return null
    return ConfirmedDraft(
        operation.editedDirection.ifBlank { operation.direction.ifBlank { recognition.direction } },
        operation.editedAmountMinor ?: operation.amountMinor ?: recognition.amountMinor ?: 0L,
        operation.channel.ifBlank { recognition.paymentChannel },
        operation.editedOccurredAtMs ?: operation.occurredAtMs,
    )
}

/**
 * Ties the confirmed operation to the server's transaction id; its recognition becomes
 * FINANCE_MANUALLY_CONFIRMED where the status machine allows.
 */
fun uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator.confirm(accountId: String, candidateId: String, transactionId: String) {
    val operation = store.loadOperation(accountId, candidateId) ?: return
    store.saveOperation(operation.copy(status = "confirmed", ledgerEntryId = transactionId, updatedAtMillis = clock()))
    uk.ralnetec.app.task21.payment.PaymentCoordinator(context).moveTo(accountId, operation.recognitionId, PaymentStatus2.FINANCE_MANUALLY_CONFIRMED)
}

/** Rejects the operation of an ignored recognition. */
fun uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator.removeCandidate(accountId: String, candidateId: String) {
    val operation = store.loadOperation(accountId, candidateId) ?: return
    store.saveOperation(operation.copy(status = "rejected", updatedAtMillis = clock()))
}
