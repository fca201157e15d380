/*
 * Uploads a picked file list (type 0) or a picked folder Uri (any other type). Entries are built
 * on a background dispatcher. An empty result sets a toast and stops; otherwise the entries are
 * uploaded, the results are published to uploadResult, and storage state built from the callbacks
 * is passed on with the mutex and uploader before cleanup runs.
 */
package unnamed

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import uk.ralnetec.app.task22.TransferUploadWorker
import androidx.compose.runtime.MutableState

/**
 * Coroutine that handles file/folder selection upload flow.
 */
suspend fun CoroutineScope.uploadSelection(
    type: Int,
    context: Context,
    result: Any?,
    toastMessage: MutableState<Any?>,
    uploadRepo: UploadRepo,
    store: FileStore,
    uploadResult: MutableState<Any?>,
    progress: ProgressCallback,
    speed: ProgressCallback,
    storageInfo: MutableState<Any?>,
    isUploading: MutableState<Any?>,
    uploadScope: Mutex,
    startUpload: Uploader
) {
    // type also decides how result is cast, so a result of the other kind throws
    // ClassCastException.
    val entries: List<Any?> = if (type == 0) {
        withContext(DispatcherKind.d, BackgroundWorkCoroutine(result as List<Any?>, context, null, 9))
    } else {
        withContext(DispatcherKind.d, BackgroundWorkCoroutine(context, result as Uri, null, 10))
    }
    // Nothing is uploaded when no entry was built, and the message shown depends on type.
    if (entries.isEmpty()) {
        toastMessage.value = if (type == 0) {
            "\u672a\u6dfb\u52a0\u6587\u4ef6\uff1a\u7a7a\u6587\u4ef6\u6216\u65e0\u6cd5\u8bfb\u53d6\u7684\u6587\u4ef6\u4e0d\u652f\u6301\u4e0a\u4f20"
        } else {
            "\u6587\u4ef6\u5939\u4e2d\u6ca1\u6709\u53ef\u4e0a\u4f20\u7684\u975e\u7a7a\u6587\u4ef6"
        }
        return
    }
    val uploadResults = withContext(
        DispatcherKind.d,
        UploadWorkCoroutine(uploadRepo, store, entries, null, type)
    )
    uploadResult.value = uploadResults as List<Any?>
    val state = StorageUtils.buildStorageState(progress, speed, storageInfo, isUploading)
    StorageUtils.resolveFilePath(uploadScope, startUpload, state)
    val runningFlag = TransferUploadWorker.running
    UploadCleaner.clean(context)
}
