package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.view.View
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/** Kind 7 hands any value on, as StateSetterLambda's id 7 does. */
typealias Timestamp = Any
/** The router decides which pages may use the file chooser. */
typealias AccountSession = CallbackSet
typealias BackResultCallback = WebViewBackCallback

/** The tab and revision the web view last acted on; null until the first load. */
class LoadState(var tabId: Int? = null, var revision: Int = 0)

enum class LoadAction { LOAD, RELOAD, NAVIGATE, NONE }

enum class UrlAccess { ALLOWED, DENIED }

enum class DownloadDecision { SYSTEM_MANAGER, IGNORE }

/** Only pages of the app's own server may pick files. */
fun CallbackSet.accessFor(url: String): UrlAccess = if (routeKind(url) == RouteKind.LOCAL) UrlAccess.ALLOWED else UrlAccess.DENIED

/** http and https links go to the system download manager; anything else is ignored. */
fun CallbackSet.decide(url: String): DownloadDecision =
    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) DownloadDecision.SYSTEM_MANAGER else DownloadDecision.IGNORE

/** What back does when the page can't go back any more. */
class BackPressHandler(val value: () -> Any?)

/** Resumes the waiting load on the first layout change (kind 1) that gives the view a size. */
class LayoutListener(private val kind: Int, private val continuation: CancellableContinuation<Unit>) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        if (r - l <= 0 || b - t <= 0) return
        v.removeOnLayoutChangeListener(this)
        if (continuation.isActive) continuation.resume(Unit)
    }
}

/** Removes the layout listener of a cancelled load. */
class LayoutCancelHandler(private val kind: Int, private val view: View, private val listener: View.OnLayoutChangeListener) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = view.removeOnLayoutChangeListener(listener)
}

object WebViewInjector {
    /** Writes the signed-in account's session cookie for the server: the stored session is read where the caller runs, the cookie written on the main thread. */
    suspend fun inject(webView: WebView, context: Context, resolver: CallbackSet) {
        val credentials = SessionRegistry.sessionRepository.credentialStore.loadActive() ?: return
        withContext(Dispatchers.Main.immediate) { applyCookie(credentials.accessToken, credentials.accessExpiresAtEpochMs, AuthRepository(context)) }
    }

    /** The same for a compiled suspend lambda: [continuation] is its frame; gives COROUTINE_SUSPENDED or the result. */
    @JvmName("injectFrom")
    fun inject(webView: WebView, context: Context, resolver: CallbackSet, continuation: Continuation<Any?>): Any? =
        suspend { inject(webView, context, resolver) }.startCoroutineUninterceptedOrReturn(continuation)

    /** The first load of the web view: the session cookie, then [url]. */
    suspend fun inject(webView: WebView, resolver: CallbackSet, url: String) {
        inject(webView, webView.context, resolver)
        webView.loadUrl(url)
    }

    fun fileName(url: String, contentDisposition: String?): String = URLUtil.guessFileName(url, contentDisposition, null)
}

/** A flag the web view's effects read when they run (set once the server's page is shown). */
class FlagState(@Volatile @JvmField var value: Boolean) {
    fun getValue(): Boolean = value
}

/** withContext for a compiled suspend lambda taking Unit: [block] runs on [context], [continuation] is the caller's frame. */
object ContextSwitcher {
    @Suppress("UNCHECKED_CAST")
    fun switchTo(context: CoroutineContext, block: Any, continuation: Continuation<Any?>): Any? =
        suspend { withContext(context) { (block as suspend (Unit) -> Any?)(Unit) } }.startCoroutineUninterceptedOrReturn(continuation)
}

/** Opens the system picker for a page's file request; the pending callback gets the picked files. */
class FileChooserLauncher(private val pending: MutableState<Any?>, private val launcher: ActivityResultLauncher<Intent>) {
    @Suppress("UNCHECKED_CAST")
    fun invoke(callback: ValueCallback<Array<Uri>>, params: FileChooserParams) {
        (pending.value as ValueCallback<Array<Uri>>?)?.onReceiveValue(null)
        pending.value = callback
        runCatching { launcher.launch(params.createIntent()) }.onFailure {
            pending.value = null
            callback.onReceiveValue(null)
        }
    }
}

object DownloadUrlRules {
    val pathPattern = Regex("/[A-Za-z0-9/_.-]+")
    val filePattern = Regex("[A-Za-z0-9_.-]{1,255}")
    val grantPattern = Regex("[A-Za-z0-9_-]{1,512}")
}

data class DownloadStatus(val status: String, val downloadedBytes: Long, val totalBytes: Long, val message: String)

/** In-app downloads: the statuses go to [onStatus] on [handler]'s thread. */
class DownloadRegistry(val handler: Handler, val onStatus: (DownloadStatus) -> Unit) {
    val mainHandler: Handler get() = handler

    /** Saves [url] as [fileName] in [savePath] and gives its size; a failed download leaves no partial file. */
    fun download(taskId: String, url: String, fileName: String, savePath: String): Long {
        val target = File(savePath, fileName)
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            android.webkit.CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
            val code = connection.responseCode
            if (code != 200) {
                runCatching { connection.errorStream?.close() }
                connection.disconnect()
                throw HttpStatusException(code)
            }
            target.parentFile?.mkdirs()
            return connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
        } catch (e: Exception) {
            target.delete()
            throw e
        }
    }

    companion object {
        val activeUrls: MutableSet<String> = Collections.synchronizedSet(HashSet())
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    }
}

class HttpStatusException(val statusCode: Int) : Exception("HTTP $statusCode")

class DownloadStatusUpdate(private val owner: DownloadRegistry, private val finished: Boolean, private val status: DownloadStatus) : Runnable {
    override fun run() = owner.onStatus(status)
}

typealias StatusUpdateRunnable = DownloadStatusUpdate

/** DownloadHandler's in-app download: [DownloadTaskLambda] saves [url] to the public Downloads folder, keyed by its address. */
fun downloadFile(owner: DownloadRegistry, url: String, fileName: String, mimeType: String, userAgent: String, length: Long) =
    DownloadTaskLambda(owner, url, url, fileName, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path, length).run()

/** The script JsEvalCoroutine's evalJavascript runs (nowhere in the tree; it has no caller): WebViewBackNavigator's back check for true, nothing otherwise. */
fun javascriptFor(back: Boolean): String = if (back) "Boolean(window.WYJAndroidNavigation?.back())" else ""
