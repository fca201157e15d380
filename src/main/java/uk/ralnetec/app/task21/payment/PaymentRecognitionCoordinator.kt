package uk.ralnetec.app.task21.payment

import android.content.Context
import java.util.UUID
import uk.ralnetec.app.finance.CachedCurrencyRoles
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit
import uk.ralnetec.app.finance.CurrencyReferenceDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import unnamed.CurrencyAmounts
import unnamed.CurrencyAndNotificationBinder
import unnamed.CurrencyCache
import unnamed.DatabaseCalls
import unnamed.NotificationKey
import unnamed.NotificationPair
import unnamed.ParsedPaymentMessage
import unnamed.SchedulerHelper
import unnamed.PaymentLifecycleEvaluator
import unnamed.PaymentRecognitionTask2
import unnamed.PaymentReconciliationRecord
import unnamed.PaymentStatus2
import unnamed.TransitionResult

/**
 * Turns a captured payment signal into a recognition (PaymentRecognitionTask2), moves it through
 * the status machine, posts its status notifications, opens enrichment tickets and books complete
 * payments into the local ledger.
 */
class PaymentRecognitionCoordinator(
    val context: Context,
    val store: RoomPaymentRecognitionStore,
    private val notifier: PaymentStatusNotifier,
    /** From 2 on, amounts carry their currency's digits and an unknown currency stays "XXX". */
    val reviewThreshold: Int = 2,
) {
    val clock: () -> Long = { System.currentTimeMillis() }
    val stateMachine = PaymentStatusStateMachine()
    val ticketEngine = PaymentTicketEngine()

    /** What one recognition pass did; reason is set when no new recognition was made. */
    data class Outcome(
        val recordId: String,
        val status: PaymentStatus2?,
        val ticketId: String = "",
        val operationId: String = "",
        val notificationCreated: Boolean = false,
        val reason: String = "",
    )

    fun recognize(
        accountId: String,
        sourcePackage: String,
        sourceType: PaymentSourceType,
        sourceEventId: String,
        title: String,
        text: String,
        subText: String,
        bigText: String,
        occurredAtMs: Long,
        sourceUid: Int?,
    ): Outcome = PaymentRecognitionTask2(
        this, accountId, sourcePackage, sourceType, sourceEventId, title, text, subText, bigText,
        appLabel(sourcePackage), "", occurredAtMs, sourceUid, "",
    ).invoke()

    /** The account's default currency, as the currency preferences keep it. */
    fun amountMapper(accountId: String): String? = CurrencyCache.readDefaultCurrency(context, accountId)

    fun recordEventCurrency(accountId: String, sourceEventId: String, currency: String, digits: Int) {
        val database = CurrencyReferenceDatabase.getInstance(context)
        DatabaseCalls.perform(database, false, true) {
            CurrencyAndNotificationBinder(0).insert(it, CachedSourceCurrencyUnit(accountId, sourceEventId, currency, digits))
        }
    }

    fun recordCurrencyRoles(accountId: String, sourceEventId: String, rolesJson: String, capturedAtMs: Long) {
        val database = CurrencyReferenceDatabase.getInstance(context)
        DatabaseCalls.perform(database, false, true) {
            CurrencyAndNotificationBinder(5).insert(it, CachedCurrencyRoles(accountId, sourceEventId, rolesJson, capturedAtMs))
        }
    }

    /** The upload event id a completed recognition keeps: its own, else the alias it came in under. */
    fun resolveCompletionReason(record: PaymentRecognitionRecord, aliasKey: String = ""): String =
        record.uploadEventId.ifBlank { aliasKey }

    /** An operation (candidate) for the recognition's parsed values, waiting to be booked. */
    fun newCandidate(accountId: String, recognitionId: String, parsed: ParsedPaymentMessage, occurredAtMs: Long): PaymentReconciliationRecord {
        val now = clock()
        return PaymentReconciliationRecord(
            "cand-$recognitionId", accountId, recognitionId, "pending", parsed.amountMinor, parsed.direction?.name.orEmpty(),
            "", parsed.merchant ?: parsed.counterparty.orEmpty(), parsed.occurredAtMs ?: occurredAtMs, parsed.paymentChannel,
            parsed.confidence, "", null, "", "", "", null, "", "", now, now,
        )
    }

    fun notifyStateChange(transition: TransitionResult): Boolean =
        transition is NotificationPair && notifier.deliver(transition.payload)

    /**
     * Books a complete payment into the local ledger once: a settled, confirmed recognition with an
     * amount, a known currency and direction, and an operation not held for review. A booking
     * already stored under the same event id is returned as it is.
     */
    fun createLocalBooking(accountId: String, recognitionId: String, businessClearanceGranted: Boolean): LocalPaymentBooking? {
        val recognition = store.recognition(accountId, recognitionId) ?: return null
        if (recognition.state in setOf("IGNORED", "DUPLICATE_IGNORED", "FINANCE_CORRECTED")) return null
        val eventId = recognition.uploadEventId.ifBlank {
            if (recognition.sourceEventId.startsWith(EVENT_PREFIX)) recognition.sourceEventId.removePrefix(EVENT_PREFIX)
            else "pay-verify:${recognition.recognitionId}"
        }
        store.findBooking(accountId, eventId)?.let { return it }
        val operation = store.findOperation(accountId, recognitionId) ?: return null
        val amount = operation.editedAmountMinor ?: operation.amountMinor ?: recognition.amountMinor
        val direction = operation.editedDirection.ifBlank { operation.direction.ifBlank { recognition.direction } }
        if (!businessClearanceGranted || operation.status == "rejected" || operation.reviewReason.isNotBlank() ||
            !recognition.completionConfirmed || recognition.identityReviewReason.isNotBlank() ||
            recognition.financialPhase !in setOf("", "SETTLED") || amount == null || amount <= 0 ||
            direction !in setOf("INCOME", "EXPENSE", "REFUND") || !CurrencyAmounts.currencyDigits.containsKey(recognition.currency)
        ) return null
        val now = clock()
        val transactionId = operation.ledgerEntryId.ifBlank { "local:" + UUID.nameUUIDFromBytes("$accountId|$eventId".toByteArray()) }
        val booking = LocalPaymentBooking(
            accountId, eventId, recognitionId, transactionId, amount, direction, recognition.currency,
            operation.editedMerchant.ifBlank { operation.merchant.ifBlank { recognition.merchant } }, operation.editedOccurredAtMs ?: operation.occurredAtMs,
            recognition.sourcePackage, recognition.paymentChannel, recognition.providerReference,
            if (operation.ledgerEntryId.isBlank()) "pending" else "synced", now, CurrencyAmounts.currencyDigits[recognition.currency],
        )
        val transition = stateMachine.transition(
            currentKey(recognition), PaymentStatus2.FINANCE_RECORDED, recognitionId, appLabel(recognition.sourcePackage),
            CurrencyAmounts.formatAmount(recognition.currency, amount), booking.merchant, recognition.sourcePackage,
        )
        store.saveBookingState(
            booking,
            recognition.copy(state = PaymentStatus2.FINANCE_RECORDED.name, uploadEventId = eventId, updatedAtMs = now),
            operation.copy(status = "confirmed", ledgerEntryId = transactionId, updatedAtMillis = now),
        )
        notifyStateChange(transition)
        // The new booking is published by the payment sync.
        SchedulerHelper.schedule(context)
        return booking
    }

    /** Posts, once, that a recognition whose currency needs review waits for confirmation. */
    fun notifyCurrencyReview(accountId: String, recognitionId: String) {
        val recognition = store.recognition(accountId, recognitionId) ?: return
        if (!recognition.currencyReviewRequired || recognition.currencyReviewNotified ||
            recognition.state != PaymentStatus2.FINANCE_PENDING_CONFIRMATION.name
        ) return
        val amount = recognition.amountMinor?.let { CurrencyAmounts.formatAmount(recognition.currency, it) }.orEmpty()
        val delivered = notifyStateChange(
            stateMachine.transition(null, PaymentStatus2.FINANCE_PENDING_CONFIRMATION, recognitionId, appLabel(recognition.sourcePackage), amount),
        )
        if (delivered) store.saveRecognition(recognition.copy(currencyReviewNotified = true, updatedAtMs = clock()))
    }

    /** Re-checks every recognition of the parsed lifecycle reference that has no review reason yet. */
    fun reconcileLifecycle(accountId: String, parsed: ParsedPaymentMessage) {
        if (parsed.lifecycleReference.isBlank()) return
        store.listReconciliations(accountId, parsed.lifecycleReference)
            .filter { it.identityReviewReason.isBlank() }
            .forEach { record ->
                val reason = validateLifecycle(record)
                if (reason.isNotBlank()) store.saveRecognition(record.copy(identityReviewReason = reason, updatedAtMs = clock()))
            }
    }

    /** The first lifecycle issue of the recognition's reference group, or "" when it is consistent. */
    fun validateLifecycle(record: PaymentRecognitionRecord): String {
        if (record.lifecycleReference.isBlank()) return ""
        val group = store.listReconciliations(record.accountId, record.lifecycleReference)
            .filter { it.lifecycleReference == record.lifecycleReference && it.referenceNamespace == record.referenceNamespace }
        val ownReasons = group.map { it.identityReviewReason }.toSet()
        return PaymentLifecycleEvaluator.evaluate(ArrayList(group), store.localBookings(record.accountId)).reviewReasons
            .firstOrNull { it.startsWith("lifecycle_") && it !in ownReasons }.orEmpty()
    }

    fun currentKey(record: PaymentRecognitionRecord): NotificationKey? =
        runCatching { PaymentStatus2.valueOf(record.state) }.getOrNull()
            ?.let { NotificationKey(record.recognitionId, it, record.updatedAtMs, record.notificationId) }

    fun appLabel(packageName: String): String = runCatching {
        val packageManager = context.packageManager
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    }.getOrDefault("")

    companion object {
        private const val EVENT_PREFIX = "notification#event#"
    }
}
