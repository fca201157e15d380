package unnamed

import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.DeviceIdentityStore
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ApiCall
import uk.ralnetec.app.core.network.RalnetecApiClient
import uk.ralnetec.app.core.network.SignInResult
import uk.ralnetec.app.core.session.SessionRefreshWorker

class SessionManager(
    internal val credentialStore: SecureCredentialStore,
    private val deviceIdentityStore: DeviceIdentityStore,
    private val apiClient: RalnetecApiClient,
    private val authRepository: AuthRepository
) {
    internal val clock: () -> Long = System::currentTimeMillis
    internal val mutex = Mutex()
    internal val _sessionState = MutableStateFlow<SessionState>(SessionState.Idle)
    val sessionState: StateFlow<SessionState> = _sessionState.asStateFlow()
    private val _tokenChangeCount = MutableStateFlow(0)
    val tokenChangeCount: StateFlow<Int> = _tokenChangeCount.asStateFlow()

    // Storage and credential guard failures become an error state; the caller then gets [fallback].
    internal suspend fun <T> runGuarded(fallback: T, block: suspend () -> T): T {
        return try {
            block()
        } catch (error: StorageStateException) {
            _sessionState.value = SessionState.Error(error.message ?: "")
            fallback
        } catch (error: CredentialGuardException) {
            _sessionState.value = SessionState.Error(error.message ?: "")
            fallback
        }
    }

    /**
     * A pending logout is flushed before the active credentials are loaded, so it is sent even
     * when no session remains and the result is SIGNED_OUT.
     */
    private suspend fun retryGuarded(): AuthResult = runGuarded(AuthResult.RETRY) {
        flushPendingLogout()
        val credentials = credentialStore.loadActive() ?: return@runGuarded AuthResult.SIGNED_OUT
        restoreSession(credentials)
    }

    internal suspend fun flushPendingLogout() {
        val pending = synchronized(credentialStore) {
            credentialStore.read("pending_logout")?.let { raw ->
                runCatching {
                    val json = JSONObject(raw)
                    PendingLogout(json.getString("refresh_token"), json.getString("device_id"))
                }.getOrElse { throw StorageStateException() }
            }
        } ?: return
        val result = apiClient.logout(pending.refreshToken, "", pending.deviceId)
        // The pending logout is kept only for a retryable failure, so it is sent again on the next
        // guarded retry; success and every other failure drop it.
        if (result !is ApiFailure || result.kind != FailureKind.RETRYABLE) {
            synchronized(credentialStore) { credentialStore.remove("pending_logout") }
        }
    }

    internal suspend fun restoreSession(credentials: DeviceCredentials): AuthResult {
        // The edge client gets the stored token before the account check, so it has a token even
        // if the check fails.
        withContext(Dispatchers.Main.immediate) {
            authRepository.edgeClient.configure(
                credentials.accessToken,
                credentials.accessExpiresAtEpochMs
            )
        }
        return when (val result = apiClient.currentAccount(credentials.accessToken)) {
            is ApiCall.Success -> {
                applyCredentials(credentials.copy(account = result.value))
                AuthResult.SUCCESS
            }
            is ApiFailure -> when (result.kind) {
                FailureKind.RETRYABLE -> {
                    _sessionState.value = SessionState.Authenticated(
                        credentials.account,
                        ConnectionPhase.OFFLINE,
                        result.message
                    )
                    AuthResult.RETRY
                }
                // An authentication failure on the account check falls through to a refresh, which
                // signs out only when the refresh itself is rejected or expired.
                FailureKind.AUTHENTICATION -> refreshCredentials(credentials)
                FailureKind.CONCURRENCY -> {
                    _sessionState.value = SessionState.Authenticated(
                        credentials.account,
                        ConnectionPhase.RECOVERING,
                        result.message
                    )
                    AuthResult.RETRY
                }
            }
        }
    }

    internal suspend fun refreshCredentials(credentials: DeviceCredentials): AuthResult {
        // An expiry equal to the current time already counts as ended, so no refresh is attempted
        // and the session is cleared.
        if (credentials.refreshExpiresAtEpochMs <= clock()) {
            signOutWithMessage("登录有效期已结束，请重新登录")
            return AuthResult.SIGNED_OUT
        }
        // The RECOVERING phase is shown only when the session is already Authenticated; an Idle,
        // SignedOut or Error state is left as it is during the refresh.
        if (_sessionState.value is SessionState.Authenticated) {
            _sessionState.value = SessionState.Authenticated(
                credentials.account,
                ConnectionPhase.RECOVERING,
                "正在恢复连接"
            )
        }
        // A blank device id gets a random UUID, and the copy is saved before the refresh call so
        // the id sent matches what is stored.
        val persistedDeviceId = credentials.deviceId.ifBlank { UUID.randomUUID().toString() }
        val persisted = credentials.copy(deviceId = persistedDeviceId)
        credentialStore.saveActive(persisted)
        val deviceIdentity = deviceIdentityStore.getOrCreate()
        return when (val result = apiClient.refresh(persisted, deviceIdentity, persistedDeviceId)) {
            is ApiCall.Success -> {
                // The refreshed credentials are saved with an empty device id, so a later refresh
                // that passes through line 110 mints a new random id instead of reusing this one.
                val updated = result.value.copy(deviceId = "")
                applyCredentials(updated)
                AuthResult.SUCCESS
            }
            is ApiFailure -> when (result.kind) {
                FailureKind.AUTHENTICATION -> {
                    signOutWithMessage(result.message)
                    AuthResult.SIGNED_OUT
                }
                FailureKind.CONCURRENCY -> {
                    _sessionState.value = SessionState.Authenticated(
                        credentials.account,
                        ConnectionPhase.OFFLINE,
                        result.message
                    )
                    AuthResult.RETRY
                }
                FailureKind.RETRYABLE -> {
                    _sessionState.value = SessionState.Authenticated(
                        credentials.account,
                        ConnectionPhase.OFFLINE,
                        result.message
                    )
                    AuthResult.RETRY
                }
            }
        }
    }

    private suspend fun applyCredentials(credentials: DeviceCredentials) {
        val previous = credentialStore.loadActive()
        // Session-scoped data is cleared only when a stored account exists and belongs to a
        // different account id; a first sign-in keeps it.
        if (previous != null && previous.account.id != credentials.account.id) {
            authRepository.clearSessionScopedData()
        }
        credentialStore.saveActive(credentials)
        withContext(Dispatchers.Main.immediate) {
            authRepository.edgeClient.configure(
                credentials.accessToken,
                credentials.accessExpiresAtEpochMs
            )
        }
        // The counter goes up only when a previous token existed and differs, so the first
        // credentials and an unchanged token leave it as it is.
        if (previous != null && previous.accessToken != credentials.accessToken) {
            _tokenChangeCount.value = _tokenChangeCount.value + 1
        }
        _sessionState.value = SessionState.Authenticated(
            credentials.account,
            ConnectionPhase.ONLINE,
            ""
        )
    }

    internal suspend fun signOutWithMessage(message: String) {
        // The active credentials are removed under the store lock before the scoped data is
        // cleared and the SignedOut state is published.
        synchronized(credentialStore) { credentialStore.remove("active") }
        authRepository.clearSessionScopedData()
        _sessionState.value = SessionState.SignedOut(message)
    }

    /** The session check: a pending logout is sent, then the stored session is checked with the server. */
    suspend fun refresh(): AuthResult = mutex.withLock { retryGuarded() }.also { if (it == AuthResult.RETRY) backOff() }

    /** The background retry (SessionRefreshWorker); a logout the server has not taken yet keeps it backing off. */
    suspend fun retryRefresh(): RefreshOutcome = runGuarded(RefreshOutcome.BACKING_OFF) {
        val result = SessionRefreshJob(this).run()
        when {
            credentialStore.read("pending_logout") != null || result == AuthResult.RETRY -> RefreshOutcome.BACKING_OFF
            result == AuthResult.SUCCESS -> RefreshOutcome.SUCCEEDED
            else -> RefreshOutcome.TERMINAL_SESSION_END
        }
    }

    /** A check the server could not answer is tried again in the background, with WorkManager's back-off. */
    private fun backOff() = SessionRefreshWorker.enqueue(authRepository.context)

    /** Sign-in: the tokens are kept at once, a second step waits as [SessionState.Challenged], a refusal signs out with its reason. */
    internal suspend fun signIn(email: String, password: String) = mutex.withLock {
        acceptSignIn(apiClient.login(email, password, deviceIdentityStore.getOrCreate()))
    }

    internal suspend fun register(email: String, password: String, termsAccepted: Boolean) = mutex.withLock {
        acceptSignIn(apiClient.register(email, password, termsAccepted, deviceIdentityStore.getOrCreate()))
    }

    private suspend fun acceptSignIn(result: ApiCall<SignInResult>) {
        when (result) {
            is ApiCall.Success -> when (val value = result.value) {
                is SignInResult.Signed -> applyCredentials(value.credentials)
                is SignInResult.Challenged -> _sessionState.value = SessionState.Challenged(value.challenge, "")
            }
            is ApiFailure -> _sessionState.value = SessionState.Refused(result.message)
        }
    }

    /** The second-factor code of the waiting challenge; a refused code keeps the challenge with the reason. */
    internal suspend fun verifyChallenge(code: String) = mutex.withLock {
        val state = _sessionState.value as? SessionState.Challenged ?: return@withLock
        when (val result = apiClient.verifyDevice(state.challenge.id, code.trim(), deviceIdentityStore.getOrCreate())) {
            is ApiCall.Success -> applyCredentials(result.value)
            is ApiFailure -> _sessionState.value = state.copy(message = result.message)
        }
    }

    /** A temporary password is replaced; the account then signs in with the new one. */
    internal suspend fun completeTemporaryPassword(email: String, password: String) = mutex.withLock {
        val state = _sessionState.value as? SessionState.Challenged ?: return@withLock
        _sessionState.value = when (val result = apiClient.completeTemporaryPassword(state.challenge.id, email, password)) {
            is ApiCall.Success -> SessionState.SignedOut("新密码已设置，请重新登录")
            is ApiFailure -> state.copy(message = result.message)
        }
    }

    fun cancelChallenge() {
        if (_sessionState.value is SessionState.Challenged) _sessionState.value = SessionState.SignedOut("")
    }

    /**
     * Sign-out: the refresh token is kept as a pending logout and the session and its web data are
     * cleared at once; the logout is then sent, and one the server could not take is retried later.
     */
    internal suspend fun logout() = mutex.withLock {
        synchronized(credentialStore) {
            credentialStore.loadActive()?.let {
                credentialStore.write("pending_logout", JSONObject().put("refresh_token", it.refreshToken).put("device_id", it.deviceId).toString())
            }
            credentialStore.remove("active")
        }
        withContext(Dispatchers.Main.immediate) { authRepository.clearSessionScopedData() }
        _sessionState.value = SessionState.SignedOut("")
        flushPendingLogout()
        if (credentialStore.read("pending_logout") != null) backOff()
    }

    /** The account's flags as the server last gave them, kept until they expire. */
    @Volatile private var features: FeatureSnapshot? = null

    /**
     * The server's feature flags for the account's release channel; while the server can't be
     * reached, the kept flags until they expire, then the defaults (not active).
     */
    suspend fun featureSnapshot(): FeatureConfig {
        val credentials = credentialStore.loadActive() ?: return FeatureConfig()
        return when (val result = apiClient.accountConfig(credentials.accessToken)) {
            is ApiCall.Success -> keepFeatures(credentials.account.id, result.value)
            is ApiCall.Failure -> features?.takeIf { it.accountId == credentials.account.id && it.expiresAtMs > System.currentTimeMillis() }
                ?.let { it.toConfig() } ?: FeatureConfig()
        }
    }

    /**
     * Moves the account to [channel]; [revision] is the channel revision the choice was made on, and
     * the server refuses one that is no longer current (then the current flags are read again).
     */
    suspend fun setReleaseChannel(channel: ReleaseChannel, revision: Int): FeatureConfig {
        val credentials = credentialStore.loadActive() ?: return FeatureConfig()
        return when (val result = apiClient.setReleaseChannel(credentials.accessToken, channel.id, revision)) {
            is ApiCall.Success -> keepFeatures(credentials.account.id, result.value)
            is ApiCall.Failure -> if (result.kind == FailureKind.CONCURRENCY) featureSnapshot() else throw IllegalStateException(result.message)
        }
    }

    private fun keepFeatures(accountId: String, json: JSONObject): FeatureConfig {
        val snapshot = parseFeatureSnapshot(json, accountId) ?: throw IllegalStateException("服务器返回的功能配置无法使用")
        features = snapshot
        return snapshot.toConfig()
    }
}
