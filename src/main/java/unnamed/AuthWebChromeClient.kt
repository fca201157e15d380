/*
 * Hooks a WebView's console messages and file-chooser requests. One console message is consumed as
 * a speech request. File picking is forwarded to the launcher only when the session allows the
 * current page URL; otherwise the request is cancelled.
 */
package unnamed

import android.net.Uri
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class AuthWebChromeClient(
    val resolver: AccountSession,
    val fileChooserHandler: FileChooserLauncher,
) : WebChromeClient() {
    override fun onConsoleMessage(message: ConsoleMessage): Boolean {
        setOf("STARTING", "RESTORING", "CONTENT", "LOGIN_VISIBLE", "GUEST_VISIBLE")
        val text: String = message.message()
        text.removePrefix("WYJ_AUTH_UI:")
        // Only this exact text is logged and reported as handled; every other message returns
        // false and gets the default handling.
        if (message.message() == "WYJ_SPEECH:request") {
            Log.i("RalnetecSpeech", "tts-request-from-web")
            return true
        }
        return false
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // A page with no URL is checked as an empty string.
        val currentUrl = webView.url ?: ""
        if (resolver.accessFor(currentUrl) != UrlAccess.ALLOWED) {
            // Passing null cancels the pick. The callback must be answered, because returning true
            // tells the WebView that this client owns the request.
            filePathCallback.onReceiveValue(null)
            return true
        }
        fileChooserHandler.invoke(filePathCallback, fileChooserParams)
        return true
    }
}
