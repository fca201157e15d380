package unnamed

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebViewDatabase
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.network.ApiCall

/** The kept session as SessionManager publishes it. */
sealed class SessionState {
    data object Idle : SessionState()

    data class Authenticated(val account: AccountSnapshot, val phase: ConnectionPhase, val message: String) : SessionState()

    data class SignedOut(val message: String) : SessionState()

    /** A sign-in or registration the server refused; each refusal is a new state, so a repeated reason shows again. */
    class Refused(val message: String) : SessionState()

    /** A sign-in waits for its second step (a code, or a new password for a temporary one); [message] is the last refusal. */
    data class Challenged(val challenge: AuthChallenge, val message: String) : SessionState()

    data class Error(val message: String) : SessionState()
}

/** Declared in the order the compiled status card reads the ordinal: online, offline, recovering. */
enum class ConnectionState { ONLINE, OFFLINE, RECOVERING }

typealias ConnectionPhase = ConnectionState

enum class AuthResult { SUCCESS, RETRY, SIGNED_OUT }

/** A background retry's end: done, to be tried again later, or the session is over. */
enum class RefreshOutcome { SUCCEEDED, BACKING_OFF, TERMINAL_SESSION_END }

/** RETRYABLE: no answer or a server fault; AUTHENTICATION: the token was refused; CONCURRENCY: the session is busy elsewhere. */
enum class FailureKind { RETRYABLE, AUTHENTICATION, CONCURRENCY }

typealias ApiFailure = ApiCall.Failure

/** Credentials that may not be used on this device. */
class CredentialGuardException(message: String) : IllegalStateException(message)

/** Hands the access token to the web side of the app. */
class EdgeClient {
    @Volatile var accessToken: String? = null
        private set
    @Volatile var accessExpiresAtEpochMs: Long = 0
        private set

    fun configure(token: String, expiresAtEpochMs: Long) {
        accessToken = token
        accessExpiresAtEpochMs = expiresAtEpochMs
    }
}

/**
 * The application's session-scoped side: the edge client's token and the web data of the account
 * (cookies, web storage, HTTP auth), all cleared when the account signs out or changes.
 */
class AuthRepository(val context: Context) {
    val edgeClient = EdgeClient()

    fun clearSessionScopedData() {
        edgeClient.configure("", 0)
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
        WebViewDatabase.getInstance(context).clearHttpAuthUsernamePassword()
    }
}
