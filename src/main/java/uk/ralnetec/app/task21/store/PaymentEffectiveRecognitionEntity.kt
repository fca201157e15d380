package uk.ralnetec.app.task21.store

/**
 * The effective state of a recognition after reconciliation (payment_effective_recognitions).
 */
data class PaymentEffectiveRecognitionEntity(
    val accountId: String,
    val recognitionId: String,
    val canonicalRecognitionId: String,
    val amountMinor: Long,
    val financialPhase: String,
    val lifecycleOperation: String,
    val lifecycleRevision: Long,
    val lifecycleReference: String,
    val providerReference: String,
    val referenceNamespace: String,
    val operationId: String,
    val excluded: Int,
)
