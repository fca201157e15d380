package uk.ralnetec.app.core.network

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.toStringSet
import unnamed.AuthChallenge
import unnamed.FailureKind

/** What a sign-in or a registration gives: the device's tokens, or a second step to complete. */
sealed class SignInResult {
    data class Signed(val credentials: DeviceCredentials) : SignInResult()

    data class Challenged(val challenge: AuthChallenge) : SignInResult()
}

/** The session part of the app server's API, at the address set in [ServerSettings]. */
class RalnetecApiClient(private val context: Context) {

    suspend fun currentAccount(accessToken: String): ApiCall<AccountSnapshot> =
        call("GET", "/api/auth/me", accessToken, null) { parseAccount(it.getJSONObject("account")) }

    /** The account's feature flags on its release channel. */
    suspend fun accountConfig(accessToken: String): ApiCall<JSONObject> = call("GET", "/api/app/config", accessToken, null) { it }

    /** Moves the account to another release channel; [revision] is the channel revision it was chosen on. */
    suspend fun setReleaseChannel(accessToken: String, channel: String, revision: Int): ApiCall<JSONObject> =
        call("POST", "/api/app/config/channel", accessToken, JSONObject().put("channel", channel).put("channel_revision", revision)) { it }

    suspend fun refresh(credentials: DeviceCredentials, installationId: String, deviceId: String): ApiCall<DeviceCredentials> {
        val body = JSONObject().put("refresh_token", credentials.refreshToken).put("device_id", deviceId)
            .put("installation_id", installationId)
        return call("POST", "/api/auth/refresh", null, body) { json ->
            DeviceCredentials(
                json.getString("access_token"),
                json.getLong("access_expires_at"),
                json.getString("refresh_token"),
                json.getLong("refresh_expires_at"),
                json.optString("device_id", deviceId),
                parseAccount(json.getJSONObject("account")),
            )
        }
    }

    /** Sign-in: the tokens, or a second step the server asks for first. */
    suspend fun login(email: String, password: String, installationId: String): ApiCall<SignInResult> {
        val body = JSONObject().put("email", email).put("password", password).put("installation_id", installationId)
        return call("POST", "/api/auth/login", null, body, ::parseSignIn)
    }

    suspend fun register(email: String, password: String, termsAccepted: Boolean, installationId: String): ApiCall<SignInResult> {
        val body = JSONObject().put("email", email).put("password", password).put("terms_accepted", termsAccepted)
            .put("installation_id", installationId)
        return call("POST", "/api/auth/register", null, body, ::parseSignIn)
    }

    /** The second-factor code of a sign-in challenge; the device is signed in with the tokens it gets. */
    suspend fun verifyDevice(challengeId: String, code: String, installationId: String): ApiCall<DeviceCredentials> {
        val body = JSONObject().put("challenge_id", challengeId).put("code", code).put("installation_id", installationId)
        return call("POST", "/api/auth/verify", null, body, ::parseCredentials)
    }

    /** Replaces a temporary password; the account then signs in again with the new one. */
    suspend fun completeTemporaryPassword(challengeId: String, email: String, newPassword: String): ApiCall<Unit> {
        val body = JSONObject().put("challenge_id", challengeId).put("email", email).put("new_password", newPassword)
        return call("POST", "/api/auth/temporary-password", null, body) { }
    }

    suspend fun logout(refreshToken: String, accessToken: String, deviceId: String): ApiCall<Unit> {
        val body = JSONObject().put("refresh_token", refreshToken).put("device_id", deviceId)
        return call("POST", "/api/auth/logout", accessToken.ifBlank { null }, body) { }
    }

    private fun parseSignIn(json: JSONObject): SignInResult =
        json.optJSONObject("challenge")?.let { challenge ->
            SignInResult.Challenged(AuthChallenge(challenge.getString("id"), challenge.getString("method") == "temporary_password", challenge.getString("method")))
        } ?: SignInResult.Signed(parseCredentials(json))

    private fun parseCredentials(json: JSONObject): DeviceCredentials = DeviceCredentials(
        json.getString("access_token"),
        json.getLong("access_expires_at"),
        json.getString("refresh_token"),
        json.getLong("refresh_expires_at"),
        json.optString("device_id"),
        parseAccount(json.getJSONObject("account")),
    )

    private fun parseAccount(json: JSONObject): AccountSnapshot {
        val role = json.optString("role", "user")
        return AccountSnapshot(
            json.getString("id"),
            json.getString("username"),
            role,
            json.optString("membership_label", "free"),
            json.optJSONArray("entitlements").toStringSet(),
            json.optBoolean("is_super_admin", role == "super_admin"),
            json.optJSONArray("revoked_entitlements").toStringSet(),
        )
    }

    /**
     * 401 and 403 are an authentication failure, 409 and 423 a concurrency failure; no address,
     * no connection, a 5xx or an unreadable answer can be retried.
     */
    private suspend fun <T> call(method: String, path: String, bearer: String?, body: JSONObject?, read: (JSONObject) -> T): ApiCall<T> =
        withContext(Dispatchers.IO) {
            val base = ServerSettings.baseUrl(context)
                ?: return@withContext ApiCall.Failure(FailureKind.RETRYABLE, "未设置服务器地址")
            try {
                val connection = URL(base + path).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = method
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 15_000
                    connection.setRequestProperty("Accept", "application/json")
                    bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
                    if (body != null) {
                        connection.doOutput = true
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                        connection.outputStream.use { it.write(body.toString().toByteArray()) }
                    }
                    val status = connection.responseCode
                    val stream = if (status < 400) connection.inputStream else connection.errorStream
                    val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
                    val json = if (text.isBlank()) JSONObject() else try {
                        JSONObject(text)
                    } catch (e: JSONException) {
                        if (status == 401 || status == 403) JSONObject() else throw e
                    }
                    when (status) {
                        in 200..299 -> ApiCall.Success(read(json))
                        401, 403 -> ApiCall.Failure(FailureKind.AUTHENTICATION, json.optString("message", "登录已失效"))
                        409, 423 -> ApiCall.Failure(FailureKind.CONCURRENCY, json.optString("message", "会话正在其他设备上更新"))
                        else -> ApiCall.Failure(FailureKind.RETRYABLE, json.optString("message", "服务器暂时不可用（$status）"))
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                ApiCall.Failure(FailureKind.RETRYABLE, "无法连接服务器")
            } catch (e: JSONException) {
                ApiCall.Failure(FailureKind.RETRYABLE, "服务器响应无法解析")
            }
        }
}
