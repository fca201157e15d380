package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import uk.ralnetec.app.task21.store.NotificationRevisionEntity

// The pieces NotificationDetailContent draws with.

val DetailButtonShape = RoundedCornerShape(12.dp)

val DetailCardShape = RoundedCornerShape(8.dp)

/** Month-day hour:minute in the device's time zone, as the history rows show times. */
fun formatTimestamp(millis: Long): String = SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(Date(millis))

@Composable
fun DetailField(label: String, value: String) {
    Column(Modifier.fillMaxWidth()) {
        Text(label, style = MaterialTheme.typography.labelLarge)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
fun BackButtonContent() = Text("返回")

/** The label names what a tap does. */
@Composable
fun HistoryToggleContent(expanded: MutableState<Boolean>) = Text(if (expanded.value) "收起历史" else "查看历史")

@Composable
fun LoadMoreHistoryContent() = Text("加载更早的快照")

@Composable
fun FavoriteButtonContent(notification: NotificationDetail) = Text(if (notification.isFavorite) "取消收藏" else "收藏")

@Composable
fun RemovedBadgeContent() = Text("已从系统通知栏移除", modifier = Modifier.padding(8.dp))

/** One stored revision: when it was captured and the first readable text it carries. */
@Composable
fun RevisionSnapshot(version: NotificationRevisionEntity) {
    val lines = JSONArray(version.textLines.ifBlank { "[]" })
    val body = version.bigText.ifBlank { version.text.ifBlank { version.summaryText.ifBlank { List(lines.length()) { lines.optString(it) }.joinToString("\n") } } }
    Column(Modifier.padding(8.dp)) {
        Text(formatTimestamp(version.capturedAt), style = MaterialTheme.typography.labelSmall)
        if (version.title.isNotBlank()) Text(version.title, style = MaterialTheme.typography.titleSmall)
        if (body.isNotBlank()) Text(body, style = MaterialTheme.typography.bodySmall)
    }
}
