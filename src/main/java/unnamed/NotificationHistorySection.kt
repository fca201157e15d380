package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import uk.ralnetec.app.task21.store.NotificationRetention
import uk.ralnetec.app.task21.store.NotificationRevisionEntity
import uk.ralnetec.app.task21.store.NotificationRuleEntity
import java.util.UUID

/**
 * The account page's notification history (tabs 历史, 应用, 规则与保留) over the history view model
 * [CollectFlow]: a compact stand-in for the first commit's tab and row composables, which are
 * compiled Compose code that stays out of the build.
 */
@Composable
fun NotificationHistorySection(accountId: String) {
    val context = LocalContext.current
    val model = remember(accountId) { CollectFlow(context, accountId) }
    val scope = rememberCoroutineScope()
    var tab by rememberSaveable { mutableStateOf(0) }
    LaunchedEffect(model) {
        model.reload()
        model.loadAppFilters()
        model.loadRules()
    }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TabRow(selectedTabIndex = tab) {
            listOf("历史", "应用", "规则与保留").forEachIndexed { index, label ->
                Tab(selected = tab == index, onClick = { tab = index }, text = { Text(label) })
            }
        }
        when (tab) {
            0 -> HistoryTab(model, context) { block -> scope.launch { block() } }
            1 -> AppsTab(model) { block -> scope.launch { block() } }
            else -> RulesTab(model, accountId) { block -> scope.launch { block() } }
        }
    }
}

private fun appLabel(context: Context, packageName: String): String = try {
    context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(packageName, 0)).toString()
} catch (e: PackageManager.NameNotFoundException) {
    packageName
}

@Composable
private fun HistoryTab(model: CollectFlow, context: Context, launch: (suspend () -> Unit) -> Unit) {
    val selected = model.selectedItem.value
    if (selected != null) {
        @Suppress("UNCHECKED_CAST")
        NotificationDetailContent(
            selected, remember(selected.id) { mutableStateOf(false) }, model.revisions.value as List<NotificationRevisionEntity>,
            { launch { model.loadMoreRevisions() } }, "none", appLabel(context, selected.packageName), { model.selectedItem.value = null },
            { launch { model.togglePin(selected) } }, !model.isPending(selected), remember { mutableStateOf(null) }, remember { mutableStateOf(false) },
        )
        return
    }
    OutlinedTextField(
        value = model.query.value,
        onValueChange = { model.query.value = it; launch { model.reload() } },
        label = { Text("搜索标题或内容") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
    )
    if (model.packageFilter.value.isNotEmpty()) {
        TextButton(onClick = { launch { model.selectPackage("") } }) { Text("清除筛选") }
    }
    val stats = model.stats.value
    Text("${stats.notificationCount} 条通知 · ${stats.snapshotCount} 个快照 · 已收藏 ${model.pinnedCount.value}", style = MaterialTheme.typography.bodySmall)
    if (model.errorMessage.value.isNotBlank()) Text(model.errorMessage.value, color = MaterialTheme.colorScheme.error)
    for (item in model.items) {
        Surface(shape = DetailCardShape, color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.clickable { launch { model.selectItem(item) } }.padding(8.dp)) {
                Text(item.title.ifBlank { appLabel(context, item.packageName) }, style = MaterialTheme.typography.titleSmall)
                val body = item.bigText.ifBlank { item.text.ifBlank { item.summaryText.ifBlank { item.textLines.joinToString("\n") } } }
                if (body.isNotBlank()) Text(body, maxLines = 2, style = MaterialTheme.typography.bodySmall)
                Text(formatTimestamp(item.postedAt) + if (item.pinned) " · 已收藏" else "", style = MaterialTheme.typography.labelSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A pinned row is listed on top, so the list is read again once the pin is stored.
                    TextButton(onClick = { launch { model.togglePin(item); model.reload() } }, enabled = !model.isPending(item)) { FavoriteButtonContent(item) }
                    TextButton(onClick = { launch { runCatching { model.deleteSnapshots(listOf(item.snapshotId)) } } }, enabled = !model.isPending(item)) {
                        Text("删除这条通知")
                    }
                }
            }
        }
    }
    if (model.hasMore.value) OutlinedButton(onClick = { launch { model.loadMore() } }) { Text("加载更多") }
    OutlinedButton(onClick = { launch { model.purgeHistory() } }) { Text("清空历史") }
}

@Composable
private fun AppsTab(model: CollectFlow, launch: (suspend () -> Unit) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        TextButton(onClick = { launch { model.setAllAppsEnabled(true) } }) { Text("全选") }
        TextButton(onClick = { launch { model.setAllAppsEnabled(false) } }) { Text("全不选") }
    }
    for (app in model.appFilters.value) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = app.enabled, onCheckedChange = { launch { model.setAppEnabled(app.packageName, it) } })
            Text("${app.packageName} · ${app.notificationCount}", modifier = Modifier.weight(1f).clickable { launch { model.selectPackage(app.packageName) } })
        }
    }
}

@Composable
private fun RulesTab(model: CollectFlow, accountId: String, launch: (suspend () -> Unit) -> Unit) {
    Text("保存期限：${if (model.retentionDays.value == 0) "永久" else "${model.retentionDays.value} 天"}")
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        for (days in NotificationRetention.retentionDays) {
            TextButton(onClick = { launch { model.updateRetentionDays(days) } }) { Text(if (days == 0) "永久" else "$days 天") }
        }
    }
    val name = remember { mutableStateOf("") }
    val include = remember { mutableStateOf("") }
    val exclude = remember { mutableStateOf("") }
    OutlinedTextField(name.value, { name.value = it }, label = { Text("规则名称") }, singleLine = true, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(include.value, { include.value = it }, label = { Text("包含关键词（逗号分隔）") }, modifier = Modifier.fillMaxWidth())
    OutlinedTextField(exclude.value, { exclude.value = it }, label = { Text("排除关键词（逗号分隔）") }, modifier = Modifier.fillMaxWidth())
    OutlinedButton(onClick = {
        val rule = NotificationRuleEntity(UUID.randomUUID().toString(), accountId, name.value.trim(), 1, "", include.value.trim(), exclude.value.trim(), 0, System.currentTimeMillis())
        launch { model.saveRule(rule) }
    }, enabled = name.value.isNotBlank()) { Text("保存规则") }
    for (rule in model.rules.value) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${rule.name}：${rule.includeKeywords}", modifier = Modifier.weight(1f))
            TextButton(onClick = { launch { model.deleteRule(rule.ruleId) } }) { Text("删除") }
        }
    }
}
