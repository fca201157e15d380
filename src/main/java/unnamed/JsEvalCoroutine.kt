package unnamed

import android.webkit.WebView

/**
 * Resets kn only when e is false; true leaves it untouched.
 */
public suspend fun evalReset(kn: SuspendingRunState, e: Boolean) {
    if (!e) {
        kn.reset();
    }
}

public suspend fun evalJavascript(webView: WebView, e: Boolean) {
    webView.evaluateJavascript(javascriptFor(e), null);
}
