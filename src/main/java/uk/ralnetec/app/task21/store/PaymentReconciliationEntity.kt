package uk.ralnetec.app.task21.store

/**
 * Keeps the payload with its digest, plus before and result snapshots.
 */
data class PaymentReconciliationEntity(
    val accountId: String,
    val operationId: String,
    val payloadDigest: String,
    val payloadJson: String,
    val state: String,
    val reason: String,
    val beforeJson: String,
    val resultJson: String,
    val createdAtMs: Long,
    val updatedAtMs: Long
)
