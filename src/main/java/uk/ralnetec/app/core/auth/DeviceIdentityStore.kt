package uk.ralnetec.app.core.auth

import android.content.Context
import java.util.UUID

/** This installation's identity, made once and kept; sent with a refresh. */
class DeviceIdentityStore(context: Context) {
    private val prefs = context.getSharedPreferences("device_identity", Context.MODE_PRIVATE)

    @Synchronized
    fun getOrCreate(): String =
        prefs.getString("installation_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("installation_id", it).commit() }
}
