package unnamed

import kotlinx.coroutines.sync.withLock

internal class SessionRefreshJob(
    private val manager: SessionManager,
) {
    /**
     * Runs under the manager mutex, so the logout flush, the credential load and the branch choice
     * cannot interleave with other holders of that lock.
     */
    suspend fun run(): Any? = manager.mutex.withLock {
        manager.flushPendingLogout()

        val credentials = manager.credentialStore.loadActive()
        // Read once so every comparison uses one instant; with a 30_000 ms skew, access expiring
        // within 30 s of now falls to the refresh branch.
        val nowEpochMs = manager.clock()

        if (credentials == null) {
            manager._sessionState.value = SessionState.SignedOut("")
            return@withLock Unit
        }

        when {
            credentials.accessExpiresAtEpochMs > nowEpochMs + RefreshSkewMs -> {
                manager.restoreSession(credentials)
            }

            credentials.refreshExpiresAtEpochMs > nowEpochMs -> {
                manager.refreshCredentials(credentials)
            }

            else -> {
                manager.signOutWithMessage("登录有效期已结束，请重新登录")
                Unit
            }
        }
    }

    private companion object {
        // Margin before access expiry, in milliseconds.
        const val RefreshSkewMs = 30_000L
    }
}
