package unnamed

/**
 * One history row: a stored snapshot (revision) of a notification with its instance's state. The
 * list is keyed by [snapshotId]; [id] is the notification instance, so several rows can share it.
 * The detail screen reads the same row as its notification.
 */
data class NotificationDetail(
    val snapshotId: String,
    val id: String,
    val packageName: String,
    val status: String,
    val revisionCount: Int,
    val pinned: Boolean,
    val isGroupSummary: Boolean,
    val linkedToLedger: Boolean,
    val title: String,
    val text: String,
    val bigText: String,
    val subText: String,
    val infoText: String,
    val summaryText: String,
    val textLines: List<String>,
    val postedAt: Long,
    val parsedType: String,
    val direction: String,
    val amountMinor: Long,
    val currency: String,
    val counterparty: String,
    val structuredEventId: String,
) {
    /** A favorite is a pinned notification: retention never deletes it. */
    val isFavorite: Boolean get() = pinned
}

typealias Key = NotificationDetail

/**
 * A history query: text to find, one source package or all (""), pinned rows first, and the page.
 * The view model keeps the third value in its pinnedOnly state, which starts true and which nothing
 * in the screen switches: it orders pinned rows on top rather than hiding the others.
 */
data class SearchRequest(
    val query: String,
    val systemPackage: String,
    val pinnedFirst: Boolean,
    val limit: Int,
    val offset: Int,
)

/** Counters of an account's stored history. */
data class HistoryStats(
    val notificationCount: Int,
    val snapshotCount: Int,
    val appCount: Int,
    val latestCapturedAt: Long,
)

/** One source app seen in the history, whether its capture is on, and how many notifications it left. */
data class AppFilter(val packageName: String, val enabled: Boolean, val notificationCount: Int)

typealias HistoryPage = HistoryRead
