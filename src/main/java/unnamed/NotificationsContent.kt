@file:JvmName("NotificationsContent")

package unnamed

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.compose.LifecycleResumeEffect
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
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
    // Notification access is read again once the user comes back from the system settings.
    val accessAsked = remember { mutableStateOf<Any?>(false) }
    val accessOn = remember(accessAsked.value) { notificationAccessOn(context) }
    LifecycleResumeEffect(model) {
        if (accessAsked.value == true) accessAsked.value = false
        // The history is read when the tab is first shown and again on coming back (notifications captured while the
        // app was away), not on leaving a notification's detail.
        scope.launch { model.reload() }
        onPauseOrDispose { }
    }
    LaunchedEffect(model) {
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
    val pending = remember { NotificationViewModel() }
    LaunchedEffect(model) {
        model.refreshPaymentSummary()
        pending.pendingCount.value = model.candidateCount.value
        pending.localCount.value = model.unmatchedCandidateCount.value
        pending.verified.value = model.sessionReady.value
    }
    // Changing tabs reads the tab's data again.
    val navigator = remember(model) {
        TabNavigator { index -> scope.launch { if (index == 1) model.loadAppFilters() else if (index == 2) model.loadRules() } }
    }
    Column(modifier.verticalScroll(scroll).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (!accessOn) {
            SectionCard(Modifier.fillMaxWidth(), null) { ComposeLambdaHolder(action, context, accessAsked).invoke(currentComposer, 0) }
        }
        if (pending.pendingCount.value > 0) {
            SectionCard(Modifier.fillMaxWidth(), null) { ComposeLambdaHolder(pending, onNotice, dismiss, 5).invoke(currentComposer, 0) }
        }
        // material3's TabRow (ComposeLambdaHolder kind 9 is its measure) around the tabs of kind 6.
        TabRow(tab.intValue, Modifier.fillMaxWidth()) { ComposeLambdaHolder(navigator, view, tab, 6).invoke(currentComposer, 0) }
        when (tab.intValue) {
            0 -> HistoryList(model, scope, scroll, view, context)
            1 -> AppList(model, scope, tab)
            else -> RuleSection(model, scope)
        }
    }
}

/** Whether this app's notification listener is in the system's list of enabled listeners. */
private fun notificationAccessOn(context: Context): Boolean =
    Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners").orEmpty().split(":")
        .any { ComponentName.unflattenFromString(it) == ComponentName(context, RalnetecNotificationListenerService::class.java) }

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
    val delete = { keys: List<String> -> scope.launch { runCatching { model.deleteSnapshots(keys) }.onFailure { Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show() } } }
    // Rows marked by a long click can be deleted together.
    if (model.selection.isNotEmpty()) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            IconButton(onClick = { delete(model.selection.toList()) }) { Field(HistoryLabels.deleteIcon) }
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
                { delete(listOf(item.snapshotId)) },
                appLabel(context, item.packageName), body, item.status == "removed", if (item.pinned) "已收藏" else item.parsedType,
            ).invoke(this@HistoryList, currentComposer, 0)
        }
    }
}

/**
 * A history row's content (the row itself is [ComposeStateContent]): the record card
 * ([ComposeLambdaHolder] kind 0, whose button deletes the row), its badges and the favourite button.
 */
@Composable
fun HistoryRowContent(
    scope: CoroutineScope, model: CollectFlow, item: NotificationDetail, onDelete: () -> Unit, marked: MutableState<Boolean>,
    title: String, message: String, removed: Boolean, tag: String,
) {
    val scroll = rememberScrollState()
    val view = LocalView.current
    val direction = FinanceDirection.values().firstOrNull { it.name.equals(item.direction, ignoreCase = true) } ?: FinanceDirection.UNKNOWN
    val record = HistoryRow(
        title, item.postedAt, item.title, message, item.subText.ifBlank { item.summaryText }, item.infoText, item.counterparty, direction, item.amountMinor, item.currency,
    )
    Column {
        ComposeLambdaHolder(record, tag, onDelete, 0).invoke(currentComposer, 0)
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ScreenContentLambda(scope, model, item, scroll, view, {}).invoke(this, currentComposer, 0)
            if (item.pinned) Field(HistoryLabels.pinnedBadge)
            if (removed) Field(HistoryLabels.removedBadge)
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
            // The titled action (ComposeLambdaHolder kind 12): the app and its count; it opens the app's history.
            ComposeLambdaHolder(appLabel(LocalContext.current, app.packageName), "${app.notificationCount} 条通知", {
                scope.launch { model.selectPackage(app.packageName) }
                tab.intValue = 0
            }, 0).invoke(currentComposer, 0)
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
