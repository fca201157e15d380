package unnamed

/**
 * An accepted transition: the new key and the notification to post for it.
 */
data class NotificationPair(val record: NotificationKey, val payload: NotificationPayload) : TransitionResult
