package unnamed

import java.time.Instant
import java.util.LinkedHashMap
import org.json.JSONObject

/** FeatureSnapshot's channel is the release channel. */
typealias FeatureChannel = ReleaseChannel

/**
 * The server's account flags (`GET /api/app/config`) as a [FeatureSnapshot], by the rules of the
 * project's `parseAccountConfig` (ConfigFactory.kt, which stays out of the build): the answer is
 * this account's, schema 1, on a known channel with its revision, expiring within 30 seconds and
 * not yet expired, with at most 200 flags whose `enabled` is a JSON boolean. Null when any fails.
 */
fun parseFeatureSnapshot(json: JSONObject, accountId: String): FeatureSnapshot? = runCatching {
    val now = System.currentTimeMillis()
    require(accountId.isNotBlank() && json.opt("account_id") == accountId && json.opt("schema_version") == 1)
    val channel = requireNotNull(ReleaseChannel.all.firstOrNull { it.id == json.optString("channel") })
    val revision = json.get("channel_revision") as Int
    val maxAge = (json.get("max_age_seconds") as Number).toDouble()
    require(maxAge.isFinite() && maxAge > 0 && maxAge <= 30.0)
    val expiresAt = minOf(Instant.parse(json.getString("expires_at")).toEpochMilli(), now + (maxAge * 1000).toLong())
    require(expiresAt > now)
    val flags = json.getJSONObject("flags")
    require(flags.length() <= 200)
    val values = LinkedHashMap<String, Boolean>()
    flags.keys().forEach { name ->
        require(name.matches(Regex("[a-z][a-z0-9._-]{1,63}")))
        values[name] = flags.getJSONObject(name).get("enabled") as Boolean
    }
    FeatureSnapshot(accountId, channel, revision, expiresAt, values)
}.getOrNull()

/** The flags as the account page and the update check read them. */
fun FeatureSnapshot.toConfig(): FeatureConfig = FeatureConfig(channel, flags, true, channelRevision)
