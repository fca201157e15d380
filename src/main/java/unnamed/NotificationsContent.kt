@file:JvmName("NotificationsContent")

package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.task21.store.NotificationRetention
import uk.ralnetec.app.task21.store.NotificationRevisionEntity

/**
 * The account screen's NOTIFICATIONS tab: the notification history over its view model
 * [CollectFlow], drawn by the first commit's compiled parts (the tab row, the access and pending
 * cards, the list rows of [ComposeStateContent], the rule section of [ScreenContentLambda], the
 * labels of [StringLabelLambda] and [DialogContentLambda]). [action], [onNotice] and [dismiss] are
 * the account screen's dialog and notice handlers.
 */
@Composable
fun NotificationsTab(snapshot: AccountSnapshot, action: () -> Unit, onNotice: () -> Unit, dismiss: () -> Unit, modifier: Modifier) {
    val context = LocalContext.current
    val view = LocalView.current
    val model = remember(snapshot.id) { CollectFlow(context, snapshot.id) }
    val scope = rememberCoroutineScope()
    val tab = remember { mutableIntStateOf(0) }
    val scroll = rememberScrollState()
    LaunchedEffect(model) {
        model.reload()
        model.loadAppFilters()
        model.loadRules()
    }
    val selected = model.selectedItem.value
    if (tab.intValue == 0 && selected != null) {
        @Suppress("UNCHECKED_CAST")
        NotificationDetailContent(
            selected, remember(selected.id) { mutableStateOf(false) }, model.revisions.value as List<NotificationRevisionEntity>,
            { scope.launch { model.loadMoreRevisions() } }, "none", appLabel(context, selected.packageName), { model.selectedItem.value = null },
            { scope.launch { model.togglePin(selected) } }, !model.isPending(selected), remember { mutableStateOf(null) }, remember { mutableStateOf(false) },
        )
        return
    }
    // Rows past the end of the list are read once it is scrolled to its end.
    LaunchedEffect(scroll.value >= scroll.maxValue, model.hasMore.value) {
        if (scroll.maxValue > 0 && scroll.value >= scroll.maxValue) model.loadMore()
    }
    Column(modifier.verticalScroll(scroll).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TabRow(selectedTabIndex = tab.intValue) {
            listOf("历史", "应用", "规则与保留").forEachIndexed { index, label ->
                Tab(selected = tab.intValue == index, onClick = { tab.intValue = index }, text = { Text(label) })
            }
        }
        when (tab.intValue) {
            0 -> HistoryList(model, scope, scroll, view, context)
            1 -> AppList(model, scope, tab)
            else -> RuleSection(model, scope)
        }
    }
}

private fun appLabel(context: Context, packageName: String): String = try {
    context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(packageName, 0)).toString()
} catch (e: PackageManager.NameNotFoundException) {
    packageName
}

@Composable
private fun ColumnScope.HistoryList(
    model: CollectFlow, scope: CoroutineScope, scroll: androidx.compose.foundation.ScrollState, view: android.view.View, context: Context,
) {
    OutlinedTextField(
        value = model.query.value,
        onValueChange = { model.query.value = it; scope.launch { model.reload() } },
        label = { Field(HistoryLabels.search) },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    if (model.packageFilter.value.isNotEmpty()) {
        TextButton(onClick = { scope.launch { model.selectPackage("") } }) { Label(HistoryLabels.clearFilter) }
    }
    val stats = model.stats.value
    Text("${stats.notificationCount} 条通知 · ${stats.snapshotCount} 个快照 · 已收藏 ${model.pinnedCount.value}", style = MaterialTheme.typography.bodySmall)
    if (model.errorMessage.value.isNotBlank()) Text(model.errorMessage.value, color = MaterialTheme.colorScheme.error)
    // Rows marked by a long click can be deleted together.
    if (model.selection.isNotEmpty()) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { val keys = model.selection.toList(); scope.launch { runCatching { model.deleteSnapshots(keys) } } }) { Label(HistoryLabels.delete) }
            TextButton(onClick = { model.selection.clear() }) { Label(HistoryLabels.cancelSelection) }
        }
    }
    for (item in model.items) {
        key(item.snapshotId) {
            val marked = remember { mutableStateOf(false) }
            marked.value = item.snapshotId in model.selection
            val body = item.bigText.ifBlank { item.text.ifBlank { item.summaryText.ifBlank { item.textLines.joinToString("\n") } } }
            ComposeStateContent(
                marked, remember { MutableInteractionSource() }, scope, model, item, scroll, view,
                { if (marked.value) model.selection.remove(item.snapshotId) else model.selection.add(item.snapshotId) },
                { scope.launch { runCatching { model.deleteSnapshots(listOf(item.snapshotId)) } } },
                item.title.ifBlank { appLabel(context, item.packageName) }, body, item.status == "removed", formatTimestamp(item.postedAt),
            ).invoke(this@HistoryList, currentComposer, 0)
        }
    }
}

