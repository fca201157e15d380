/*
 * Unless the received value is exactly "true", including when it is null, it goes back in the
 * WebView history, or invokes the fallback function when there is nothing to go back to.
 */
package unnamed

import android.webkit.ValueCallback
import android.webkit.WebView

class WebViewBackCallback(private val webView: WebView, private val fallbackState: BackPressHandler) : ValueCallback<String> { override fun onReceiveValue(value: String?) { if (value != "true") { if (webView.canGoBack()) webView.goBack() else (fallbackState.value as () -> Any?).invoke() } } }
