package unnamed

import android.webkit.CookieManager
import android.webkit.ValueCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import uk.ralnetec.app.core.network.ServerSettings

/** The server address the session cookie is written for. */
val AuthRepository.baseUrl: String? get() = ServerSettings.baseUrl(context)

/** Resumes the cookie write once the WebView's cookie store has taken the cookie, and saves it to disk. */
class CookieWriteCallback(private val continuation: CancellableContinuation<Unit>, private val manager: CookieManager) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        manager.flush()
        if (continuation.isActive) continuation.resume(Unit)
    }
}
