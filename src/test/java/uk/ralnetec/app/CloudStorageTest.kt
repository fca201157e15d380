package uk.ralnetec.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ServerSettings

/** The cloud storage screen in the shell's transfer overlay (StorageUtils.kt, ShareSettingsContent.java) against the stand-in's transfer routes. */
@RunWith(RobolectricTestRunner::class)
class CloudStorageTest : SignedInShell() {
    /** The app's work still under way (a worker's last report, a reload) runs out before the next test starts. */
    @After
    fun letTheAppSettle() = repeat(5) {
        Thread.sleep(50)
        settle()
    }

    /** A transfer request of the signed-in account, straight to the stand-in; [body] is JSON or raw bytes. */
    private fun api(method: String, path: String, body: Any? = null): JSONObject {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(if (body is ByteArray) body else body.toString().toByteArray()) }
        }
        return JSONObject(connection.inputStream.bufferedReader().readText())
    }

    private fun usage() = api("GET", "/api/transfer/capabilities")

    /** Signed in, the account page's 云端文件 opens the transfer overlay. */
    private fun openStorage(): MainActivity {
        freshWorkManager(app)
        val activity = launch()
        click(activity, "我的")
        click(activity, "云端文件")
        return activity
    }

    /** The system picker answers the app's last request with [result]. */
    private fun answerPicker(activity: MainActivity, result: Intent) {
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        settle()
    }

    private fun picked(name: String, size: Int) = File(app.externalCacheDir, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }

    @Test
    fun theOverlayShowsTheStandInsUsageThenTwoPickedFilesAreStoredAndShared() {
        val stored = api("POST", "/api/transfer/uploads", JSONObject().put("name", "old.bin").put("size", 2048)).getString("id")
        api("PUT", "/api/transfer/uploads/$stored", ByteArray(2048))
        api("POST", "/api/transfer/uploads", JSONObject().put("name", "elsewhere.bin").put("size", 1000))
        val activity = openStorage()
        waitFor(activity) { it.contains("已存储 2.0 KiB / 1.00 GiB · 上传预留 1000 B · 总计 3.0 KiB") }

        click(activity, "上传文件")
        val files = listOf(picked("a.txt", 300), picked("b.txt", 500))
        answerPicker(activity, Intent().apply { clipData = ClipData.newRawUri(null, Uri.fromFile(files[0])).apply { addItem(ClipData.Item(Uri.fromFile(files[1]))) } })
        settleWhile { usage().getLong("stored_bytes") < 2848 }
        val uploads = api("GET", "/api/transfer/uploads").getJSONArray("uploads")
        val storedNames = (0 until uploads.length()).map { uploads.getJSONObject(it) }.filter { it.getString("status") == "stored" }.map { it.getString("name") }
        assertEquals(setOf("old.bin", "a.txt", "b.txt"), storedNames.toSet())
        waitFor(activity) { it.contains("已存储 2.8 KiB / 1.00 GiB · 上传预留 1000 B · 总计 3.8 KiB") }

        // The share panel's defaults: 1 day, 5 downloads.
        click(activity, "生成分享链接")
        waitFor(activity) { l -> l.any { it.startsWith("1440 分钟 · 最多 5 次下载 · 3 个文件") } }
        val share = api("GET", "/api/transfer/shares").getJSONArray("shares").getJSONObject(0)
        assertEquals(1440, share.getInt("minutes"))
        assertEquals(5, share.getInt("max_downloads"))
    }

    @Test
    fun aFolderWithoutAReadableFileShowsTheMessage() {
        val activity = openStorage()
        val folder = File(app.externalCacheDir, "empty").apply { mkdirs() }
        File(folder, "zero.txt").writeBytes(ByteArray(0))
        click(activity, "上传文件夹")
        answerPicker(activity, Intent().setData(Uri.fromFile(folder)))
        waitFor(activity) { it.contains("文件夹中没有可上传的非空文件") }
    }

    @Test
    fun cancellingAnUploadReleasesItsReservation() {
        // Between the app and the stand-in, a gateway that can't take a file's bytes now (503), so the upload stays reserved.
        val gateway = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val answering = AtomicInteger()
        gateway.createContext("/") { exchange ->
            answering.incrementAndGet()
            val held = exchange.requestMethod == "PUT"
            val connection = URL(base + exchange.requestURI).openConnection() as HttpURLConnection
            if (!held) {
                connection.requestMethod = exchange.requestMethod
                exchange.requestHeaders.forEach { (name, values) -> if (name != null) connection.setRequestProperty(name, values.first()) }
                val body = exchange.requestBody.readBytes()
                if (body.isNotEmpty()) connection.apply { doOutput = true }.outputStream.use { it.write(body) }
            }
            val status = if (held) 503 else connection.responseCode
            val answer = if (held) """{"error":"unavailable"}""".toByteArray() else ((if (status < 400) connection.inputStream else connection.errorStream)?.readBytes() ?: ByteArray(0))
            exchange.sendResponseHeaders(status, answer.size.toLong().takeIf { it > 0 } ?: -1)
            exchange.responseBody.use { it.write(answer) }
            answering.decrementAndGet()
        }
        gateway.start()
        try {
            ServerSettings.setBaseUrl(app, "http://127.0.0.1:${gateway.address.port}")
            val activity = openStorage()
            click(activity, "上传文件")
            answerPicker(activity, Intent().setData(Uri.fromFile(picked("c.txt", 700))))
            settleWhile { usage().getLong("reserved_bytes") != 700L }
            waitFor(activity) { it.contains("已存储 0 B / 1.00 GiB · 上传预留 700 B · 总计 700 B") }
            click(activity, "取消上传")
            waitFor(activity) { it.contains("已取消，上传预留已释放") && it.contains("已存储 0 B / 1.00 GiB") }
            assertEquals(0L, usage().getLong("reserved_bytes"))
            assertEquals(0, api("GET", "/api/transfer/uploads").getJSONArray("uploads").length())
            // The reload that follows the cancel is answered before the gateway goes.
            repeat(3) { settleWhile { answering.get() > 0 } }
        } finally {
            gateway.stop(0)
        }
    }

    @Test
    fun anExpiredSessionIsRefreshedAndTheUsageAskedAgain() {
        freshWorkManager(app)
        val activity = launch()
        click(activity, "我的")
        StubServer.expireAccess(token)
        click(activity, "云端文件")
        waitFor(activity) { it.contains("已存储 0 B / 1.00 GiB") }
        assertNotEquals(token, SecureCredentialStore(app).loadActive()!!.accessToken)
    }
}
