/*
 * Runs a WebView injection as a suspend function, chosen by variant. Variant 1 re-dispatches a
 * copy of itself as variant 0 onto Dispatchers.IO. Every other variant injects directly in the
 * current context. Injection happens only while the shared flag reads true.
 */
package unnamed

import android.content.Context
import android.webkit.WebView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebViewInjectionLambda(
    val state: FlagState,
    val webView: WebView,
    val context: Context,
    val session: AccountSession,
    val callback: Continuation<Any?>?,
    val variant: Int
) : suspend (Any?) -> Unit {

    /**
     * The argument is ignored; withContext accepts this object as its block because the scope
     * becomes the Any? argument.
     */
    override suspend operator fun invoke(argument: Any?) {
        when (this.variant) {
            0 -> {
                if (state.getValue()) {
                    WebViewInjector.inject(webView, context, session)
                }
            }
            1 -> withContext(
                Dispatchers.IO,
                WebViewInjectionLambda(
                    state = state,
                    webView = webView,
                    context = context,
                    session = session,
                    callback = callback,
                    variant = 0
                )
            )
            else -> {
                if (state.getValue()) {
                    WebViewInjector.inject(webView, context, session)
                }
            }
        }
    }
}
