package uk.ralnetec.app.task21.store

/**
 * A payment awaiting review (a row of payment_candidates); has-flags mark which values are present.
 */
data class PaymentCandidateEntity(
    val candidateId: String,
    val accountId: String,
    val recognitionId: String,
    val status: String,
    val amountMinor: Long,
    val hasAmount: Int,
    val direction: String,
    val category: String,
    val merchant: String,
    val occurredAtMs: Long,
    val channel: String,
    val confidence: Int,
    val reason: String,
    val editedAmountMinor: Long,
    val hasEditedAmount: Int,
    val editedDirection: String,
    val editedCategory: String,
    val editedMerchant: String,
    val editedOccurredAtMs: Long,
    val hasEditedOccurredAt: Int,
    val editedNote: String,
    val financeTransactionId: String,
    val createdAtMs: Long,
    val updatedAtMs: Long,
) {
    /** The transaction a candidate is confirmed against. */
    fun copy(status: String, transactionId: String, updatedAtMs: Long) =
        copy(status = status, financeTransactionId = transactionId, updatedAtMs = updatedAtMs)
}
