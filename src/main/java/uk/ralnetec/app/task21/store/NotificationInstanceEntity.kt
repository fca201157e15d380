package uk.ralnetec.app.task21.store

/**
 * One captured notification of an account (a row of notification_instances); its text lives in its revisions.
 */
data class NotificationInstanceEntity(
    val instanceId: String,
    val accountId: String,
    val identityKey: String,
    val sourcePackage: String,
    val sourceType: String,
    val notificationKey: String,
    val notificationId: Int,
    val tag: String,
    val groupKey: String,
    val channelId: String,
    val postTime: Long,
    val firstSeenAt: Long,
    val lastSeenAt: Long,
    val removedAt: Long,
    val status: String,
    val revisionCount: Int,
    val latestRevisionId: String,
    val isGroup: Int,
    val isGroupSummary: Int,
    val financeLinked: Int,
    val financeState: String,
    val financeTransactionId: String,
    val pinned: Int,
    val pinnedAt: Long,
)
