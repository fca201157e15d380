/*
 * Two helpers driven by one flag: evalReset dismisses the tooltip only when the flag is false, and
 * evalJavascript runs the script returned by javascriptFor(e) in the WebView with a null callback,
 * so its result is discarded.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package unnamed

import android.webkit.WebView
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TooltipState

public suspend fun evalReset(kn: TooltipState, e: Boolean) {
    if (!e) {
        kn.dismiss();
    }
}

public suspend fun evalJavascript(webView: WebView, e: Boolean) {
    webView.evaluateJavascript(javascriptFor(e), null);
}
