package uk.ralnetec.app.task21.payment

/**
 * Immutable snapshot whose changes go through copy(). amountMinor and sourceUid are nullable, so a
 * record can exist without an amount or a source uid.
 */
data class PaymentRecognitionRecord(
    val recognitionId: String,
    val accountId: String,
    val state: String,
    val notificationId: Int,
    val sourcePackage: String,
    val sourceType: String,
    val sourceEventId: String,
    val uploadEventId: String,
    val paymentChannel: String,
    val amountMinor: Long?,
    val currency: String,
    val direction: String,
    val merchant: String,
    val providerReference: String,
    val createdAtMs: Long,
    val updatedAtMs: Long,
    val completionConfirmed: Boolean,
    val sourceUid: Int?,
    val identityReviewReason: String,
    val financialPhase: String,
    val lifecycleReference: String,
    val referenceNamespace: String,
    val currencyEvidence: String,
    val currencyReviewRequired: Boolean,
    val currencyDecisionSource: String,
    val currencyReviewNotified: Boolean,
    val lifecycleOperation: String,
    val lifecycleRevision: Long
) {
    /** The names the ledger code reads: the event id a booking is kept under, the captured event's key, the id. */
    val eventId: String get() = uploadEventId
    val sourceKey: String get() = sourceEventId
    val id: String get() = recognitionId
    /** The server event a recognition is linked to once uploaded (blank: not linked yet). */
    val linkedReference: String get() = uploadEventId
    val occurredAtMs: Long get() = createdAtMs
    /** The names a staged reconciliation checks: status, review reason, source app and channel, the app's instance (its uid). */
    val status: String get() = state
    val reason: String get() = identityReviewReason
    val provider: String get() = sourcePackage
    val channel: String get() = paymentChannel
    val providerInstance: Int? get() = sourceUid
    /** The payment's completion was seen (its lifecycle proven); a lifecycle is kept in the payment's currency. */
    val lifecycleProven: Boolean get() = completionConfirmed
    val lifecycleCurrency: String get() = currency

    /** A copy under the staged reconciliation's names; the record keeps no unread flag, so that one has nothing to set. */
    fun copy(
        status: String, id: String = recognitionId, sourceKey: String = sourceEventId, eventId: String = uploadEventId,
        reason: String = identityReviewReason, financialPhase: String = this.financialPhase,
        lifecycleOperation: String = this.lifecycleOperation, lifecycleRevision: Long = this.lifecycleRevision, unread: Boolean = false,
    ) = copy(
        recognitionId = id, state = status, sourceEventId = sourceKey, uploadEventId = eventId, identityReviewReason = reason,
        financialPhase = financialPhase, lifecycleOperation = lifecycleOperation, lifecycleRevision = lifecycleRevision,
    )
}
