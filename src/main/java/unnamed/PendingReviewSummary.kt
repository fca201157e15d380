/*
 * Immutable value bundling pending review records with their counts and a truncation flag.
 */
package unnamed

data class PendingReviewSummary(
    val observedAt: String,
    val totalCount: Int,
    val hintCount: Int,
    val candidateCount: Int,
    val truncated: Boolean,
    val records: List<PendingReviewRecord>
)
