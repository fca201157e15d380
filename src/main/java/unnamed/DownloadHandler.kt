/*
 * Routes WebView download requests either to an in-app downloader or to the system
 * DownloadManager. Links that pass strict same-origin HTTPS, path and query checks are
 * deduplicated through DownloadRegistry.activeUrls, announced as started through the registry's
 * handler and fetched by downloadFile on the registry's scope. All other links go to the system
 * manager only when the callback set decides so.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebView
import java.net.URI
import kotlinx.coroutines.launch

class DownloadHandler(
    private val owner: DownloadRegistry,
    private val policy: CallbackSet,
    webView: WebView,
    private val context: Context,
    private val errorReporter: StateSetterLambda
) : DownloadListener {

    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String,
        mimeType: String?,
        contentLength: Long
    ) {
        // Same-origin HTTPS links whose query holds exactly a valid file and grant are downloaded in-app
        val uri = runCatching { URI(url) }.getOrNull()
        if (uri != null) {
            val origin = runCatching { URI("") }.getOrNull()
            // Ports compare with 443 as the default, so an explicit :443 and no port count as the
            // same origin; any user info or fragment disqualifies the link.
            if (origin != null &&
                uri.scheme.equals("https", ignoreCase = true) &&
                uri.userInfo == null &&
                uri.rawFragment == null &&
                uri.host.equals(origin.host, ignoreCase = true) &&
                (uri.port.takeIf { it > 0 } ?: 443) == (origin.port.takeIf { it > 0 } ?: 443) &&
                DownloadUrlRules.pathPattern.matches(uri.rawPath ?: "")
            ) {
                // With limit = 2 each pair is split only at its first separator, so the rest stays
                // in the value; a link with no query gives null and skips the in-app path.
                val pairs = uri.rawQuery?.split(*charArrayOf())?.map { it.split(*charArrayOf(), limit = 2) }
                if (pairs != null && pairs.size == 2 && pairs.all { it.size == 2 }) {
                    val params = pairs.associate { it[0] to it[1] }
                    // Checking the map size again rejects a repeated key: two file pairs collapse
                    // into one entry, giving size 1.
                    if (params.size == 2 && params.keys == setOf("file", "grant") &&
                        DownloadUrlRules.filePattern.matches(params["file"] ?: "") &&
                        DownloadUrlRules.grantPattern.matches(params["grant"] ?: "")
                    ) {
                        val fileName = WebViewInjector.fileName(url, contentDisposition)
                        // add returns false when the URL is already active, so a repeat request
                        // only posts a notice and starts no second job.
                        if (!DownloadRegistry.activeUrls.add(url)) {
                            owner.handler.post(
                                DownloadStatusUpdate(owner, false, DownloadStatus("started", 0L, contentLength, "文件正在下载"))
                            )
                            return
                        }
                        owner.handler.post(
                            DownloadStatusUpdate(owner, false, DownloadStatus("started", 0L, contentLength, "" + fileName))
                        )
                        DownloadRegistry.scope.launch { downloadFile(owner, url, fileName, mimeType.orEmpty(), userAgent.orEmpty(), contentLength) }
                        return
                    }
                }
            }
        }

        // Links that fail any check above arrive here; any decision other than SYSTEM_MANAGER
        // drops the download.
        if (policy.decide(url) == DownloadDecision.SYSTEM_MANAGER) {
            runCatching {
                val request = DownloadManager.Request(Uri.parse(url))
                    .setMimeType(mimeType)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setTitle(WebViewInjector.fileName(url, contentDisposition))
                    .setDescription("")
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                // The WebView's cookies and user agent are copied so the system download carries
                // the same session; blank values are not sent.
                CookieManager.getInstance().getCookie(url)?.takeIf { it.isNotBlank() }?.let { request.addRequestHeader("Cookie", it) }
                userAgent?.takeIf { it.isNotBlank() }?.let { request.addRequestHeader("User-Agent", it) }
                val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                manager.enqueue(request)
            }.onFailure {
                // Any exception while building or enqueueing the request is reported as a message
                // instead of propagating.
                errorReporter.invoke("无法开始下载，请检查系统下载服务")
            }
        }
    }
}
