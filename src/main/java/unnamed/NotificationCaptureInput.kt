package unnamed

import android.graphics.Bitmap

/**
 * As a data class, equality and hashCode cover every field, including mediaBitmap under Bitmap's
 * own equals.
 */
data class NotificationCaptureInput(
    val sourcePackage: String,
    val sourceType: String,
    val notificationKey: String,
    val notificationId: Int,
    val tag: String,
    val groupKey: String,
    val channelId: String,
    val postTime: Long,
    val isGroup: Boolean,
    val isGroupSummary: Boolean,
    val isOngoing: Boolean,
    val isForegroundService: Boolean,
    val title: String,
    val text: String,
    val bigText: String,
    val subText: String,
    val infoText: String,
    val summaryText: String,
    val textLines: List<String>,
    val messageIdentity: String,
    val mediaPath: String,
    val mediaMime: String,
    val mediaState: String,
    val mediaOrigin: String,
    val mediaSourceUri: String,
    val mediaBitmap: Bitmap?,
    val screenshotEvent: Boolean,
    val mediaFingerprint: String,
    val identityOverride: String,
    val eventTimeMs: Long,
    val receivedAtMs: Long,
    val paymentEventId: String,
    val coalesceWithPrevious: Boolean,
    val archiveKind: String,
    val sourceUid: Int?,
)
