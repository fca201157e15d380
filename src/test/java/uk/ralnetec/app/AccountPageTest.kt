package uk.ralnetec.app

import android.app.DownloadManager
import android.content.Intent
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppViewModel
import unnamed.ViewCallback

/** The account page ("我的", AccountPageContent.java), the shell's overlays (AccountScreen.java) and the update card (UpdateDialogContent.java). */
@RunWith(RobolectricTestRunner::class)
class AccountPageTest : SignedInShell() {
    private fun accountId() = JSONObject(URL("$base/api/auth/me").openConnection().apply { setRequestProperty("Authorization", "Bearer $token") }
        .getInputStream().bufferedReader().readText()).getJSONObject("account").getString("id")

    @Test
    fun theAccountPageShowsTheAccountTheConnectionTheChannelAndTheUpdateCheck() {
        val activity = launch()
        click(activity, "我的")
        var lines = waitFor(activity) { it.contains("更新通道：stable") }
        assertTrue(lines.joinToString("\n"), lines.any { it.startsWith("zhao") } && lines.contains("账户与云端已连接"))
        // Another channel is asked of the server, and the page shows the channel it answers with.
        click(activity, "beta")
        waitFor(activity) { it.contains("更新通道：beta") }
        assertEquals("beta", ConfigRoutes.CHANNELS[accountId()])
        // The update check runs on that channel: nothing there yet, then a newer release.
        click(activity, "更新与高级")
        click(activity, "检查更新")
        waitFor(activity) { it.contains("当前已是最新版。") }
        UpdateRoutes.publish("beta", 60, "1.4.0", "新功能")
        click(activity, "检查更新")
        lines = waitFor(activity) { l -> l.any { it.startsWith("新版本 v1.4.0 (60)") } }
        assertTrue(lines.joinToString("\n"), lines.any { it.contains("下载并安装") })
        // Without the server the session stays, offline.
        server.stop(0)
        click(activity, "立即同步会话")
        waitFor(activity) { it.contains("无法连接服务器") }
        server = StubServer.start(0)
    }

    @Test
    fun eachOverlayOpensAndBackClosesIt() {
        val activity = launch()
        val bridge = shadowOf(webView(activity)).getJavascriptInterface("WYJAndroid") as ViewCallback
        fun back() {
            activity.onBackPressedDispatcher.onBackPressed()
            settle()
        }
        // The web page asks for the permissions overlay and for the review of pending payments.
        bridge.postMessage("""{"type":"permissions"}""")
        waitFor(activity) { it.contains("权限设置") }
        back()
        waitFor(activity) { !it.contains("权限设置") }
        bridge.postMessage("""{"type":"payment_verification"}""")
        waitFor(activity) { it.contains("待确认交易") }
        back()
        waitFor(activity) { !it.contains("待确认交易") && it.contains("我的") }
        // The account page opens the account overlay and the transfer overlay.
        click(activity, "我的")
        click(activity, "账户信息")
        waitFor(activity) { it.contains("账户") }
        back()
        waitFor(activity) { !it.contains("账户") }
        click(activity, "云端文件")
        // The storage screen has its usage from the server before it is left.
        waitFor(activity) { it.contains("[button] 返回") && it.contains("已存储 0 B / 1.00 GiB") }
        back()
        waitFor(activity) { !it.contains("[button] 返回") && it.contains("更新与高级") }
    }

    /** Lets the queued download finish as the system would, with the package's bytes or, [damaged], with other bytes. */
    private fun finishDownload(damaged: Boolean) {
        val manager = app.getSystemService(DownloadManager::class.java)!!
        val end = System.currentTimeMillis() + 10_000
        while (pendingDownloads(manager).isEmpty() && System.currentTimeMillis() < end) settle(5)
        finishDownload(pendingDownloads(manager).last()) { if (damaged) it.reversedArray() else it }
    }

    @Test
    fun theUpdateCardsButtonDownloadsChecksAndInstallsAndADamagedPackageShowsTheError() {
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        UpdateRoutes.publish("stable", 61, "1.4.1", "")
        val activity = launch()
        click(activity, "我的")
        click(activity, "更新与高级")
        click(activity, "检查更新")
        waitFor(activity) { l -> l.any { it.contains("下载并安装") } }
        click(activity, "下载并安装")
        finishDownload(damaged = true)
        waitFor(activity) { it.contains("安装包校验失败（SHA-256 不一致），已停止安装。请重新下载。") }
        assertFalse(shadowOf(app).nextStartedActivity?.action == Intent.ACTION_VIEW)
        click(activity, "检查更新")
        waitFor(activity) { l -> l.any { it.contains("下载并安装") } }
        click(activity, "下载并安装")
        finishDownload(damaged = false)
        val viewModel = activity.viewModel.value as AppViewModel
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.installJob?.isCompleted != true && System.currentTimeMillis() < end) settle(5)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://uk.ralnetec.app.fileprovider/updates/update-61.apk", intent.data.toString())
    }
}
