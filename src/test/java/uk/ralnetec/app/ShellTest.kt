package uk.ralnetec.app

import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.network.ServerSettings
import unnamed.AppViewModel
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.SecureCredentialStore

/** A signed-in account at the stand-in, and the shell's WebView as the tests find it. */
abstract class SignedInShell {
    lateinit var server: HttpServer
    val app get() = ApplicationProvider.getApplicationContext<RalnetecApplication>()
    val base get() = StubServer.baseUrl(server)
    lateinit var token: String

    @Before
    fun signedIn() {
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(app, base)
        val connection = URL("$base/api/auth/register").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("""{"email":"zhao${System.nanoTime()}@example.org","password":"pw123456","terms_accepted":true}""".toByteArray()) }
        val json = JSONObject(connection.inputStream.bufferedReader().readText())
        token = json.getString("access_token")
        SecureCredentialStore(app).saveActive(
            DeviceCredentials(
                token, json.getLong("access_expires_at"), json.getString("refresh_token"), json.getLong("refresh_expires_at"), "d1",
                AccountSnapshot(json.getJSONObject("account").getString("id"), "zhao", "user", "free", emptySet(), false, emptySet()),
            ),
        )
    }

    @After
    fun stop() = server.stop(0)

    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        settleWhile { (it.viewModel.value as AppViewModel).isBusy.value || webView(it) == null }
        laidOut(it)
    }

    /** Robolectric's WebView has no size and its shadow keeps the layout listeners to itself, and the app loads only
     * into a view with a size: tell the listeners of its layout, as a device would, until the page is asked for. */
    fun laidOut(activity: Activity, url: String? = null) = settleWhile {
        webView(activity)!!.run { shadowOf(this).onLayoutChangeListeners.toList().forEach { it.onLayoutChange(this, 0, 0, 320, 480, 0, 0, 0, 0) }; this.url == null || url != null && this.url != url }
    }

    fun lines(activity: Activity) = screenLines(activity).map { it.trim() }

    /** Lets the screen settle until its lines satisfy [done] (up to 10 s of real time) and returns them. */
    fun waitFor(activity: Activity, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 10_000
        while (!done(lines(activity)) && System.currentTimeMillis() < end) {
            settle(5)
            Thread.sleep(10)
        }
        return lines(activity).also { assertTrue(it.joinToString("\n"), done(it)) }
    }

    fun webView(activity: Activity): WebView? {
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)
    }

}

/** The signed-in shell: back, the file chooser and downloads (the routes are in ShellRoutesTest, in a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class ShellTest : SignedInShell() {
    @Test
    fun backAsksThePageThenGoesBackInTheWebViewThenLeaves() {
        val activity = launch()
        val web = shadowOf(webView(activity))
        web.setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals("Boolean(window.WYJAndroidNavigation?.back())", web.lastEvaluatedJavascript)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("true") // the page handled it
        assertEquals(0, web.goBackInvocations)
        web.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertEquals(1, web.goBackInvocations)
        web.setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        web.lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun filesComeFromThePickerAndDownloadsGoToTheDownloadManager() {
        val activity = launch()
        val web = webView(activity)!!
        var picked: Array<Uri>? = emptyArray()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { picked = it }, params))
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", Uri.parse("content://media/1")) })
        assertEquals(listOf(Uri.parse("content://media/1")), picked?.toList())
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { picked = it }, params)
        val second = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", Uri.parse("file:///sdcard/a.png")) })
        assertNull(picked)
        // A download link goes to the system's DownloadManager.
        shadowOf(webView(activity)).downloadListener
            .onDownloadStart("$base/select/report.csv", "RalnetecTest", "attachment; filename=report.csv", "text/csv", 10)
        val manager = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, manager.requestCount)
        val download = shadowOf(manager.getRequest(0))
        assertEquals("$base/select/report.csv", download.uri.toString())
        assertEquals("report.csv", download.title)
        assertEquals("text/csv", download.mimeType)
        // Only http and https links are downloaded.
        shadowOf(webView(activity)).downloadListener.onDownloadStart("data:text/plain,hi", null, "", "text/plain", 2)
        assertEquals(1, manager.requestCount)
    }

    /** The cookie lives 15 minutes at most: once the page is shown, a new route and a new access token put it in again;
     * a page refused for an expired session is loaded again once the session is renewed. */
    @Test
    fun aNewRouteOrAccessTokenPutsTheSessionCookieInAgain() {
        val activity = launch()
        val web = webView(activity)!!
        val cookie = { CookieManager.getInstance().getCookie(base.replace("http:", "https:")).orEmpty() }
        shadowOf(web).webViewClient.onPageFinished(web, "$base/select")
        CookieManager.getInstance().removeAllCookies(null)
        (activity.viewModel.value as AppViewModel).openRoute("/select/bills")
        laidOut(activity, "$base/select/bills")
        assertTrue(cookie().contains("__Host-wyj_app_access=$token"))
        // The page is refused (401): the session is renewed, its cookie put in and the page loaded again.
        StubServer.expireAccess(token)
        val refused = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$base/select/bills")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(web).webViewClient.onReceivedHttpError(web, refused, WebResourceResponse("text/html", "utf-8", 401, "Unauthorized", emptyMap(), null))
        // The reload waits for the view's size once the renewed session's config is read: the view is laid out until it comes.
        settleWhile { laidOut(activity); shadowOf(web).reloadInvocations == 0 }
        val renewed = SecureCredentialStore(app).loadActive()!!.accessToken
        assertTrue(cookie().contains("__Host-wyj_app_access=$renewed"))
        assertEquals(1, shadowOf(web).reloadInvocations)
    }
}

