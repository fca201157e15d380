/*
 * Releases a transfer item locally on the IO dispatcher and reloads progress. It then tries to
 * release the cloud copies and records a cancelled or retry-pending message in statusHolder.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReleaseUploadLambda(
    private val gate: ShareUploader,
    private val context: Context,
    private val repo: ShareSession,
    private val fileStore: FileStore,
    private val source: TransferItem,
    private val progress: ContentStore,
    private val cloud: TransferList,
    private val statusHolder: ContentStore,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val items = withContext(Dispatchers.IO) { releaseItem(repo, fileStore, source) }
        loadItems(repo, progress)

        // Cloud failures are caught so that the status is still written and the later steps still
        // run.
        val cloudResult = runCatching {
            withContext(Dispatchers.IO) {
                releaseOnlineCopies(items, cloud, fileStore)
            }
        }
        val localResult = if (cloudResult.isSuccess) {
            "已取消，上传预留已释放"
        } else {
            val error = cloudResult.exceptionOrNull()
            "文件已取消；云端释放暂时失败，将后台重试：${error?.message.orEmpty()}"
        }
        statusHolder.value = localResult

        // Draining and refreshing happen after the status is set, on both the success path and the
        // failure path.
        gate.drain()
        TransferHolder.refresh(context)
    }
}
