package unnamed

import android.content.Context
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Path
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.network.ServerSettings

/**
 * The cloud-storage side of the app server's API (`/api/transfer/...`): its clients, what they read
 * and the error they raise. Written from the calls of StorageUtils.kt, BranchingTask.java kind 15,
 * UploadSelectionLambda.kt and ReleaseUploadLambda.kt.
 */

/** A refused transfer request: the HTTP [statusCode], the server's message and its error code (`authentication_required`, `quota_exceeded` ...). */
class ApiException(val statusCode: Int, message: String, val code: String = "") : IOException(message)

typealias HttpException = ApiException

/** Used, reserved and total bytes of the account's storage, as `/api/transfer/capabilities` reports them. */
data class StorageUsage(val used: Long, val reserved: Long, val limit: Long)

/** One share link of the account, as `/api/transfer/shares` lists it. */
data class ShareInfo(
    val id: String,
    val expiresAt: String,
    val totalBytes: Long,
    val fileCount: Int,
    val maxDownloads: Int,
    val downloadCount: Int,
    val passwordRequired: Boolean,
    val revoked: Boolean,
    val url: String = "",
    val minutes: Int = 0,
)

/** The storage screen's data: the quota and the account's shares. */
data class TransferOverview(val quota: StorageUsage, val items: List<ShareInfo>)

/**
 * The session's token, SessionManager's kept credentials (read again before each request, so a
 * refreshed token is used at once), and the HTTP request of the transfer API at the app's server
 * address, sent with that token as a bearer token.
 */
class TokenStore(private val baseUrl: () -> String? = { SessionRegistry.baseUrl() }) {
    fun session(): DeviceCredentials? = SessionRegistry.sessionRepository.credentialStore.loadActive()

    /** The access token of the kept session; without one the request is refused as a 401 would be. */
    fun token(): String = session()?.accessToken ?: throw ApiException(401, "登录会话需要恢复", "authentication_required")

    /**
     * [body] is a JSON object, a file whose bytes are sent as they are, or null. A status other than
     * 2xx throws [ApiException] with the server's error; the answer's text is returned.
     */
    fun request(path: String, method: String, token: String, body: Any?): String {
        val base = baseUrl() ?: throw IOException("未设置服务器地址")
        val connection = URL(base + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 10_000
            connection.readTimeout = 60_000
            connection.setRequestProperty("Accept", "application/json")
            connection.setRequestProperty("Authorization", "Bearer $token")
            when (body) {
                is JSONObject -> {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                is File -> {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/octet-stream")
                    connection.setFixedLengthStreamingMode(body.length())
                    connection.outputStream.use { out -> body.inputStream().use { it.copyTo(out) } }
                }
            }
            val status = connection.responseCode
            val text = (if (status < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
            if (status !in 200..299) {
                val json = runCatching { parseObject(text, null) }.getOrDefault(JSONObject())
                val code = json.optString("error")
                throw ApiException(status, json.optString("message").ifBlank { if (status == 401) "登录会话需要恢复" else "云存储请求失败（$status${if (code.isBlank()) "" else "：$code"}）" }, code)
            }
            return text
        } finally {
            connection.disconnect()
        }
    }

    /** [request] with the kept session's token; the answer's JSON object. */
    fun json(path: String, method: String, body: Any? = null): JSONObject = parseObject(request(path, method, token(), body), null)

    companion object {
        /** The answer's JSON object; an empty answer is an empty object. */
        @JvmStatic
        fun parseObject(text: String, @Suppress("UNUSED_PARAMETER") unused: Any?): JSONObject =
            if (text.isBlank()) JSONObject() else JSONObject(text)
    }
}

internal fun parseShare(json: JSONObject) = ShareInfo(
    json.getString("id"), json.optString("expires_at"), json.optLong("total_bytes"), json.optInt("file_count"),
    json.optInt("max_downloads"), json.optInt("download_count"), json.optBoolean("password_required"),
    json.optBoolean("revoked"), json.optString("url"), json.optInt("minutes"),
)

/** The storage screen's quota and share list (BranchingTask kind 15), and revoking a share. */
class QuotaClient(context: Context) {
    private val appContext = context.applicationContext
    private val tokens = TokenStore { ServerSettings.baseUrl(appContext) }

    /** Capabilities, then shares; the session is read again before each request. */
    fun overview(): TransferOverview {
        val capabilities = tokens.json("/api/transfer/capabilities", "GET")
        // stored_bytes falls back to used_bytes, and any absent field reads as 0.
        val usage = StorageUsage(
            capabilities.optLong("stored_bytes", capabilities.optLong("used_bytes")),
            capabilities.optLong("reserved_bytes"),
            capabilities.optLong("storage_limit_bytes"),
        )
        val shares = tokens.json("/api/transfer/shares", "GET")
            .optJSONArray("shares") ?: JSONArray()
        return TransferOverview(usage, List(shares.length()) { parseShare(shares.getJSONObject(it)) })
    }

    /** Ends a share link at once. */
    fun revokeShare(id: String): ShareInfo =
        parseShare(tokens.json("/api/transfer/shares/$id", "DELETE"))
}

/**
 * One account's transfers: reserving, uploading and releasing files on the server, creating share
 * links, and the share settings the account last chose (kept in [dir]).
 */
class CloudClient(private val dir: File, private val tokens: TokenStore = TokenStore()) {
    private val settingsFile = File(dir, "share-settings.json")

    /** Keeps [config] as the account's share settings; the path of the file it is kept in. */
    fun resolve(config: TransferConfig): Path {
        writeReplacing(settingsFile, config.toJson().toString(), "无法保存分享设置")
        return settingsFile.toPath()
    }

    /** The kept share settings, or the defaults (1440 minutes, 5 downloads) when none are kept. */
    fun settings(): TransferConfig {
        val json = runCatching { JSONObject(settingsFile.readText()) }.getOrNull() ?: return TransferConfig()
        return TransferConfig(json.optInt("minutes", 1440), json.optInt("max_downloads", 5), json.optBoolean("one_time"), json.optString("password"))
    }

    /** Reserves [size] bytes for a file; the reservation's id. A full storage answers 507. */
    fun reserve(name: String, size: Long): String =
        tokens.json("/api/transfer/uploads", "POST", JSONObject().put("name", name).put("size", size)).getString("id")

    /** Sends the reserved file's bytes; the reservation becomes stored bytes. */
    fun upload(id: String, file: File) {
        tokens.request("/api/transfer/uploads/$id", "PUT", tokens.token(), file)
    }

    /** Releases a reservation, or deletes a stored file. */
    fun release(id: String) {
        tokens.request("/api/transfer/uploads/$id", "DELETE", tokens.token(), null)
    }

    /** A share link of [uploadIds] (all stored files when empty) with [config]'s expiry, downloads, one-time use and password. */
    fun createShare(config: TransferConfig, uploadIds: List<String> = emptyList()): ShareInfo {
        val body = config.toJson().put("upload_ids", JSONArray(uploadIds))
        return parseShare(tokens.json("/api/transfer/shares", "POST", body))
    }
}

typealias TransferList = CloudClient
typealias Uploader = CloudClient

object CloudClientFactory {
    @JvmStatic
    fun create(filesDir: File, accountId: String) = CloudClient(File(filesDir, "transfer/$accountId"))
}
