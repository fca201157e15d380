package uk.ralnetec.app.core.auth

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the active credentials ("active") and other session entries ("pending_logout") in the
 * app's private preferences. Callers synchronize on the store for read-modify-write sequences.
 */
class SecureCredentialStore(context: Context) {
    private val prefs = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    fun read(key: String): String? = prefs.getString(key, null)

    fun getString(key: String): String? = read(key)

    fun write(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }

    /** A stored entry that can't be read as credentials counts as none. */
    fun loadActive(): DeviceCredentials? = read("active")?.let { raw ->
        runCatching {
            val json = JSONObject(raw)
            val account = json.getJSONObject("account")
            DeviceCredentials(
                json.getString("access_token"),
                json.getLong("access_expires_at"),
                json.getString("refresh_token"),
                json.getLong("refresh_expires_at"),
                json.optString("device_id"),
                AccountSnapshot(
                    account.getString("id"),
                    account.getString("username"),
                    account.optString("role", "user"),
                    account.optString("membership_label"),
                    account.optJSONArray("entitlements").toStringSet(),
                    account.optBoolean("is_super_admin"),
                    account.optJSONArray("revoked_entitlements").toStringSet(),
                ),
            )
        }.getOrNull()
    }

    fun saveActive(credentials: DeviceCredentials) {
        val account = credentials.account
        val json = JSONObject()
            .put("access_token", credentials.accessToken)
            .put("access_expires_at", credentials.accessExpiresAtEpochMs)
            .put("refresh_token", credentials.refreshToken)
            .put("refresh_expires_at", credentials.refreshExpiresAtEpochMs)
            .put("device_id", credentials.deviceId)
            .put(
                "account",
                JSONObject().put("id", account.id).put("username", account.username).put("role", account.role)
                    .put("membership_label", account.membershipLabel).put("entitlements", JSONArray(account.entitlements))
                    .put("is_super_admin", account.isSuperAdmin).put("revoked_entitlements", JSONArray(account.revokedEntitlements)),
            )
        synchronized(this) { prefs.edit().putString("active", json.toString()).commit() }
    }
}

internal fun JSONArray?.toStringSet(): Set<String> =
    if (this == null) emptySet() else (0 until length()).map { optString(it) }.filter { it.isNotBlank() }.toSet()
