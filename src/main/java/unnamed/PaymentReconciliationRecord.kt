package unnamed

/**
 * A payment operation awaiting review or booking (a row of payment_candidates): the amount and
 * direction the recognition proposes, the user's edits beside them, and the ledger entry it was
 * booked as once confirmed.
 */
data class PaymentReconciliationRecord(
    val id: String,
    val accountId: String,
    val recognitionId: String,
    val status: String,
    val amountMinor: Long?,
    val direction: String,
    val category: String,
    val merchant: String,
    val occurredAtMs: Long,
    val channel: String,
    val confidence: Int,
    val reviewReason: String,
    val editedAmountMinor: Long?,
    val editedDirection: String,
    val editedCategory: String,
    val editedMerchant: String,
    val editedOccurredAtMs: Long?,
    val editedNote: String,
    val ledgerEntryId: String,
    val createdAtMs: Long,
    val updatedAtMillis: Long,
) {
    /** An operation the user has edited keeps the user's values: new evidence no longer rewrites it. */
    fun isFrozen(): Boolean = editedAmountMinor != null || editedDirection.isNotBlank() ||
        editedCategory.isNotBlank() || editedMerchant.isNotBlank() || editedOccurredAtMs != null || editedNote.isNotBlank()
}
