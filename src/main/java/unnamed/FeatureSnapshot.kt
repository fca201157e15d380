package unnamed

import java.util.LinkedHashMap

/**
 * Flags for one account and channel until expiresAtMs; flags keep insertion order.
 */
data class FeatureSnapshot(val accountId: String, val channel: FeatureChannel, val channelRevision: Int, val expiresAtMs: Long, val flags: LinkedHashMap<String, Boolean>)
