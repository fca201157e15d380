/*
 * Keeps the device's sign-in session in step with the server and publishes it as an observable
 * auth state. restoreSession loads the stored active credentials and checks them against the
 * current-account endpoint. If the server answers unauthorized, it falls through to a token
 * refresh. Every success goes through activateSession, which saves the credentials, hands the
 * access token to the runtime on the main dispatcher and emits SignedIn. Session and auth
 * exceptions on that path are caught by guarded and shown as a Failed state. Removals and
 * pending-logout reads lock on the shared credential store.
 */
package unnamed

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

import org.json.JSONObject

import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.DeviceIdentityStore
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ApiCall
import uk.ralnetec.app.core.network.RalnetecApiClient

class AuthSessionManager(
    private val credentialStore: SecureCredentialStore,
    private val deviceIdentityStore: DeviceIdentityStore,
    private val apiClient: RalnetecApiClient,
    private val repository: TransportRuntimeFactory,
) {
    /**
     * Holds a logout read from the "pending_logout" JSON entry, which retryPendingLogout sends
     * later.
     */
    private data class PendingLogout(
        val refreshToken: String,
        val deviceId: String,
    )

    private val clock: () -> Long = { System.currentTimeMillis() }
    private val authEvents = Mutex()
    /**
     * Stays Loading until a restore, refresh or sign-out sets another state.
     */
    private val authStateFlow = MutableStateFlow<AuthState>(AuthState.Loading)
    val authState: StateFlow<AuthState> = authStateFlow.asStateFlow()
    /**
     * Goes up by one each time activateSession sees a changed access token or is forced to, so
     * watchers of refreshEvents can react to a move such as 2 to 3.
     */
    private val refreshCounter = MutableStateFlow(0)
    val refreshEvents: StateFlow<Int> = refreshCounter.asStateFlow()

    @Volatile private var lastSeenEpochMs: Long = 0

    private suspend fun activateSession(credentials: DeviceCredentials, forceEvent: Boolean) {
        // The previous credentials are read before saving, so both an account switch and a token
        // change can be detected. For example, the same account with a new access token bumps the
        // counter without resetting the runtime. With no previous credentials, the counter moves
        // only when forceEvent is set.
        val previous = credentialStore.loadActive()
        // Switching to another account resets the runtime first.
        if (previous != null && previous.account.id != credentials.account.id) repository.runOnMain()
        credentialStore.saveActive(credentials)
        lastSeenEpochMs = clock()
        // The token reaches the runtime before SignedIn is published.
        withContext(Dispatchers.Main.immediate) { repository.applyAccessToken(credentials.accessToken, credentials.accessExpiresAtEpochMs) }
        if (forceEvent || (previous != null && previous.accessToken != credentials.accessToken)) refreshCounter.value += 1
        authStateFlow.value = AuthState.SignedIn(credentials.account, ConnectionStatus.ONLINE, "")
    }

    private suspend fun clearSession(error: ApiError) {
        // Without a device in the error, only the state changes and the stored credentials stay.
        // With one, the credentials are removed and the runtime is reset before a device is asked
        // for.
        val device = error.device
        if (device == null) {
            authStateFlow.value = AuthState.SignedOut(error.message)
            return
        }
        synchronized(credentialStore) { credentialStore.remove("active") }
        repository.runOnMain()
        authStateFlow.value = AuthState.RequireDevice(device, "")
    }

    suspend fun retryPendingLogout() {
        // Returns at once when nothing is pending. An entry that is not valid JSON, or lacks
        // either field, throws SessionException to the caller.
        val pending = synchronized(credentialStore) {
            credentialStore.getString("pending_logout")?.let {
                runCatching {
                    val json = JSONObject(it)
                    PendingLogout(json.getString("refresh_token"), json.getString("device_id"))
                }.getOrElse { throw SessionException() }
            }
        } ?: return
        val result = apiClient.logout(pending.refreshToken, "", pending.deviceId)
        // Only retryable failures keep the pending logout for a later attempt.
        if (result !is ApiError || result.kind != ApiErrorKind.RETRYABLE) {
            synchronized(credentialStore) { credentialStore.remove("pending_logout") }
        }
    }

    suspend fun restoreSession(): RefreshResult =
        guarded(RefreshResult.RETRY) {
            // Missing credentials give SIGNED_OUT without a network call, and any caught exception
            // gives RETRY.
            val credentials = credentialStore.loadActive()
            if (credentials == null) RefreshResult.SIGNED_OUT else verifyAccount(credentials)
        }

    // Runs the block; session and auth errors are published as a failed state and yield the fallback.
    private suspend fun <T> guarded(fallback: T, block: suspend () -> T): T =
        try {
            block()
        } catch (e: SessionException) {
            authStateFlow.value = AuthState.Failed(e.message ?: "")
            fallback
        } catch (e: AuthException) {
            authStateFlow.value = AuthState.Failed(e.message ?: "")
            fallback
        }

    private suspend fun refreshCredentials(credentials: DeviceCredentials, forceEvent: Boolean): RefreshResult {
        // A refresh token whose expiry is at or before now signs out locally without calling the
        // server.
        if (credentials.refreshExpiresAtEpochMs <= clock()) {
            onSignedOut("登录有效期已结束，请重新登录")
            return RefreshResult.SIGNED_OUT
        }
        // Only an existing SignedIn state is moved to RECOVERING, so Loading or SignedOut is not
        // turned into SignedIn here.
        if (authState.value is AuthState.SignedIn) authStateFlow.value = AuthState.SignedIn(credentials.account, ConnectionStatus.RECOVERING, "正在恢复连接")
        // A blank device id is replaced with a random UUID and stored with the credentials before
        // the refresh call.
        val refreshDeviceId = credentials.deviceId.ifBlank { UUID.randomUUID().toString() }
        val refreshCredentials = credentials.copy(deviceId = refreshDeviceId)
        credentialStore.saveActive(refreshCredentials)
        val refreshResult = apiClient.refresh(refreshCredentials, deviceIdentityStore.getOrCreate(), refreshDeviceId)
        return when (refreshResult) {
            is ApiCall.Success -> {
                activateSession(refreshResult.value.copy(deviceId = ""), forceEvent)
                RefreshResult.SUCCESS
            }

            is ApiError ->
                when (refreshResult.kind) {
                    ApiErrorKind.UNAUTHORIZED -> {
                        onSignedOut(refreshResult.message)
                        RefreshResult.SIGNED_OUT
                    }

                    // Fatal and retryable refresh failures both keep the account shown, marked
                    // offline, and return RETRY.
                    ApiErrorKind.FATAL, ApiErrorKind.RETRYABLE -> {
                        authStateFlow.value = AuthState.SignedIn(credentials.account, ConnectionStatus.OFFLINE, refreshResult.message)
                        RefreshResult.RETRY
                    }
                }
        }
    }

    private suspend fun onSignedOut(message: String) {
        // The stored credentials are removed first, then the runtime is reset, then SignedOut is
        // published with the message.
        synchronized(credentialStore) { credentialStore.remove("active") }
        repository.runOnMain()
        authStateFlow.value = AuthState.SignedOut(message)
    }

    private suspend fun verifyAccount(credentials: DeviceCredentials): RefreshResult {
        // needsRecovery uses the state before the check: a SignedIn state that is not ONLINE, or
        // whose runtime has stopped, forces a refreshEvents bump on success.
        val runtimeRunning = withContext(Dispatchers.Main.immediate) { repository.isRunning }
        val current = authState.value
        val needsRecovery = current is AuthState.SignedIn && (current.connectionStatus != ConnectionStatus.ONLINE || !runtimeRunning)
        // The stored access token is applied before the server confirms it.
        withContext(Dispatchers.Main.immediate) { repository.applyAccessToken(credentials.accessToken, credentials.accessExpiresAtEpochMs) }
        return when (val result = apiClient.currentAccount(credentials.accessToken)) {
            is ApiCall.Success -> {
                // The server's account replaces the stored one.
                activateSession(credentials.copy(account = result.value), needsRecovery)
                RefreshResult.SUCCESS
            }

            is ApiError ->
                when (result.kind) {
                    // An unauthorized access token leads to a refresh that does not force an
                    // event.
                    ApiErrorKind.UNAUTHORIZED -> refreshCredentials(credentials, false)
                    // A fatal error shows OFFLINE, while a retryable one shows RECOVERING; both
                    // return RETRY.
                    ApiErrorKind.FATAL -> {
                        authStateFlow.value = AuthState.SignedIn(credentials.account, ConnectionStatus.OFFLINE, result.message)
                        RefreshResult.RETRY
                    }

                    ApiErrorKind.RETRYABLE -> {
                        authStateFlow.value = AuthState.SignedIn(credentials.account, ConnectionStatus.RECOVERING, result.message)
                        RefreshResult.RETRY
                    }
                }
        }
    }

}
