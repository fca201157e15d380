/*
 * Row of one recognised payment for an account, tying the source notification and upload event to
 * parsed amount, currency, direction, merchant and lifecycle fields.
 */
package uk.ralnetec.app.task21.store

/**
 * The amount is held in minor units beside an Int hasAmount flag, completionConfirmed is also an
 * Int, while the currency review fields are Booleans.
 */
data class PaymentRecognitionEntity(
    val recognitionId: String,
    val accountId: String,
    val state: String,
    val notificationId: Int,
    val sourcePackage: String,
    val sourceType: String,
    val sourceEventId: String,
    val uploadEventId: String,
    val paymentChannel: String,
    val amountMinor: Long,
    val hasAmount: Int,
    val currency: String,
    val direction: String,
    val merchant: String,
    val providerReference: String,
    val createdAtMs: Long,
    val updatedAtMs: Long,
    val completionConfirmed: Int,
    val sourceUid: Int,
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
)
