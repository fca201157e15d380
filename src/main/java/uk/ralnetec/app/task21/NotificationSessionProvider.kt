package uk.ralnetec.app.task21

import android.content.Context

/**
 * The account whose notifications are captured. Kept in the app's private preferences, written at
 * sign-in and cleared at sign-out through [setCurrentAccount].
 */
class NotificationSessionProvider(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun currentAccount(): CaptureSession? =
        preferences.getString(KEY_ACCOUNT, null)?.let { CaptureSession(it, preferences.getBoolean(KEY_ENABLED, true)) }

    fun setCurrentAccount(accountId: String?, enabled: Boolean = true) {
        preferences.edit().putString(KEY_ACCOUNT, accountId).putBoolean(KEY_ENABLED, enabled).apply()
    }

    data class CaptureSession(val accountId: String, val enabled: Boolean) {
        val isActive: Boolean get() = enabled
    }

    private companion object {
        const val PREFERENCES = "notification_session"
        const val KEY_ACCOUNT = "accountId"
        const val KEY_ENABLED = "enabled"
    }
}
