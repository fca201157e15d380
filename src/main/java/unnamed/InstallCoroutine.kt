/*
 * Downloads, verifies and hands off an app update, and stores a short-lived access cookie for web
 * views. installUpdate reports each stage through updateEvents and download progress through
 * _updateProgress. applyCookie suspends until the continuation given to CookieWriteCallback is
 * resumed.
 */
package unnamed

import android.webkit.CookieManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.update

/**
 * 下载更新安装包并校验，根据下载、校验结果和安装权限发布对应的更新事件。
 */
internal suspend fun AppViewModel.installUpdate(info: UpdateInfo) {
    try {
        // Without permission to request package installs, nothing is downloaded and only an
        // UpdateEvent with the URL is published.
        val canInstall = updateInstaller.context.packageManager.canRequestPackageInstalls()
        if (!canInstall) {
            updateEvents.value = UpdateEvent(info.url)
            return
        }
        val downloadId = updateInstaller.enqueue(info)
        val ok = updateInstaller.waitForDownload(
            downloadId = downloadId,
            callback = object : DownloadProgressCallback {
                override fun onProgress(downloaded: Long, total: Long) {
                    // 512 of 2048 bytes gives 25; a total of zero or less gives -1 because the
                    // size is unknown.
                    val percent = if (total > 0L) {
                        ((downloaded * 100L) / total).toInt().coerceIn(0, 100)
                    } else {
                        -1
                    }
                    _updateProgress.update { it.copy(isDownloading = true, downloadPercent = percent) }
                }
            },
        )
        if (!ok) {
            updateEvents.value = UpdateFailedCodeEvent("安装包下载失败，请检查网络后重试。")
            return
        }

        updateEvents.value = UpdateVerificationEvent(info.url)
        val verified = updateInstaller.verify(info)
        // Permission is read again because it may change during the download; a checksum failure
        // takes precedence over lost permission.
        val stateOk = updateInstaller.context.packageManager.canRequestPackageInstalls()
        val outEvent = when {
            !verified -> UpdateFailedCodeEvent("安装包校验失败（SHA-256 不一致），已停止安装。请重新下载。")
            !stateOk -> UpdateEvent(info.url)
            else -> UpdateInstallEvent(info.url)
        }
        updateEvents.value = outEvent
    } catch (error: CancellationException) {
        // Rethrown so that cancelling the caller is not reported as a download failure.
        throw error
    } catch (error: Throwable) {
        updateEvents.tryEmit(
            UpdateFailedCodeEvent(error.message?.takeIf { it.isNotBlank() } ?: "安装包下载失败，请检查网络后重试。"),
        )
    }
}

internal suspend fun applyCookie(cookieValue: String, expiryTime: Long, authRepo: AuthRepository) {
    val maxAgeSeconds = (expiryTime - System.currentTimeMillis()) / 1000L
    // An expiry 30 minutes ahead gives 1800, which is capped to 900; an expiry already past gives
    // 0.
    val clampedMax = maxAgeSeconds.coerceIn(0L, 900L)
    val cookieStr =
        "__Host-wyj_app_access=$cookieValue; Path=/; Max-Age=$clampedMax; Secure; HttpOnly; SameSite=Strict"

    suspendCancellableCoroutine<Unit> { cont ->
        val manager = CookieManager.getInstance()
        manager.setAcceptCookie(true)
        manager.setCookie(authRepo.baseUrl as String, cookieStr, CookieWriteCallback(cont, manager))
    }
}
