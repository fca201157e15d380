package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The shell's overlay flags as AccountScreen's handlers change them (one flag each). */
private fun MutableState<Any?>.overlay(change: (ShellOverlayState) -> ShellOverlayState) {
    value = change(value as ShellOverlayState)
}

/** A handler that takes its argument and does nothing with it (kind 13: the web view's title). */
class ConstantLambda(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) = Unit
}

/**
 * The web page's messages to the app (JSON with a `type`): `notice` shows its `message`,
 * `payment_verification` opens the review of pending payments, `permissions` the permissions
 * overlay, `open_url` hands its `url` to another app. They arrive on the bridge's thread and are
 * handled on the main thread.
 */
class ActionLambda(
    private val scope: CoroutineScope,
    private val onNotice: (String) -> Unit,
    private val context: Context,
    private val overlay: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(message: Any?) {
        val json = runCatching { JSONObject(message.toString()) }.getOrNull() ?: return
        scope.launch(Dispatchers.Main) {
            when (json.optString("type")) {
                "notice" -> json.optString("message").takeIf(String::isNotBlank)?.let(onNotice)
                "payment_verification" -> overlay.overlay { ShellOverlayState.copy(it, false, false, true, 7) }
                "permissions" -> overlay.overlay { ShellOverlayState.copy(it, true, false, false, 14) }
                "open_url" -> runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("url"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }.onFailure { onNotice("无法打开链接") }
            }
        }
    }
}

/**
 * Kind 12: the web page has no page left to go back to: a tab other than HOME goes to HOME, HOME
 * leaves the app. Kind 11: the review hands a payment to the finance page: the overlay closes and
 * the finance page opens.
 */
class TripleArgLambda(private val first: Any?, private val second: Any?, private val third: Any?, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 12) {
            if (first != Screen.HOME) (second as (Any?) -> Unit)(Screen.HOME) else (third as Activity?)?.finish()
        } else {
            (first as () -> Unit)()
            (third as MutableState<Any?>).overlay { ShellOverlayState.copy(it, false, false, false, 7) }
            (second as (Any?) -> Unit)(Screen.HOME.detail)
        }
    }
}

/**
 * Kind 0 opens the NOTIFICATIONS tab, kind 1 the HOME page's route, kind 22 keeps the chosen
 * option in its state and hands it on.
 */
class CallbackLambda(private val kind: Int, private val callback: (Any?) -> Any?, private val state: MutableState<Any?>?) :
    () -> Unit, (Any?) -> Unit {
    constructor(callback: (Any?) -> Any?, kind: Int) : this(kind, callback, null)

    override fun invoke() {
        callback(if (kind == 0) Screen.NOTIFICATIONS else Screen.HOME.detail)
    }

    override fun invoke(value: Any?) {
        state?.value = value
        callback(value)
    }
}

/**
 * Sets or clears one overlay flag: 10 closes transfer, 11 permissions, 16 archive; 12 opens
 * archive, 13 transfer, 14 permissions, 15 the payment verification.
 */
class DialogLambda(private val overlay: MutableState<Any?>, private val code: Int) : () -> Unit {
    override fun invoke() = overlay.overlay {
        when (code) {
            10 -> ShellOverlayState.copy(it, false, false, false, 11)
            11 -> ShellOverlayState.copy(it, false, false, false, 14)
            12 -> ShellOverlayState(it.permissions, true, it.transfer, it.paymentVerification)
            13 -> ShellOverlayState.copy(it, false, true, false, 11)
            14 -> ShellOverlayState.copy(it, true, false, false, 14)
            15 -> ShellOverlayState.copy(it, false, false, true, 7)
            else -> ShellOverlayState.copy(it, false, false, false, 13)
        }
    }
}

/** The review closes: the view model's verification ends and the overlay flag is cleared. */
class PairArgLambda(private val onClose: () -> Unit, private val overlay: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        onClose()
        overlay.overlay { ShellOverlayState.copy(it, false, false, false, 7) }
    }
}

/** Kind 4: opens the app of a payment by its package name; false when no such app can be launched. */
class ContextLambda(private val context: Context, private val kind: Int) : (Any?) -> Boolean {
    override fun invoke(packageName: Any?): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName?.toString() ?: return false) ?: return false
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}

/** The web page's bridge to the app (`window.RalnetecApp.postMessage(text)`); released when the web view goes. */
class ViewCallback(@Volatile private var onMessage: ((String) -> Unit)?) {
    @JavascriptInterface
    fun postMessage(message: String) {
        onMessage?.invoke(message)
    }

    fun release() {
        onMessage = null
    }
}

/** The main thread's handler and the web view its container holds. */
class ContainerHolder(@JvmField val handler: Handler, val webView: WebView)

/** Kind 1: takes the destroyed web view out of its container. */
class ContainerTask(private val holder: ContainerHolder, private val kind: Int) : Runnable {
    override fun run() {
        (holder.webView.parent as? ViewGroup)?.removeView(holder.webView)
    }
}
