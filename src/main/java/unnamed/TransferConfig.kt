/*
 * Describes the limits of a shared transfer and serializes them to JSON.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

data class TransferConfig(
    val minutes: Int,
    val maxDownloads: Int,
    val oneTime: Boolean,
    val password: String
) {
    /**
     * The defaults are 1440 minutes (24 hours), 5 downloads, reusable, and an empty password.
     */
    constructor() : this(1440, 5, false, "")

    /**
     * The JSON keys use snake_case.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject()
        .put("minutes", minutes)
        .put("max_downloads", maxDownloads)
        .put("one_time", oneTime)
        .put("password", password)
}
