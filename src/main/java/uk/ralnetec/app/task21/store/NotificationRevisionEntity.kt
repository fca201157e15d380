package uk.ralnetec.app.task21.store

/**
 * One content version of a notification instance (a row of notification_revisions).
 */
data class NotificationRevisionEntity(
    val revisionId: String,
    val instanceId: String,
    val accountId: String,
    val title: String,
    val text: String,
    val bigText: String,
    val subText: String,
    val infoText: String,
    val summaryText: String,
    val textLines: String,
    val contentHash: String,
    val capturedAt: Long,
    val parseStatus: String,
    val direction: String,
    val amountMinor: Long,
    val currency: String,
    val merchant: String,
    val confidence: Int,
    val mediaPath: String,
    val mediaMime: String,
    val mediaState: String,
    val mediaFingerprint: String,
    val mediaFingerprintAlt: String,
    val mediaOrigin: String,
    val sourceEventId: String,
    val archiveKind: String,
)
