/*
 * Plain value record for one finance entry; data class equality compares all eleven fields.
 */
package unnamed

data class FinanceDraft(
    val accountId: String,
    val candidateId: String,
    val recognitionId: String,
    val amountMinor: Long,
    val direction: String,
    val category: String,
    val merchant: String,
    val occurredAtMs: Long,
    val channel: String,
    val note: String,
    val userEdited: Boolean
)