/** A history row's content (the row itself is [ComposeStateContent]): text, badges, favourite and delete. */
@Composable
fun HistoryRow(
    scope: CoroutineScope, model: CollectFlow, item: NotificationDetail, onDelete: () -> Unit, marked: MutableState<Boolean>,
    title: String, message: String, removed: Boolean, tag: String,
) {
    val scroll = rememberScrollState()
    val view = LocalView.current
    Column(Modifier.padding(8.dp)) {
        Text(title, style = MaterialTheme.typography.titleSmall)
        if (message.isNotBlank()) Text(message, maxLines = 2, style = MaterialTheme.typography.bodySmall)
        Text(tag, style = MaterialTheme.typography.labelSmall)
        if (item.pinned) Field(HistoryLabels.pinnedBadge)
        if (removed) Field(HistoryLabels.removedBadge)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ScreenContentLambda(scope, model, item, scroll, view, {}).invoke(this, currentComposer, 0)
            IconButton(onClick = onDelete, enabled = !model.isPending(item)) { Field(HistoryLabels.deleteIcon) }
        }
    }
}

@Composable
private fun AppList(model: CollectFlow, scope: CoroutineScope, tab: androidx.compose.runtime.MutableIntState) {
    LaunchedEffect(Unit) { model.loadAppFilters() }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { scope.launch { model.setAllAppsEnabled(true) } }) { Label(HistoryLabels.selectAll) }
        TextButton(onClick = { scope.launch { model.setAllAppsEnabled(false) } }) { Label(HistoryLabels.selectNone) }
    }
    FilterChip(selected = model.packageFilter.value.isEmpty(), onClick = { scope.launch { model.selectPackage("") }; tab.intValue = 0 }, label = { Field(HistoryLabels.allApps) })
    for (app in model.appFilters.value) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = app.enabled, onCheckedChange = { scope.launch { model.setAppEnabled(app.packageName, it) } })
            TextButton(onClick = { scope.launch { model.selectPackage(app.packageName) }; tab.intValue = 0 }) {
                Text("${appLabel(LocalContext.current, app.packageName)} · ${app.notificationCount}")
            }
        }
    }
}

@Composable
private fun ColumnScope.RuleSection(model: CollectFlow, scope: CoroutineScope) {
    val days = remember { mutableIntStateOf(model.retentionDays.value) }
    days.intValue = model.retentionDays.value
    val editorOpen = remember { mutableStateOf(true) }
    val name = remember { mutableStateOf("") }
    val include = remember { mutableStateOf("") }
    val exclude = remember { mutableStateOf("") }
    Text("保存期限：${if (model.retentionDays.value == 0) "永久" else "${model.retentionDays.value} 天"}")
    ScreenContentLambda(model, days, scope, NotificationRetention.retentionDays, { d: Any? -> if (d == 0) "永久" else "$d 天" }, editorOpen)
        .invoke(this, currentComposer, 0)
    AnimatedVisibility(editorOpen.value) {
        ScreenContentLambda(model.rules.value, scope, model, name, include, exclude).invoke(this, currentComposer, 0)
    }
}
