package unnamed

/**
 * A status notification to post. A higher priority sorts above a lower one; actionTarget, when
 * set, is what the notification opens.
 */
data class NotificationPayload(
    val notificationId: Int,
    val priority: Int,
    val sourceKey: String,
    val title: String,
    val text: String,
    val actionTarget: String?,
) {
    /**
     * A payload that asks the user to act on actionTarget: high priority when it is urgent, low
     * while the app is still waiting.
     */
    constructor(notificationId: Int, sourceKey: String, title: String, text: String, actionTarget: String, urgent: Boolean) :
        this(notificationId, if (urgent) PRIORITY_URGENT else PRIORITY_WAITING, sourceKey, title, text, actionTarget)

    private companion object {
        const val PRIORITY_URGENT = 48

        const val PRIORITY_WAITING = 32
    }
}
