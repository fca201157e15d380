package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import uk.ralnetec.app.core.auth.AccountSnapshot

/*
 * The cloud storage screen's bodies that StorageUtils.kt creates and the tree does not hold: the
 * screen's content (StorageScreenContent), one upload's panel (UsageBarContent) and the screen's
 * restart (ScreenRestart). The usage bar's restart is UpdateDialogContent kind 1 (UsageBarRestart).
 */

/**
 * The storage screen in the transfer overlay: title and back, the usage line, the two pickers
 * (files, a folder), the upload list with each file's panel, the share settings panel
 * (ShareSettingsContent), the account's share links and the screen's message.
 */
class StorageScreenContent(
    private val pickFiles: ManagedActivityResultLauncher<Any?, Any?>,
    private val pickFolder: ManagedActivityResultLauncher<Any?, Any?>,
    private val quotaState: State<*>,
    private val settingsFlag: StateHolder,
    private val configFlag: StateHolder,
    private val configText: StateHolder,
    private val records: StateHolder,
    private val uiFlag: StateHolder,
    private val uiText: StateHolder,
    private val inputText: StateHolder,
    private val transferLock: Mutex,
    private val primaryCounter: UnitCounter,
    private val secondaryCounter: UnitCounter,
    private val quotaClient: QuotaClient,
    private val localStore: LocalStore,
    private val client: CloudClient,
    private val loader: QuotaLoader,
    private val repo: UploadRepo,
    private val context: Context,
    private val usageText: String,
    private val items: List<ShareInfo>,
    private val onBack: () -> Unit,
    private val scope: CoroutineScope,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = compose(composer) { Content() }

    @Composable
    private fun Content() {
        // The newest share link that is still open is the one the share panel copies.
        LaunchedEffect(items) { inputText.value = items.lastOrNull { !it.revoked }?.url.orEmpty() }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("云端文件", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onBack) { Text("返回") }
            }
            Text(usageText)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(onClick = { pickFiles.launch(null) }) { Text("上传文件") }
                OutlinedButton(onClick = { pickFolder.launch(null) }) { Text("上传文件夹") }
            }
            val message = uiText.value as String
            if (message.isNotBlank()) Text(message, color = MaterialTheme.colorScheme.primary)
            @Suppress("UNCHECKED_CAST")
            (records.value as List<UploadSource>).forEach { record ->
                val uploading = record.status == UploadSource.QUEUED || record.status == UploadSource.RESERVED
                showUsageBar(record, uploading, { retry(record) }, { cancel(record) }, { share(record) }, currentComposer, 0)
            }
            HorizontalDivider()
            ShareSettingsContent(
                configText, settingsFlag, primaryCounter, secondaryCounter, configFlag, scope, transferLock, client,
                { copyLink() }, { startTransfer(uiFlag, configFlag, configText, transferLock, primaryCounter, secondaryCounter, client, scope) },
                inputText,
            ).invoke(currentComposer, 0)
            HorizontalDivider()
            Text("分享链接", style = MaterialTheme.typography.titleMedium)
            if (items.isEmpty()) Text("暂无分享链接", color = MaterialTheme.colorScheme.onSurfaceVariant)
            items.forEach { share -> ShareRow(share) }
        }
    }

    @Composable
    private fun ShareRow(share: ShareInfo) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(share.url.ifBlank { share.id }, style = MaterialTheme.typography.bodyMedium)
            val state = if (share.revoked) "已撤销" else "已下载 ${share.downloadCount} 次"
            Text(
                "${share.minutes} 分钟 · 最多 ${share.maxDownloads} 次下载 · ${share.fileCount} 个文件 · ${formatBytes(share.totalBytes)} · $state" +
                    (if (share.passwordRequired) " · 需要密码" else ""),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            if (!share.revoked) TextButton(onClick = { scope.launch { report { loader.revoke(share.id) } } }) { Text("撤销") }
        }
    }

    /** A failed upload goes back on the list's queue and to the worker. */
    private fun retry(record: UploadSource) = scope.launch {
        withContext(Dispatchers.IO) { repo.update(record.id) { it.copy(status = UploadSource.QUEUED, message = "") } }
        TransferHolder.refresh(context)
    }

    /** Cancelling releases the file's reservation on the server (ReleaseUploadLambda). */
    private fun cancel(record: UploadSource) = scope.launch {
        ReleaseUploadLambda(loader, context, repo, localStore, record, records, client, uiText).invoke(this)
    }

    /** A share link of this stored file alone, with the panel's settings. */
    private fun share(record: UploadSource) = scope.launch {
        val config = buildStorageState(primaryCounter, secondaryCounter, configFlag, configText)
        report { retryOnUnauthorized { client.createShare(config, listOf(record.uploadId)) } }
        TransferHolder.changed()
    }

    private fun copyLink() {
        val link = inputText.value as String
        if (link.isBlank()) return
        context.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("link", link))
        uiText.value = "链接已复制"
    }

    /** Runs a server call; a failure shows its message. */
    private suspend fun report(block: suspend () -> Any?) {
        try {
            block()
        } catch (e: IOException) {
            uiText.value = e.message.orEmpty()
        }
    }
}

/** One upload's panel (showUsageBar): name, progress, bytes and state, and its actions. */
class UsageBarContent(
    private val pct: Int,
    private val source: UploadSource,
    private val onCancel: () -> Unit,
    private val onRetry: () -> Unit,
    private val onShare: () -> Unit,
    private val uploading: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = compose(composer) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(source.file.name, style = MaterialTheme.typography.titleSmall)
            LinearProgressIndicator(progress = { pct / 100f }, modifier = Modifier.fillMaxWidth())
            val state = when {
                uploading -> "上传中"
                source.status == UploadSource.FAILED -> "上传失败：${source.message}"
                else -> "已上传"
            }
            Text("${formatBytes(source.uploadedBytes)} / ${formatBytes(source.file.size)} · $pct% · $state", style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (uploading) {
                    TextButton(onClick = onCancel) { Text("取消上传") }
                } else {
                    if (source.status == UploadSource.FAILED) TextButton(onClick = onRetry) { Text("重试") }
                    else TextButton(onClick = onShare) { Text("分享此文件") }
                    TextButton(onClick = onCancel) { Text("删除") }
                }
            }
        }
    }
}

/** The storage screen's restart: the screen again with the same account and back action. */
class ScreenRestart(private val snapshot: AccountSnapshot, private val onBack: () -> Unit, private val changed: Int, private val force: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = showStorageScreen(snapshot, onBack, composer, changed or force)
}

/** The usage bar's restart is UpdateDialogContent kind 1, which runs UploadSourceScreen.content (showUsageBar). */
@Suppress("UNCHECKED_CAST")
fun UsageBarRestart(changed: Int, source: UploadSource, onFirst: () -> Unit, onSecond: () -> Unit, onThird: () -> Unit, uploading: Boolean) =
    UpdateDialogContent(changed, source, onFirst, onSecond, onThird, uploading) as (Composer, Int) -> Unit

/** The upload-source screen's content (UpdateDialogContent kind 1) is StorageUtils.kt's showUsageBar. */
object UploadSourceScreen {
    @JvmStatic
    fun content(source: UploadSource, uploading: Boolean, onFirst: () -> Unit, onSecond: () -> Unit, onThird: () -> Unit, composer: Composer, changed: Int) =
        showUsageBar(source, uploading, onFirst, onSecond, onThird, composer, changed)
}
