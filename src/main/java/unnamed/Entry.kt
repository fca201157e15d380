package unnamed

/**
 * One stored notification event; sourceUid may be null.
 */
data class Entry(
  val eventId: String,
  val seenAt: Long,
  val evidence: String,
  val removedAt: Long,
  val amountHash: String,
  val direction: String,
  val channelHash: String,
  val referenceHash: String,
  val messageHash: String,
  val postTime: Long,
  val sourceUid: Int?,
)
