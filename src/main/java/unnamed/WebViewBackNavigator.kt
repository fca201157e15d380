/*
 * When going back is allowed and the page index differs from the last one, runs the page's
 * navigation script. The script's boolean result goes to BackResultCallback.
 */
package unnamed

import android.webkit.WebView

class WebViewBackNavigator(
    private val shouldGoBack: Boolean,
    private val pageIndex: Int,
    private val lastPageIndex: Int,
    private val webView: WebView,
    private val callback: BackPressHandler
) {
    fun navigateBack() {
        if (shouldGoBack && pageIndex != lastPageIndex) {
            // evaluateJavascript runs asynchronously, so navigateBack returns before the callback
            // receives the result.
            webView.evaluateJavascript(
                "Boolean(window.WYJAndroidNavigation?.back())",
                BackResultCallback(webView, callback)
            )
        }
    }
}
