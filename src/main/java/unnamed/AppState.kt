package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.auth.DeviceIdentityStore
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.RalnetecApiClient
import uk.ralnetec.app.core.network.ServerSettings



/** What the main screen shows. */
sealed class AppUiState {
    data object Loading : AppUiState()

    data class Error(val message: String) : AppUiState()

    data class Login(val email: String) : AppUiState()

    /** The second step; [error] is the server's answer to the last code or new password. */
    data class Verification(val challenge: AuthChallenge, val error: String = "") : AppUiState()

    /** The signed-in account with its connection to the server and the message of that state. */
    data class Authenticated(
        @JvmField val account: AccountSnapshot,
        @JvmField val connection: ConnectionPhase = ConnectionPhase.ONLINE,
        @JvmField val message: String = "",
    ) : AppUiState()
}

/** A second step the server asks for: a code (sent by [method], "email" or "totp"), or a new password in place of a temporary one. */
data class AuthChallenge(val id: String, val isTemporaryPassword: Boolean, val method: String)

/** The state the status card and the update section show: nothing running, pending, verifying, failed. */
sealed class AuthState {
    data object Idle : AuthState()

    data object Pending : AuthState()

    data object Verifying : AuthState()

    data class Failed(val message: String) : AuthState()
}

/** The bottom destinations (the shell's tabs); a tab with a [detail] route shows that web page, the others are native. */
enum class AccountTab(@JvmField val detail: String?, val label: String) {
    HOME("/select", "首页"),
    NOTIFICATIONS(null, "通知"),
    MY(null, "我的");

    val route: String? get() = detail
}

typealias Screen = AccountTab

typealias AppDestination = Screen

object ScreenResolver {
    /** The destination whose route starts the path, the longest first; HOME for any other path. */
    fun resolve(target: String): Screen {
        val path = runCatching { URI(target).rawPath }.getOrNull().orEmpty()
        return Screen.entries.filter { it.route != null && (path == it.route || path.startsWith(it.route + "/")) }
            .maxByOrNull { it.route!!.length } ?: Screen.HOME
    }
}

enum class RouteKind { LOCAL, EXTERNAL, INVALID }

/** Tells the app's own routes from other addresses, against the server address that is set. */
class CallbackSet {
    fun routeKind(route: String): RouteKind {
        val uri = runCatching { URI(route) }.getOrNull() ?: return RouteKind.INVALID
        if (uri.scheme == null && uri.rawAuthority == null) return RouteKind.LOCAL
        val base = SessionRegistry.baseUrl()?.let { runCatching { URI(it) }.getOrNull() } ?: return RouteKind.EXTERNAL
        val same = uri.scheme.equals(base.scheme, true) && uri.host.equals(base.host, true) && uri.port == base.port
        return if (same) RouteKind.LOCAL else RouteKind.EXTERNAL
    }

    /** The full address of a local path under the server address; a full address stays as it is. */
    fun resolve(route: String): String =
        if (runCatching { URI(route).scheme }.getOrNull() != null) route else SessionRegistry.baseUrl().orEmpty().trimEnd('/') + route

    /** The normalized local path, or null for a path that leaves the app or can't be read. */
    fun match(path: String): String? {
        if (routeKind(path) != RouteKind.LOCAL) return null
        val normalized = runCatching { URI(path).normalize() }.getOrNull() ?: return null
        return normalized.toString().takeIf { it.startsWith("/") && !it.startsWith("/..") }
    }

    fun linkFor(matched: String?): String? = matched
}

/** The path a location change waits to hear back from the web page. */
class Marker2 {
    var pendingPath: String? = null
}

/** Loads a value and saves a release channel choice, keeping the latest result in [state]. */
class ActionHolder<T>(private val load: suspend () -> T, private val save: suspend (ReleaseChannel, Int) -> T) {
    private val _state = MutableStateFlow<T?>(null)
    val state: StateFlow<T?> = _state.asStateFlow()

    suspend fun block() {
        _state.value = load()
    }

    suspend fun select(channel: ReleaseChannel, revision: Int) {
        _state.value = save(channel, revision)
    }
}

enum class ReleaseChannel(val id: String) {
    STABLE("stable"),
    BETA("beta");

    companion object {
        val all: List<ReleaseChannel> = entries
    }
}

/** The account's feature flags on its release channel; [active] once the server's flags are in. */
data class AccountUiState(
    val channel: ReleaseChannel = ReleaseChannel.STABLE,
    val flags: Map<String, Boolean> = emptyMap(),
    @JvmField val active: Boolean = false,
    val revision: Int = 0,
)

typealias FeatureConfig = AccountUiState

/** The update download as the update section shows it: running or not, and its percent (-1: size unknown). */
data class ProgressState(val isDownloading: Boolean, val downloadPercent: Int) {
    companion object {
        val initial = ProgressState(false, 0)
    }
}

/** A release the server offers: its version, the package's address and the package's SHA-256. */
data class UpdateSnapshot(val versionCode: Long, val versionName: String, val url: String, val sha256: String, val notes: String)

typealias UpdateInfo = UpdateSnapshot

/** What the update flow last reported. */
sealed interface UpdateStatus

/** The install permission is missing: the package from [url] can't be installed yet. */
data class UpdateEvent(val url: String) : UpdateStatus

/** The package from [url] is downloaded and its SHA-256 is being checked. */
data class UpdateVerificationEvent(val url: String) : UpdateStatus

/** The package from [url] passed the SHA-256 check and can go to the system installer. */
data class UpdateInstallEvent(val url: String) : UpdateStatus

/** The update stopped with [message]. */
data class UpdateFailedCodeEvent(val message: String) : UpdateStatus

fun interface DownloadProgressCallback {
    fun onProgress(downloaded: Long, total: Long)
}

/** The application's single session objects, made once by the Application. */
object SessionRegistry {
    lateinit var sessionRepository: SessionManager
        private set
    lateinit var updateInstaller: UpdateInstaller
        private set
    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
        sessionRepository = SessionManager(
            SecureCredentialStore(context),
            DeviceIdentityStore(context),
            RalnetecApiClient(context),
            AuthRepository(context),
        )
        updateInstaller = UpdateInstaller(context)
    }

    fun baseUrl(): String? = ServerSettings.baseUrl(context)
}

/**
 * The view model's startup work. Kind 0 checks the kept session with the server and shows the
 * sign-in screen when none is left; kind 1 follows the session state into the screen state;
 * kind 5 is the update check on the chosen release channel: a newer release becomes the pending
 * update, a failure the update error.
 */
fun StartupTask(viewModel: AppViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?, kind: Int): suspend CoroutineScope.() -> Unit = {
    when (kind) {
        0 -> viewModel.checkSession()
        1 -> viewModel.sessionState.collect { viewModel.showSession(it) }
        else -> runCatching { viewModel.updateInstaller.check(viewModel.featureConfig.value.channel) }
            .onSuccess { viewModel.pendingUpdate = it; viewModel._update.value = it; viewModel._updateError.value = null; viewModel.updateEvents.value = null; viewModel._updateChecked.value = true }
            .onFailure { if (it is kotlinx.coroutines.CancellationException) throw it; viewModel._updateError.value = it.message?.takeIf(String::isNotBlank) ?: "检查更新失败，请稍后重试。" }
    }
}
