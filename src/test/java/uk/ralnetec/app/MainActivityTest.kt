package uk.ralnetec.app

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.After
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebViewDatabase
import androidx.compose.ui.semantics.Role
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ServerSettings
import uk.ralnetec.app.core.session.SessionRefreshWorker
import unnamed.AppViewModel
import unnamed.AuthResult
import unnamed.ConnectionPhase
import unnamed.RefreshOutcome
import unnamed.SessionRegistry
import unnamed.SessionState
import java.net.HttpURLConnection
import java.net.InetSocketAddress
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

    private fun post(path: String, body: String): HttpURLConnection {
        val connection = URL(StubServer.baseUrl(server) + path).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(body.toByteArray()) }
        return connection
    }

    /** Registers a new account at the stand-in and keeps its session as the app would, with the given refresh expiry. */
    private fun keepSession(refreshExpiresAt: Long? = null, email: String = "li${System.nanoTime()}@example.org"): DeviceCredentials {
        val connection = post("/api/auth/register", """{"email":"$email","password":"pw123456","terms_accepted":true}""")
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
        assertTrue(lines.joinToString("\n"), lines.any { it.trim() == "[field] 用户名:" } && lines.any { it.trim().startsWith("[field] 登录密钥") })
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
        assertTrue(screenLines(activity).any { it.trim() == "欢迎回来" })
    }

    @Test
    fun aRefusalPageThatIsNotJsonEndsTheSessionToo() = runBlocking {
        keepSession()
        // A proxy in front of the server refuses every request with a page of its own.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        proxy.createContext("/") { exchange ->
            val page = "<html><body>401 Unauthorized</body></html>".toByteArray()
            exchange.sendResponseHeaders(401, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        proxy.start()
        try {
            ServerSettings.setBaseUrl(app, "http://127.0.0.1:${proxy.address.port}")
            assertEquals(AuthResult.SIGNED_OUT, SessionRegistry.sessionRepository.refresh())
            assertEquals(null, store.loadActive())
        } finally {
            proxy.stop(0)
        }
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

    @Test
    fun theBackgroundRetryRefreshesAnAccessTokenAboutToEndAndEndsAnEndedSession() = runBlocking {
        val kept = keepSession()
        // Within the 30 s margin before its expiry, the access token is refreshed without asking the server about it.
        store.saveActive(kept.copy(accessExpiresAtEpochMs = System.currentTimeMillis() + 10_000))
        assertEquals(RefreshOutcome.SUCCEEDED, SessionRegistry.sessionRepository.retryRefresh())
        assertTrue(store.loadActive()!!.refreshToken != kept.refreshToken)
        store.saveActive(kept.copy(accessExpiresAtEpochMs = 0, refreshExpiresAtEpochMs = System.currentTimeMillis()))
        assertEquals(RefreshOutcome.TERMINAL_SESSION_END, SessionRegistry.sessionRepository.retryRefresh())
        assertEquals(null, store.loadActive())
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also(::settleRequests)

    /** Lets the app finish its calls to the server (the view model is busy while one runs). */
    private fun settleRequests(activity: MainActivity) = settleWhile { (activity.viewModel.value as AppViewModel).isBusy.value }

    private fun submit(activity: MainActivity, text: String) {
        click(activity, text)
        settleRequests(activity)
    }

    private fun assertSignedIn(activity: MainActivity) {
        val lines = screenLines(activity)
        assertTrue(lines.joinToString("\n"), lines.any { it.trim() == "我的" } && lines.none { it.trim().startsWith("[field] 用户名") })
    }

    private fun signIn(activity: MainActivity, email: String, password: String) {
        type(activity, "用户名", email)
        type(activity, "登录密钥", password)
        submit(activity, "登录")
    }

    private fun signOut(activity: MainActivity) {
        click(activity, "我的")
        click(activity, "更新与高级")
        submit(activity, "退出登录")
    }

    @Test
    fun registeringReachesTheShellAndSigningOutClearsTheSessionAndTheWebData() {
        val activity = launch()
        click(activity, "注册")
        type(activity, "用户名", "wang@example.org")
        type(activity, "登录密钥", "abc12345")
        click(activity, role = Role.Checkbox)
        submit(activity, "注册")
        assertSignedIn(activity)
        val refreshToken = store.loadActive()!!.refreshToken
        CookieManager.getInstance().setCookie(StubServer.baseUrl(server), "sid=1")
        WebViewDatabase.getInstance(app).setHttpAuthUsernamePassword("127.0.0.1", "app", "wang", "x")
        signOut(activity)
        assertTrue(screenLines(activity).any { it.trim() == "[field] 用户名:" })
        assertEquals(null, store.loadActive())
        assertEquals(null, store.read("pending_logout"))
        assertEquals(null, CookieManager.getInstance().getCookie(StubServer.baseUrl(server)))
        assertFalse(WebViewDatabase.getInstance(app).hasHttpAuthUsernamePassword())
        // The server took the logout: the refresh token is refused now.
        assertEquals(401, post("/api/auth/refresh", """{"refresh_token":"$refreshToken"}""").responseCode)
    }

    @Test
    fun anEmptyEmailCantBeSubmittedAndAWrongPasswordStaysOnTheForm() {
        val email = "zhao${System.nanoTime()}@example.org"
        keepSession(email = email)
        store.remove("active")
        val activity = launch()
        type(activity, "登录密钥", "pw123456")
        assertTrue(screenLines(activity).any { it.trim() == "[button, disabled] 登录" })
        signIn(activity, email, "wrong-password")
        val lines = screenLines(activity)
        assertTrue(lines.joinToString("\n"), lines.any { it.trim() == "邮箱或密码错误" } && lines.any { it.trim() == "[field] 用户名: $email" })
        signIn(activity, email, "pw123456")
        assertSignedIn(activity)
    }

    @Test
    fun theSecondStepAsksForTheCodeOrForANewPassword() {
        val email = "zhao${System.nanoTime()}@example.org"
        keepSession(email = email)
        store.remove("active")
        StubServer.requireSecondFactor(email)
        val activity = launch()
        signIn(activity, email, "pw123456")
        type(activity, "验证码或恢复码", "wrong")
        submit(activity, "验证")
        assertTrue(screenLines(activity).joinToString("\n"), screenLines(activity).any { it.trim() == "验证码错误" })
        type(activity, "验证码或恢复码", StubServer.sentCode(email))
        submit(activity, "验证")
        assertSignedIn(activity)
        // A reset password is only good for setting a new one, then the account signs in again.
        signOut(activity)
        signIn(activity, email, StubServer.resetPassword(email))
        type(activity, "新密码（至少 9 位混合密码）", "new12345")
        type(activity, "再次输入新密码", "new12345")
        submit(activity, "确认")
        assertTrue(screenLines(activity).any { it.trim() == "新密码已设置，请重新登录" })
        signIn(activity, email, "new12345")
        type(activity, "验证码或恢复码", StubServer.sentCode(email))
        submit(activity, "验证")
        assertSignedIn(activity)
    }

    @Test
    fun aRestartRestoresTheKeptSessionAndRefreshesAnExpiredAccessToken() {
        val kept = keepSession()
        StubServer.expireAccess(kept.accessToken)
        assertSignedIn(launch())
        assertTrue(store.loadActive()!!.accessToken != kept.accessToken)
    }

    @Test
    fun aLogoutTheServerCouldntTakeIsRetriedLater() {
        val kept = keepSession()
        val activity = launch()
        server.stop(0)
        signOut(activity)
        assertTrue(screenLines(activity).any { it.trim() == "[field] 用户名:" })
        assertEquals(null, store.loadActive())
        assertTrue(store.read("pending_logout") != null)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork(SessionRefreshWorker.WORK_NAME).get().single() }
        assertEquals(WorkInfo.State.ENQUEUED, work().state)
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(app, StubServer.baseUrl(server))
        // SessionRefreshWorker runs once its wait has passed and the device has a working network again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        settleWhile { !work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        assertEquals(null, store.read("pending_logout"))
        assertEquals(401, post("/api/auth/refresh", """{"refresh_token":"${kept.refreshToken}"}""").responseCode)
    }
}
