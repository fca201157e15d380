/*
 * Immutable data holder with three counts and a success flag, plus optional collections and
 * metadata that default to empty, false, zero, or -1 for the version.
 */
package unnamed

internal data class ObservationResult(
    val refreshed: Int,
    val confirmed: Int,
    val ignored: Int,
    val ok: Boolean,
    val observedStates: Map<String, Any> = emptyMap(),
    val completeObservation: Boolean = false,
    val pendingEventIds: Set<String> = emptySet(),
    val pendingCount: Int = 0,
    val pendingRecords: List<Any> = emptyList(),
    val fromCache: Boolean = false,
    val accountId: String = "",
    val observationVersion: Long = -1L,
    val observedAtMs: Long = 0L
) {
    /**
     * Prints "Result(" instead of the class name and lists all thirteen fields in declaration
     * order.
     */
    override fun toString(): String =
        "Result(refreshed=" + refreshed + ", confirmed=" + confirmed + ", ignored=" + ignored + ", ok=" + ok +
            ", observedStates=" + observedStates + ", completeObservation=" + completeObservation +
            ", pendingEventIds=" + pendingEventIds + ", pendingCount=" + pendingCount + ", pendingRecords=" +
            pendingRecords + ", fromCache=" + fromCache + ", accountId=" + accountId + ", observationVersion=" +
            observationVersion + ", observedAtMs=" + observedAtMs + ")"
}
