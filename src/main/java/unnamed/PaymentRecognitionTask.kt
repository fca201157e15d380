/*
 * Packs one of two deferred actions into a single no-argument function object, selected by the
 * secondary constructor used. The private constructor keeps a mode plus six untyped slots, which
 * invoke casts back to their real types. The booking action reads a recognition from
 * coordinator.store, may take amount and currency from a reconciled record, and derives a
 * reference. It then either parks the recognition at FINANCE_PENDING_CONFIRMATION or writes a
 * local booking, confirms open steps and publishes an update through coordinator.publish. The
 * other action hands text from InputState objects to one of two submit functions and then clears
 * that text.
 */
package unnamed

import java.util.Locale
import uk.ralnetec.app.task21.payment.LocalPaymentBooking
import uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord

/**
 * Mode 0 books a recognised payment into the local ledger; mode 1 submits and clears text input states.
 */
class PaymentRecognitionTask private constructor(
    val mode: Int,
    val coordinator: Any?,
    val accountId: Any?,
    val recognitionId: Any?,
    val providerEventToken: Any?,
    val reason: Any?,
    val alreadyVerifiedRemotely: Boolean
) : () -> Any? {

    /**
     * Fills the slots in declaration order with mode 0, so invoke can read them back as the
     * coordinator and four strings.
     */
    constructor(
        coordinator: PaymentRecognitionCoordinator,
        accountId: String,
        recognitionId: String,
        providerEventToken: String,
        reason: String,
        alreadyVerifiedRemotely: Boolean
    ) : this(0, coordinator, accountId, recognitionId, providerEventToken, reason, alreadyVerifiedRemotely)

    /**
     * Reuses the slots with mode 1: submitPair goes into coordinator, submitSingle into accountId,
     * and the three inputs into recognitionId, providerEventToken and reason.
     * alreadyVerifiedRemotely then chooses which submit function runs.
     */
    constructor(
        alreadyVerifiedRemotely: Boolean,
        submitPair: (String, String) -> Any?,
        submitSingle: (String) -> Any?,
        firstInput: InputState,
        secondInput: InputState,
        singleInput: InputState
    ) : this(1, submitPair, submitSingle, firstInput, secondInput, singleInput, alreadyVerifiedRemotely)

    /**
     * The suppression covers the unchecked casts to function types in mode 1. Mode 0 returns the
     * booking or null; every other mode value falls into the else branch and returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val coordinator = this.coordinator as PaymentRecognitionCoordinator
                val accountId = this.accountId as String
                val recognitionId = this.recognitionId as String
                val providerEventToken = this.providerEventToken as String
                val reason = this.reason as String
                val recordLabel = coordinator.recordLabel
                val clock = coordinator.clock
                val store = coordinator.store
                // A missing recognition skips all work and returns null.
                val recognition = store.recognition(accountId, recognitionId)
                var result: Any? = null
                if (recognition != null) {
                    val recognitionState = recognition.recognitionState
                    val pendingReason = recognition.reason
                    // Recognitions in any of these three states are never booked, so invoke
                    // returns null.
                    if (recognitionState !in setOf("IGNORED", "DUPLICATE_IGNORED", "FINANCE_CORRECTED")) {
                        val reconciledRecord = store.loadReconciledRecognition(accountId, recognitionId)
                        // A null reconciled record passes this check, because null != "rejected";
                        // only an explicit rejection stops here.
                        if (reconciledRecord?.status != "rejected") {
                            // Reconciled values win when present. A null reconciled amount, or a
                            // blank reconciled currency, falls back to the recognition's own
                            // value.
                            val reconciledAmount = reconciledRecord?.amount() ?: recognition.amountMinor
                            val reconciledCurrency =
                                reconciledRecord?.currency()?.takeIf { value -> value.isNotBlank() }
                                    ?: recognition.currency
                            val sourceEventToken = recognition.sourceEventId
                            // Only a blank providerReference is replaced. For example,
                            // sourceEventId "notification#event#42" yields "42", and any other
                            // source yields "pay-verify:" followed by the recognition id.
                            val normalizedReference = recognition.providerReference
                                .ifBlank {
                                    if (sourceEventToken.startsWith("notification#event#")) {
                                        sourceEventToken.removePrefix("notification#event#")
                                    } else {
                                        "pay-verify:${recognition.recognitionId}"
                                    }
                                }
                            // Looks up an existing booking by account and derived reference, so an
                            // already-booked payment is reused rather than booked twice.
                            val existingBooking = store.bookingByProviderNo(accountId, normalizedReference)
                            if (existingBooking == null) {
                                // With no booking yet, a non-blank completion reason parks the
                                // recognition at FINANCE_PENDING_CONFIRMATION with that reason and
                                // time 0, then returns null before any identity or booking checks
                                // run.
                                val completionReason = coordinator.resolveCompletionReason(recognition)
                                if (completionReason.isNotBlank()) {
                                    store.saveRecognition(
                                        PaymentRecognitionRecord.copyOf(
                                            recognition, null, "FINANCE_PENDING_CONFIRMATION",
                                            null, null, null, null, null, null, 0L, false, completionReason,
                                            null, null, null, null, false, null, 0L, 268173307
                                        )
                                    )
                                    return result
                                }
                            }
                            // Identity is settled by an existing booking, a remote transaction or a confirmed candidate.
                            val identityConfirmed = existingBooking != null || providerEventToken.isNotBlank() ||
                                (reconciledRecord != null && reconciledRecord.status == "confirmed" &&
                                    reconciledRecord.transactionId.isNotBlank())
                            // The ambiguity path runs only when identity is unsettled, the
                            // caller's reason is exactly "identity_pending" and the recognition
                            // has no identityId.
                            if (!identityConfirmed && reason == "identity_pending" &&
                                recognition.identityId.isBlank()
                            ) {
                                val evidenceKeys = store.evidenceKeys(accountId, recognitionId)
                                // Any evidence key starting with "proof:" skips the ambiguity path
                                // and lets processing continue to the checks below.
                                if (!evidenceKeys.any { key -> key.startsWith("proof:") }) {
                                    // Keeps an existing pending reason and only fills in
                                    // "archive_identity_ambiguous" when it is blank.
                                    val ambiguityReason = pendingReason.ifBlank { "archive_identity_ambiguous" }
                                    // Skips the save when the recognition is already pending with
                                    // the same reason. changed records whether anything was
                                    // written, so the notification below fires only after real
                                    // writes.
                                    var changed = if (pendingReason == ambiguityReason &&
                                        recognitionState == "FINANCE_PENDING_CONFIRMATION"
                                    ) {
                                        false
                                    } else {
                                        val now = clock()
                                        store.saveRecognition(
                                            PaymentRecognitionRecord.copyOf(
                                                recognition, null, "FINANCE_PENDING_CONFIRMATION",
                                                null, null, null, null, null, null, now, false, ambiguityReason,
                                                null, null, null, null, false, null, 0L, 268140539
                                            )
                                        )
                                        true
                                    }
                                    // A candidate is created only when no reconciled record
                                    // exists; its id is "cand-" followed by the recognition id,
                                    // and it carries the ambiguity reason.
                                    if (reconciledRecord == null) {
                                        val occurredAt = recognition.occurredAt
                                        store.saveCandidate(
                                            FinanceCandidate(
                                                "cand-" + recognitionId, accountId, recognitionId,
                                                recognition.amountMinor, recognition.currency, recognition.payee,
                                                occurredAt, recognition.channel, 0, ambiguityReason,
                                                null, null, null, null, occurredAt, clock(), 520192
                                            )
                                        )
                                        changed = true
                                    }
                                    if (changed) {
                                        ChangeSignal.notifyChanged()
                                    }
                                    // Every exit from this branch returns null: the recognition is
                                    // parked, not booked.
                                    return result
                                }
                            }
                            // Without an existing booking, two more gates apply: a pending reason
                            // blocks booking unless identity is confirmed, and the raw text must
                            // satisfy CompletionTextMatcher.
                            if (existingBooking == null) {
                                if (pendingReason.isNotBlank() && !identityConfirmed) {
                                    return result
                                }
                                if (!CompletionTextMatcher.matches(recognition.rawText)) {
                                    return result
                                }
                            }
                            // Booking needs either the recognition's autoRecord flag or a
                            // confirmed identity; otherwise the result stays null.
                            val shouldRecord = recognition.autoRecord || identityConfirmed
                            if (shouldRecord) {
                                // The amount and currency must pass BookingRules. A settled
                                // reconciled record also blocks booking unless identity is
                                // confirmed.
                                if (BookingRules.isRecordable(reconciledCurrency, reconciledAmount) &&
                                    (identityConfirmed || reconciledRecord == null || !reconciledRecord.isSettled())
                                ) {
                                    // Takes the first available transaction id, in this order: the
                                    // existing booking, a non-blank provider token, a non-blank
                                    // reconciled id, and finally a locally derived id built from
                                    // account and reference.
                                    val transactionId = existingBooking?.transactionId
                                        ?: providerEventToken.takeIf { value -> value.isNotBlank() }
                                        ?: reconciledRecord?.transactionId?.takeIf { value -> value.isNotBlank() }
                                        ?: BookingRules.localTransactionId(accountId, normalizedReference)
                                    // Without a reconciled record, a candidate is built from the
                                    // reconciled amount and currency, with reason
                                    // "recovered_complete_payment".
                                    val candidate = if (reconciledRecord == null) {
                                        val occurredAt = recognition.occurredAt
                                        FinanceCandidate(
                                            "cand-" + recognitionId, accountId, recognitionId,
                                            reconciledAmount, reconciledCurrency, recognition.payee,
                                            occurredAt, recognition.channel, 0, "recovered_complete_payment",
                                            null, null, null, null, occurredAt, clock(), 520192
                                        )
                                    } else {
                                        reconciledRecord
                                    }
                                    // An existing booking is reused unchanged; only a new booking
                                    // is assembled from the recognition and candidate.
                                    val booking: LocalPaymentBooking = if (existingBooking == null) {
                                        // Throws NullPointerException when neither the reconciled
                                        // record nor the recognition supplied an amount.
                                        val amountValue = reconciledAmount!!
                                        // Locale.ROOT keeps the uppercasing independent of the
                                        // device locale, so "usd" always becomes "USD".
                                        val upperCurrency = reconciledCurrency.uppercase(Locale.ROOT)
                                        val label = recordLabel(recognition)
                                        val summary = candidate.summary()
                                        // A label code is computed only for remotely verified
                                        // payments; otherwise it stays null.
                                        val labelCode = if (alreadyVerifiedRemotely) {
                                            AmountText.codeOf(recordLabel(recognition))
                                        } else {
                                            null
                                        }
                                        val capturedAt = candidate.capturedAt()
                                        val sourcePackage = recognition.sourcePackage
                                        val channel = recognition.channel
                                        val identityId = recognition.identityId
                                        // Marks the booking "synced" when a provider token or a
                                        // non-blank reconciled transaction id exists. Otherwise
                                        // the caller's reason, such as "identity_pending", is
                                        // stored as the sync status.
                                        val syncStatus = if (providerEventToken.isBlank()) {
                                            val remoteTransactionId = reconciledRecord?.transactionId
                                            if (remoteTransactionId != null && remoteTransactionId.isNotBlank()) {
                                                "synced"
                                            } else {
                                                reason
                                            }
                                        } else {
                                            "synced"
                                        }
                                        LocalPaymentBooking(
                                            accountId, normalizedReference, recognitionId, transactionId,
                                            amountValue, upperCurrency, label, summary, capturedAt,
                                            sourcePackage, channel, identityId, syncStatus, clock(), labelCode
                                        )
                                    } else {
                                        existingBooking
                                    }
                                    // A provider event settles the archive ambiguity, so that
                                    // specific reason is cleared; any other pending reason is
                                    // kept.
                                    val finalReason = if (providerEventToken.isNotBlank() &&
                                        pendingReason == "archive_identity_ambiguous"
                                    ) {
                                        ""
                                    } else {
                                        pendingReason
                                    }
                                    val recordedRecognition = PaymentRecognitionRecord.copyOf(
                                        recognition, null, "FINANCE_RECORDED", null, normalizedReference,
                                        null, null, null, null, clock(), false, finalReason,
                                        null, null, null, null, false, null, 0L, 268140411
                                    )
                                    // Stores the booking, the FINANCE_RECORDED recognition and the
                                    // candidate marked "confirmed" with the chosen transaction id
                                    // in one call.
                                    store.recordLocalBooking(
                                        booking,
                                        recordedRecognition,
                                        FinanceCandidate.copyOf(
                                            candidate, "confirmed", null, null, null, null, null, null, null, null,
                                            null, transactionId, clock(), 786423
                                        )
                                    )
                                    // Every non-final step is saved as CONFIRMED; steps already
                                    // CONFIRMED are saved unchanged.
                                    val openSteps = store.pendingSteps(accountId, recognitionId)
                                        .filter { step -> !step.status.isFinal() }
                                    for (step in openSteps) {
                                        var confirmedStep = step
                                        if (confirmedStep.status != StepStatus.CONFIRMED) {
                                            confirmedStep = RecognitionStep.copyOf(
                                                confirmedStep, null, null, StepStatus.CONFIRMED, 0, null, null, 0, 31743
                                            )
                                        }
                                        store.saveStep(confirmedStep)
                                    }
                                    // Publishes the event and notification only on the transition
                                    // into FINANCE_RECORDED, so re-running for an already recorded
                                    // recognition does not notify again.
                                    if (recognitionState != "FINANCE_RECORDED") {
                                        val now = clock()
                                        val event = RecognitionEvent(
                                            recognitionId,
                                            RecognitionEventType.FINANCE_RECORDED,
                                            now,
                                            recognition.notificationId
                                        )
                                        val notificationId = recognition.notificationId
                                        val amountValue = reconciledAmount!!
                                        // The body starts with the formatted label and amount,
                                        // followed by fixed text.
                                        val body = AmountText.format(recordLabel(recognition), amountValue) +
                                            " \u5df2\u8bb0\u5f55\u5230\u672c\u673a\u8d26\u672c\uff0c\u5c06\u81ea\u52a8\u540c\u6b65"
                                        // Reuses the recognition's notificationId, which also
                                        // appears in the event above.
                                        val notice = NotificationSpec(
                                            notificationId, 48, recognitionId,
                                            "Aeris \u00b7 \u5df2\u8bb0\u5f55\u5230\u8d22\u52a1", body, null
                                        )
                                        coordinator.publish(RecognitionUpdate(event, notice))
                                    }
                                    // The returned booking is either the new one or the reused
                                    // existing one.
                                    result = booking
                                }
                            }
                        }
                    }
                }
                result
            }
            else -> {
                // Each cast throws ClassCastException if the slots were not filled by the mode 1
                // constructor.
                val submitPair = coordinator as (String, String) -> Any?
                val submitSingle = accountId as (String) -> Any?
                val firstInput = recognitionId as InputState
                val secondInput = providerEventToken as InputState
                val singleInput = reason as InputState
                // The inputs are cleared only after the submit call returns, so a throwing submit
                // leaves the typed text in place. A non-String value fails the cast before
                // anything is submitted.
                if (alreadyVerifiedRemotely) {
                    submitPair(firstInput.value as String, secondInput.value as String)
                    firstInput.value = ""
                    secondInput.value = ""
                } else {
                    submitSingle(singleInput.value as String)
                    singleInput.value = ""
                }
                Unit
            }
        }
    }
}
