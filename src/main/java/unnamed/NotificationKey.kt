package unnamed

/**
 * The current status of one payment notification, stamped when it was accepted; the notification
 * id stays the same for every later status of the same source key.
 */
data class NotificationKey(
    val sourceKey: String,
    val status: PaymentStatus2,
    val updatedAtEpochMillis: Long,
    val notificationId: Int,
)
