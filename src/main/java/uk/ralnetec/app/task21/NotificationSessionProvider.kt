package uk.ralnetec.app.task21

import android.content.Context
import uk.ralnetec.app.core.auth.SecureCredentialStore

/**
 * The account whose notifications are captured: the signed-in account, unless one is set through
 * [setCurrentAccount] in the app's private preferences.
 */
class NotificationSessionProvider(context: Context) {
    private val credentials = SecureCredentialStore(context.applicationContext)
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The account set here, else the signed-in one: sign-in keeps it, sign-out removes it. */
    fun currentAccount(): CaptureSession? =
        (preferences.getString(KEY_ACCOUNT, null) ?: credentials.loadActive()?.account?.id)
            ?.let { CaptureSession(it, preferences.getBoolean(KEY_ENABLED, true), sessionToken(it)) }

    /** The signed-in session's access token when it belongs to this account, else blank. */
    private fun sessionToken(accountId: String): String =
        credentials.loadActive()?.takeIf { it.account.id == accountId }?.accessToken.orEmpty()

    fun setCurrentAccount(accountId: String?, enabled: Boolean = true) {
        preferences.edit().putString(KEY_ACCOUNT, accountId).putBoolean(KEY_ENABLED, enabled).apply()
    }

    /** captureToken is the token the payment sync sends to the server (blank: none). */
    data class CaptureSession(val accountId: String, val enabled: Boolean, val captureToken: String = "") {
        val isActive: Boolean get() = enabled
        val captureEnabled: Boolean get() = enabled
    }

    private companion object {
        const val PREFERENCES = "notification_session"
        const val KEY_ACCOUNT = "accountId"
        const val KEY_ENABLED = "enabled"
    }
}
