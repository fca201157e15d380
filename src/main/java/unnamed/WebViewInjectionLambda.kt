package unnamed

import android.content.Context
import android.webkit.WebView

class WebViewInjectionLambda(
    val state: AnimatedFloatState,
    val webView: WebView,
    val context: Context,
    val session: AccountSession,
    val callback: ViewCallback,
    val variant: Int
) {

    /**
     * Variants 0 and else inject only while state reads true. Variant 1 hands a variant-0 copy to
     * PendingCoroutineLogic.runIn with the background dispatcher.
     */
    suspend operator fun invoke(argument: Any?) {
        when (this.variant) {
            0 -> {
                if (state.getValue()) {
                    WebViewInjector.inject(webView, context, session, callback)
                }
            }
            1 -> PendingCoroutineLogic.runIn(
                CoroutineDispatcher2.background,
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
                    WebViewInjector.inject(webView, context, session, callback)
                }
            }
        }
    }
}
