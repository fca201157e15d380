/*
 * Performs one download and posts a DownloadStatus event to the downloader's main handler when it
 * ends. On success the returned byte count is both progress and total. On failure progress is zero
 * against the expected length. run is not a suspend function, so download blocks the coroutine's
 * thread until it returns or throws.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DownloadTaskLambda(
    val downloader: DownloadRegistry,
    val taskId: String,
    val url: String,
    val fileName: String,
    val savePath: String,
    val length: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val downloader = this.downloader
        val handler = downloader.mainHandler
        try {
            val bytes = downloader.download(taskId, url, fileName, savePath)
            val event = DownloadStatus(
                status = "completed",
                downloadedBytes = bytes,
                totalBytes = bytes,
                message = "下载完成，请在系统 Downloads 中查看"
            )
            handler.post(StatusUpdateRunnable(downloader, true, event))
        } catch (exception: Exception) {
            // Only HttpStatusException puts its status code in the message; any other exception
            // gets one generic failure text.
            val message = when (exception) {
                is HttpStatusException -> {
                    "下载服务返回 HTTP ${exception.statusCode}；未保存不完整文件"
                }
                else -> {
                    "下载中断或校验失败；未保存不完整文件"
                }
            }
            val event = DownloadStatus(
                status = "failed",
                downloadedBytes = 0L,
                totalBytes = length,
                message = message
            )
            DownloadRegistry.Companion
            handler.post(StatusUpdateRunnable(downloader, true, event))
        } finally {
            // Runs after success or failure, and also after an Error that skips the catch, so
            // taskId always leaves the shared set.
            val tasks = DownloadRegistry.activeUrls
            tasks.remove(taskId)
        }
    }
}