/** Back with an overlay open, in a JVM of its own (after another launch in the same JVM the shell's first page can stall). */
@RunWith(RobolectricTestRunner::class)
class ShellBackTest : SignedInShell() {
    /** The payment verification overlay closes (PaymentActionDispatcher kind 9) and the page stays. */
    @Test
    fun backClosesAnOpenOverlayFirst() {
        val activity = launch()
        (activity.viewModel.value as AppViewModel).openPaymentVerification("rec-1")
        settleWhile { webView(activity) != null }
        // The bottom bar's destinations are hidden under the overlay.
        val hidden = "我的" in screenLines(activity).map { it.trim() }
        activity.onBackPressedDispatcher.onBackPressed()
        settleWhile { webView(activity) == null }
        assertEquals(listOf(false, true, false, null), listOf(hidden, "我的" in screenLines(activity).map { it.trim() }, activity.isFinishing,
            shadowOf(webView(activity)).lastEvaluatedJavascript))
    }
}

/** The bottom destinations and routes load their page with the session cookie. */
@RunWith(RobolectricTestRunner::class)
class ShellRoutesTest : SignedInShell() {
    @Test
    fun theDestinationsLoadTheirRouteWithTheSessionCookie() {
        val activity = launch()
        // The cookie is Secure and __Host-: the cookie store hands it only to https addresses of the server.
        assertEquals("$base/select", shadowOf(webView(activity)).lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(base.replace("http:", "https:")).orEmpty().contains("__Host-wyj_app_access=$token"))
        click(activity, "我的")
        settle()
        assertNull(webView(activity))
        click(activity, "首页")
        laidOut(activity)
        assertEquals("$base/select", shadowOf(webView(activity)).lastLoadedUrl)
        (activity.viewModel.value as AppViewModel).openRoute("/select/bills")
        laidOut(activity, "$base/select/bills")
        assertEquals("$base/select/bills", shadowOf(webView(activity)).lastLoadedUrl)
        // The stand-in serves the page to the cookie the app set.
        val page = URL("$base/select/bills").openConnection() as HttpURLConnection
        page.setRequestProperty("Cookie", "__Host-wyj_app_access=$token")
        assertTrue(page.inputStream.bufferedReader().readText().contains("@example.org"))
    }

    @Test
    fun anExternalOrInvalidAddressLeavesTheShellWhereItIs() {
        val activity = launch()
        val viewModel = activity.viewModel.value as AppViewModel
        for (address in listOf("https://other.example/x", "http://[bad/x")) {
            viewModel.openRoute(address)
            laidOut(activity)
            assertEquals("/select", viewModel.route.value)
            assertEquals(0, viewModel.routeRevision.value)
            assertEquals("$base/select", shadowOf(webView(activity)).lastLoadedUrl)
        }
    }
}
