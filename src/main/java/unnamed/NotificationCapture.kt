package unnamed

/**
 * Only the fields through subText are required. Parse and media fields default to an unparsed,
 * media-less capture with zero amount and confidence, and currency CNY.
 */
data class NotificationCapture(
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
    val title: String,
    val text: String,
    val bigText: String,
    val subText: String,
    val infoText: String = "",
    val summaryText: String = "",
    val textLines: List<String> = emptyList(),
    val parseStatus: String = "UNPARSED",
    val direction: String = "UNKNOWN",
    val amountMinor: Long = 0,
    val currency: String = "CNY",
    val merchant: String = "",
    val confidence: Int = 0,
    val mediaPath: String = "",
    val mediaMime: String = "",
    val mediaState: String = "none",
    val identityOverride: String = "",
    val mediaFingerprint: String = "",
    val mediaFingerprintAlt: String = "",
    val mediaOrigin: String = "",
    val sourceEventId: String = "",
    val coalesceWithPrevious: Boolean = false,
    val archiveKind: String = "message"
)
