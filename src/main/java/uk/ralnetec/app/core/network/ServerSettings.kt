package uk.ralnetec.app.core.network

import android.content.Context

/**
 * The app server's base address is a setting ("server_base_url" in the "settings" preferences),
 * read on every call, so a changed address takes effect at once. There is no built-in address.
 */
object ServerSettings {
    private const val PREFS = "settings"
    private const val KEY = "server_base_url"

    fun baseUrl(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)?.trimEnd('/')?.ifBlank { null }

    fun setBaseUrl(context: Context, url: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, url).commit()
    }
}
