package unnamed

import java.net.HttpURLConnection
import java.net.URL

/**
 * The HTTP client the currency sync is handed: a GET on the app server's path with the session
 * token as a bearer token, or a POST of a JSON body when one is given (the payment sync). The
 * server's base address is the app's server setting.
 */
class NoopListener(private val baseUrl: String = SessionRegistry.baseUrl().orEmpty()) {
    class Response(val isSuccessful: Boolean, val body: String)

    fun fetch(path: String, token: String, body: String? = null): Response {
        val connection = URL(baseUrl.trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val ok = connection.responseCode in 200..299
            val body = (if (ok) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
            return Response(ok, body.orEmpty())
        } finally {
            connection.disconnect()
        }
    }
}
