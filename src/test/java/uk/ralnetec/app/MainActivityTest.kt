package uk.ralnetec.app

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ServerSettings
import unnamed.AuthResult
import unnamed.ConnectionPhase
import unnamed.SessionRegistry
import unnamed.SessionState
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var server: HttpServer
    private val app get() = ApplicationProvider.getApplicationContext<RalnetecApplication>()
    private val store get() = SecureCredentialStore(app)

    @Before
    fun startServer() {
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(app, StubServer.baseUrl(server))
        freshWorkManager(app)
    }

    @After
    fun stopServer() = server.stop(0)

    /** Registers a new account at the stand-in and keeps its session as the app would, with the given refresh expiry. */
    private fun keepSession(refreshExpiresAt: Long? = null, email: String = "li${System.nanoTime()}@example.org"): DeviceCredentials {
        val connection = URL(StubServer.baseUrl(server) + "/api/auth/register").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("""{"email":"$email","password":"pw123456","terms_accepted":true}""".toByteArray()) }
        val json = JSONObject(connection.inputStream.bufferedReader().readText())
        store.saveActive(
            DeviceCredentials(
                json.getString("access_token"), json.getLong("access_expires_at"), json.getString("refresh_token"),
                refreshExpiresAt ?: json.getLong("refresh_expires_at"), "d1",
                uk.ralnetec.app.core.auth.AccountSnapshot(json.getJSONObject("account").getString("id"), "li", "user", "free", emptySet(), false, emptySet()),
            ),
        )
        return store.loadActive()!!
    }

    @Test
    fun startsOnTheSignInScreenWithoutASession() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val lines = screenLines(activity)
        assertTrue(lines.joinToString("\n"), lines.any { it.trim() == "[field] 邮箱:" } && lines.any { it.trim().startsWith("[field] 密码") })
        assertTrue(lines.joinToString("\n"), lines.any { it.trim() == "[button, disabled] 登录" })
    }

    @Test
    fun aRefusedTokenIsRefreshedAndAnEndedSessionSignsOut() = runBlocking {
        val kept = keepSession()
        // An access token the server doesn't know: the check falls through to a refresh.
        store.saveActive(kept.copy(accessToken = "stale"))
        assertEquals(AuthResult.SUCCESS, SessionRegistry.sessionRepository.refresh())
        val renewed = store.loadActive()!!
        assertTrue(renewed.accessToken != kept.accessToken && renewed.refreshToken != kept.refreshToken)
        assertEquals(ConnectionPhase.ONLINE, (SessionRegistry.sessionRepository.sessionState.value as SessionState.Authenticated).phase)
        // The used refresh token is refused now: the session ends and the sign-in screen shows with the reason.
        store.saveActive(kept.copy(accessToken = "unknown"))
        assertEquals(AuthResult.SIGNED_OUT, SessionRegistry.sessionRepository.refresh())
        assertEquals(null, store.loadActive())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        assertTrue(screenLines(activity).any { it.trim() == "登录" })
    }

    @Test
    fun aServerOutageKeepsTheSessionOfflineAndAnExpiredOneEndsWithoutACall() = runBlocking {
        keepSession()
        server.stop(0)
        assertEquals(AuthResult.RETRY, SessionRegistry.sessionRepository.refresh())
        val state = SessionRegistry.sessionRepository.sessionState.value as SessionState.Authenticated
        assertEquals(ConnectionPhase.OFFLINE, state.phase)
        assertTrue(store.loadActive() != null)
        store.saveActive(store.loadActive()!!.copy(accessToken = "unknown", refreshExpiresAtEpochMs = System.currentTimeMillis()))
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(app, StubServer.baseUrl(server))
        assertEquals(AuthResult.SIGNED_OUT, SessionRegistry.sessionRepository.refresh())
        assertEquals(SessionState.SignedOut("登录有效期已结束，请重新登录"), SessionRegistry.sessionRepository.sessionState.value)
    }
}
