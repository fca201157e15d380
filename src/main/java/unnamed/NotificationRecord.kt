package unnamed

import uk.ralnetec.app.task21.FinanceDirection

/** One notification of the old archive file (fifteen tab-separated fields). */
data class NotificationRecord(
    val id: String,
    val title: String,
    val body: String,
    val subtitle: String,
    val channel: String,
    val sender: String,
    val icon: String,
    val color: String,
    val timestampMillis: Long,
    val priority: Priority,
    val direction: FinanceDirection,
    val durationMillis: Long,
    val link: String,
    val note: String,
    val count: Int,
) {
    /** The notification priority levels of Android's Notification.PRIORITY_* constants. */
    enum class Priority { MIN, LOW, DEFAULT, HIGH, MAX }
}

/** The archive's records as read, oldest first as stored. */
class RecordsView(records: List<NotificationRecord>) : List<NotificationRecord> by records

object FileUtils {
    @JvmStatic
    fun copyFile(source: java.io.File, target: java.io.File) {
        source.copyTo(target, overwrite = true)
    }
}
