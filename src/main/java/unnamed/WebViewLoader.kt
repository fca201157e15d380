/*
 * Loads a WebView, first waiting for a laid-out, nonzero size when waitForLayout is set. It then
 * chooses load, reload, navigate or nothing by comparing the resolved URL, tab id and revision
 * with the values in loadState, which it overwrites for the next call.
 */
package unnamed

import android.webkit.WebView
import kotlinx.coroutines.suspendCancellableCoroutine

class WebViewLoader(
    private val waitForLayout: Boolean,
    private val webView: WebView,
    private val urlResolver: CallbackSet,
    private val url: String,
    private val loadState: LoadState,
    private val tabId: Int,
    private val revision: Int
) {
    suspend fun load() {
        if (!waitForLayout || (webView.isLaidOut && webView.width > 0 && webView.height > 0)) {
            // no-op
        } else {
            // Suspends until LayoutListener resumes it; on cancellation LayoutCancelHandler
            // receives the listener.
            suspendCancellableCoroutine { continuation ->
                val listener = LayoutListener(1, continuation)
                webView.addOnLayoutChangeListener(listener)
                continuation.invokeOnCancellation(
                    LayoutCancelHandler(10, webView, listener)
                )
            }
        }

        val targetUrl = urlResolver.resolve(url)
        val sameUrl = webView.url == targetUrl
        val initial = loadState.tabId == null
        val tabChanged = loadState.tabId != tabId
        val revisionChanged = loadState.revision != revision
        loadState.tabId = tabId
        loadState.revision = revision
        // Example: a null stored tabId gives LOAD. The same tab and revision again gives NONE, and
        // a new revision alone gives RELOAD. A new tab with a different URL gives NAVIGATE, or
        // LOAD if the revision also changed.
        val action = when {
            initial || (revisionChanged && tabChanged && !sameUrl) -> LoadAction.LOAD
            revisionChanged -> LoadAction.RELOAD
            tabChanged && !sameUrl -> LoadAction.NAVIGATE
            else -> LoadAction.NONE
        }
        when (action) {
            LoadAction.NAVIGATE -> {
                webView.loadUrl(targetUrl)
            }
            LoadAction.RELOAD -> {
                webView.reload()
            }
            LoadAction.LOAD -> {
                WebViewInjector.inject(webView, urlResolver, targetUrl)
            }
            LoadAction.NONE -> Unit
        }
    }
}
