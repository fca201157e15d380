package unnamed

/**
 * Result of ingesting one event; transactionId and candidateId may be null.
 */
data class IngestOutcome(
  val operationId: String,
  val eventId: String,
  val transactionId: String?,
  val candidateId: String?,
)
