/*
 * Renders the scrollable detail screen for one stored notification: a header with back button and
 * source name, the posting time, an optional revision history, a favorite toggle, then labelled
 * fields for whichever content, image, recognition and source data are present. The caller owns
 * all state. The expansion flag and both image holders are MutableStates only read or flipped
 * here, and history loading, favoriting and navigation happen only through the passed callbacks.
 * Placeholder fields appear only when captureMode or the image flag says the data was not
 * readable, so an empty notification otherwise just omits those fields.
 */
package unnamed

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import uk.ralnetec.app.task21.store.NotificationRevisionEntity

@Composable
internal fun NotificationDetailContent(
    notification: NotificationDetail,
    expanded: MutableState<Boolean>,
    versions: List<NotificationRevisionEntity>,
    onLoadHistory: () -> Unit,
    captureMode: String,
    sourceText: String,
    onBack: () -> Unit,
    onToggleFavorite: () -> Unit,
    favoriteEnabled: Boolean,
    imageState: MutableState<Bitmap?>,
    imageUnavailable: MutableState<Boolean>,
) {
    // Padding is applied after verticalScroll, so the 16dp inset scrolls with the content; every
    // child is separated by 8dp.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Button(onClick = onBack, shape = DetailButtonShape) { BackButtonContent() }
            Spacer(modifier = Modifier.width(12.dp))
            // maxLines = 1 keeps a long source name from wrapping, so the header stays a single
            // row.
            Text(sourceText, maxLines = 1, style = MaterialTheme.typography.titleMedium)
        }
        Text(
            formatTimestamp(notification.postedAt),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
        // History controls appear only when more than one revision exists; a single revision has
        // nothing else to show.
        if (notification.revisionCount > 1) {
            // The toggle writes the caller's holder directly, so the expanded state lasts only as
            // long as the caller keeps that holder.
            Button(onClick = { expanded.value = !expanded.value }, shape = DetailButtonShape) {
                HistoryToggleContent(expanded)
            }
            // Expanding shows only the versions already passed in and does not itself call
            // onLoadHistory, so an empty list shows just the count line.
            if (expanded.value) {
                Text(
                    "已加载 ${versions.size} 条历史快照，完整历史保存在本机。",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                versions.forEach { version ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = DetailCardShape,
                        color = MaterialTheme.colorScheme.surfaceVariant,
                    ) {
                        RevisionSnapshot(version)
                    }
                }
                // More revisions exist than are loaded so far
                if (versions.size < notification.revisionCount) {
                    // For example, revisionCount 5 with 3 loaded keeps this button; once all 5 are
                    // loaded it disappears.
                    Button(onClick = onLoadHistory) { LoadMoreHistoryContent() }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled when favoriteEnabled is false; the note beside it follows
            // notification.isFavorite, so it changes only when the caller passes an updated
            // notification.
            Button(onClick = onToggleFavorite, enabled = favoriteEnabled, shape = DetailButtonShape) {
                FavoriteButtonContent(notification)
            }
            // weight(1f) gives the note the remaining row width, so it wraps instead of pushing
            // the button aside.
            Text(
                if (notification.isFavorite) "已收藏：保存期限内不会被自动删除" else "收藏后不会被自动删除",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Status must equal exactly "removed"; any other value, including other casing, shows no
        // badge.
        if (notification.status == "removed") {
            Surface(
                shape = DetailCardShape,
                color = MaterialTheme.colorScheme.surfaceVariant,
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            ) {
                RemovedBadgeContent()
            }
        }
        if (notification.title.isNotBlank()) DetailField("标题", notification.title)
        // Use the first text field that carries anything readable
        val body = notification.bigText.ifBlank {
            notification.text.ifBlank {
                notification.summaryText.ifBlank {
                    // textLines is the last resort; an empty list joins to an empty string and
                    // leaves the body blank.
                    notification.infoText.ifBlank { notification.textLines.joinToString("\n") }
                }
            }
        }
        // With no readable body, a placeholder is shown only for captureMode "none"; other modes
        // omit the content field entirely.
        if (body.isNotBlank()) {
            DetailField("内容", body)
        } else if (captureMode == "none") {
            // Group summaries get a separate label and message from ordinary notifications.
            DetailField(
                if (notification.isGroupSummary) "通知分组摘要" else "通知内容",
                if (notification.isGroupSummary) "系统生成的通知分组摘要未提供可读取文字。" else "原通知未提供可读取文字。",
            )
        }
        // Read once, so the null check and the Image use the same bitmap.
        val bitmap = imageState.value
        if (bitmap != null) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text("图片", style = MaterialTheme.typography.labelLarge)
                // FillWidth scales the bitmap to the column width and keeps its aspect ratio, so
                // its height follows the image.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "通知图片",
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    alignment = Alignment.Center,
                    contentScale = ContentScale.FillWidth,
                )
            }
        } else if (captureMode == "unavailable" || imageUnavailable.value) {
            // Shown only when no bitmap is loaded and either the capture mode or the caller's flag
            // marks the image unreadable.
            DetailField(
                "图片内容不可用",
                "该通知包含图片，但 Android 未提供可读取的图片数据（或照片读取权限只允许「部分照片」）；通知元数据已完整保存，可在权限中心开启完整截图读取后重新接收。",
            )
        }
        // Sub-text, summary and text lines get their own fields even when one of them already
        // supplied the body above.
        if (notification.subText.isNotBlank()) DetailField("副标题", notification.subText)
        if (notification.summaryText.isNotBlank()) DetailField("摘要", notification.summaryText)
        if (notification.textLines.isNotEmpty()) {
            DetailField("多行内容", notification.textLines.joinToString("\n"))
        }
        // Skipped only when all three are empty at once: blank counterparty, non-positive amount
        // and a type of exactly UNPARSED; any one present shows the field.
        if (!(notification.counterparty.isBlank() && notification.amountMinor <= 0L && notification.parsedType == "UNPARSED")) {
            val recognition = buildString {
                // A blank parsedType still passes the check above and is shown as UNPARSED.
                append(notification.parsedType.ifBlank { "UNPARSED" })
                // UNKNOWN is treated like a blank direction and left out.
                if (notification.direction.isNotBlank() && notification.direction != "UNKNOWN") {
                    append(" · " + notification.direction)
                }
                if (notification.amountMinor > 0L) {
                    // Amounts are in minor units: 12345 with currency "cny" gives " · ¥123.45",
                    // and with "USD" gives " · USD 123.45".
                    val currency = notification.currency
                    append(
                        " · " + (if (currency.equals("CNY", ignoreCase = true)) "¥" else "$currency ") +
                            "%.2f".format(notification.amountMinor / 100.0)
                    )
                }
                if (notification.counterparty.isNotBlank()) {
                    append(" · " + notification.counterparty)
                }
                if (notification.linkedToLedger) {
                    append(" · 已关联财务")
                }
            }
            DetailField("识别结果", recognition)
        }
        // The source row always appears; the package row appears only when it differs from the
        // source text and is not blank.
        DetailField("来源应用", sourceText)
        if (sourceText != notification.packageName && notification.packageName.isNotBlank()) {
            DetailField("系统包", notification.packageName)
        }
        if (notification.structuredEventId.isNotBlank()) {
            DetailField("结构化事件标识", notification.structuredEventId)
        }
    }
}
