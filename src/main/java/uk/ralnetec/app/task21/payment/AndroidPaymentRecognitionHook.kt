package uk.ralnetec.app.task21.payment

import android.content.Context
import java.util.Collections
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import unnamed.CurrencyAmounts
import unnamed.IgnoredRecord
import unnamed.NoopListener
import unnamed.NotificationPair
import unnamed.ParsedPaymentMessage
import unnamed.PaymentClassification
import unnamed.PaymentStatus2
import unnamed.PaymentTask
import unnamed.TicketState

/** What one accessibility enrichment did, as a recognition pass reports it. */
typealias EnrichmentOutcome = PaymentRecognitionCoordinator.Outcome

/**
 * Where captured payment signals enter recognition: the notification listener hands over each
 * newly stored notification revision, the SMS receiver each bank SMS. One per process.
 */
class AndroidPaymentRecognitionHook private constructor(val context: Context) {

    fun recognitionCoordinator(): PaymentRecognitionCoordinator = PaymentRecognitionCoordinator(
        context, RoomPaymentRecognitionStore(NotificationDatabase.get(context)), AndroidPaymentStatusNotifier(context),
    )

    /** A stored notification revision; its event key is "notification#event#" and the revision id. */
    fun onNotificationCaptured(
        accountId: String,
        sourcePackage: String,
        revisionId: String,
        title: String,
        text: String,
        subText: String,
        bigText: String,
        postedAtMs: Long,
        sourceUid: Int?,
    ): PaymentRecognitionCoordinator.Outcome = recognitionCoordinator().recognize(
        accountId, sourcePackage, PaymentSourceType.NOTIFICATION, "notification#event#$revisionId",
        title, text, subText, bigText, postedAtMs, sourceUid,
    )

    /** One bank SMS (its parts joined); the sender address is its source, the same as the parsers know it. */
    fun onSmsReceived(accountId: String, sender: String, body: String, sentAtMs: Long): PaymentRecognitionCoordinator.Outcome =
        recognitionCoordinator().recognize(
            accountId, sender, PaymentSourceType.SMS, "sms#$sender#$sentAtMs#${body.hashCode()}",
            "", body, "", "", sentAtMs, null,
        )

    /**
     * Binds the account's session to the currency references: its preferences, then the references
     * of its transactions, sync with the server (PaymentTask kind 1); on a thread of its own when background.
     */
    fun bind(accountId: String, token: String, client: NoopListener, background: Boolean) {
        val sync = PaymentTask(this, accountId, token, client, 1)
        if (background) Thread(sync, "currency-sync").start() else sync.run()
    }

    /**
     * A payment app's page, read while a ticket of that app is usable, completes the waiting
     * recognition: it takes the page's amount, currency, direction and counterparty and moves to
     * ENRICHMENT_VERIFIED; then it is booked, or waits for confirmation when the page showed no
     * success or its source stays uncertain. The page must agree with the ticket's amount hint.
     */
    fun onAccessibilityEnrichment(accountId: String?, enrichment: PaymentEnrichment, hint: String): EnrichmentOutcome {
        val coordinator = recognitionCoordinator()
        val store = coordinator.store
        val ticket = store.findTicket(accountId, enrichment.sourcePackage)?.takeIf { coordinator.ticketEngine.isTicketUsable(it) }
            ?: return EnrichmentOutcome("", null, reason = "no_usable_ticket")
        val recognition = store.recognition(ticket.accountId, ticket.recognitionId)
            ?: return EnrichmentOutcome("", null, ticket.ticketId, reason = "recognition_missing")
        val amount = enrichment.amountMinor
        val currency = enrichment.currency ?: hint
        if (amount == null || amount <= 0 || (ticket.amountHintMinor ?: amount) != amount || !CurrencyAmounts.currencyDigits.containsKey(currency)) {
            return EnrichmentOutcome(recognition.recognitionId, null, ticket.ticketId, reason = "enrichment_mismatch")
        }
        val id = recognition.recognitionId
        val label = coordinator.appLabel(recognition.sourcePackage)
        val displayAmount = CurrencyAmounts.formatAmount(currency, amount)
        val verified = coordinator.stateMachine.transition(coordinator.currentKey(recognition), PaymentStatus2.ENRICHMENT_VERIFIED, id, label, displayAmount)
        if (verified !is NotificationPair) return EnrichmentOutcome(id, null, ticket.ticketId, reason = (verified as IgnoredRecord).reason)
        val direction = enrichment.direction?.name ?: recognition.direction
        val enriched = recognition.copy(
            state = PaymentStatus2.ENRICHMENT_VERIFIED.name, amountMinor = amount, currency = currency, direction = direction,
            merchant = recognition.merchant.ifBlank { enrichment.counterparty.orEmpty() },
            providerReference = recognition.providerReference.ifBlank { enrichment.providerReference.orEmpty() },
            completionConfirmed = recognition.completionConfirmed || enrichment.success, updatedAtMs = coordinator.clock(),
        )
        val parsed = ParsedPaymentMessage(
            PaymentClassification.PAYMENT_LIKELY, amount, currency, enrichment.direction, enriched.merchant.ifBlank { null },
            paymentChannel = recognition.paymentChannel, confidence = enrichment.amountConfidence,
        )
        val operation = coordinator.newCandidate(ticket.accountId, id, parsed, recognition.createdAtMs)
            .copy(reviewReason = if (enrichment.metadataRequiresUncertain) "accessibility_source_uncertain" else "")
        store.runInTransaction {
            store.saveRecognition(enriched)
            store.saveOperation(operation)
            store.saveTicket(ticket.copy(state = TicketState.ENRICHED, attempts = ticket.attempts + 1, enrichment = enrichment))
        }
        coordinator.notifyStateChange(verified)
        if (coordinator.createLocalBooking(ticket.accountId, id, businessClearanceGranted = coordinator.reviewThreshold >= 2) != null) {
            return EnrichmentOutcome(id, PaymentStatus2.FINANCE_RECORDED, ticket.ticketId, operation.id, true)
        }
        val pending = coordinator.stateMachine.transition(verified.record, PaymentStatus2.FINANCE_PENDING_CONFIRMATION, id, label, displayAmount)
        if (pending is NotificationPair) {
            store.saveRecognition(enriched.copy(state = PaymentStatus2.FINANCE_PENDING_CONFIRMATION.name, updatedAtMs = coordinator.clock()))
            coordinator.notifyStateChange(pending)
        }
        return EnrichmentOutcome(id, PaymentStatus2.FINANCE_PENDING_CONFIRMATION, ticket.ticketId, operation.id, true)
    }

    companion object {
        /** Source events whose enrichment publish is still running. */
        val inFlightEvents: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

        @Volatile
        private var instance: AndroidPaymentRecognitionHook? = null

        /** The hook of the running application (a new application context gets a new hook). */
        fun get(context: Context): AndroidPaymentRecognitionHook = current(context) ?: synchronized(this) {
            current(context) ?: AndroidPaymentRecognitionHook(context.applicationContext).also { instance = it }
        }

        private fun current(context: Context) = instance?.takeIf { it.context === context.applicationContext }
    }
}
