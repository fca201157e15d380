/*
 * Reports how many entities a flush uploaded and which ones were rejected.
 */
package unnamed

public data class FlushOutcome(
    val uploaded: Int,
    val rejected: List<PendingEntity>
);
