/*
 * Derives hashed identity keys for a captured notification and its parsed event. buildRecordKeys
 * combines raw notification fields with parsed fields into an EventIdentity and calls sha256Key
 * for the last slot. lookupKey separately picks a notification-key or slot string, and sha256Key
 * hashes the raw message identity.
 */
package unnamed

import java.security.MessageDigest
import java.util.Locale
import uk.ralnetec.app.task21.FinanceDirection

object CacheKeys {
    fun buildRecordKeys(raw: NotificationCaptureInput, parsed: EventRequest): EventIdentity {
        val packageName = raw.sourcePackage
        val direction = parsed.direction
        val timeMs = parsed.timeMs
        // The trimmed, lowercased type feeds descriptionKey and hint, while lookupKey below uses
        // the unmodified parsed.type.
        val type = parsed.type.trim().lowercase(Locale.ROOT)
        val ident = parsed.ident.trim()
        // Content fingerprint: the text lines are joined with the record separator, then all
        // fields are joined with the unit separator, and the result is hashed.
        val title = ListUtils2.toList(
            arrayOf(raw.title, raw.text, raw.bigText, raw.subText, raw.textLines.joinToString("\u001E"))
        ).joinToString(separator = "\u001F").let(Sha256Hasher::sha256Hex)
        val messageIdentity = parsed.ident.trim()
        // A parsed identity takes priority. With no identity, no positive time and an UNKNOWN
        // direction, a fixed incomplete key is used, so every such event from one package and type
        // shares it. Otherwise the content hash stands in.
        val lookupKey = (if (messageIdentity.isNotBlank()) {
            "$packageName\u001F${parsed.type}\u001F$messageIdentity\u001F$timeMs\u001F$direction"
        } else if (timeMs <= 0L && direction == FinanceDirection.UNKNOWN) {
            "$packageName\u001F${parsed.type}\u001Fincomplete"
        } else {
            "$packageName\u001F${parsed.type}\u001F$title\u001F$timeMs\u001F$direction"
        }).let(Sha256Hasher::sha256Hex)
        // Empty when timeMs is zero or negative. Any currency other than CNY is appended, so time
        // 1700 with USD hashes "1700|USD".
        val amountKey = timeMs.takeIf { it > 0L }?.let {
            Sha256Hasher.sha256Hex("$it${parsed.currency?.takeIf { code -> code != "CNY" }?.let { code -> "|$code" }.orEmpty()}")
        }.orEmpty()
        val descriptionKey = type.takeIf { it.isNotBlank() }?.let(Sha256Hasher::sha256Hex).orEmpty()
        // Only built when the parsed identity is present; suffix, status and version are optional parts
        val hint = ident.takeIf { it.isNotBlank() }?.let {
            val suffix = parsed.suffix?.takeIf { s -> s.isNotBlank() }?.let { s -> "\u001F$s" }.orEmpty()
            val status = if (parsed.state == "lifecycle_completion_unproven") "\u001Fprocessing" else ""
            val version = parsed.version.takeIf { v -> v > 0L }?.let { v -> "\u001Fversion:$v" }.orEmpty()
            Sha256Hasher.sha256Hex("$packageName\u001F$type\u001F$it$suffix$status$version") }
            .orEmpty()
        val sha256 = sha256Key(raw)
        return EventIdentity(
            lookupKey,
            amountKey,
            direction.takeIf { it != FinanceDirection.UNKNOWN }?.name.orEmpty(),
            descriptionKey,
            hint,
            sha256
        )
    }

    fun lookupKey(raw: NotificationCaptureInput): String? {
        val notificationKey = raw.notificationKey
        val tag = raw.tag
        val notificationId = raw.notificationId
        return when {
            notificationKey.isNotBlank() -> "key:$notificationKey"
            // Null when the key is blank, the id is 0 and the tag is blank.
            notificationId != 0 || tag.isNotBlank() -> "slot:${raw.sourcePackage}|$notificationId|$tag"
            else -> null
        }
    }

    fun sha256Key(raw: NotificationCaptureInput): String {
        val sourceUid = raw.sourceUid
        val messageIdentity = raw.messageIdentity
        // Empty for a blank messageIdentity; otherwise lowercase hex of SHA-256 over package, uid
        // and identity.
        return raw.messageIdentity.takeIf { it.isNotBlank() }?.let {
            val identity = "${raw.sourcePackage}\u001F$sourceUid\u001F$messageIdentity"
            MessageDigest.getInstance("SHA-256")
                .digest(identity.toByteArray(Charsets.UTF_8))
                .joinToString(separator = "") { "%02x".format(it) }
        }.orEmpty()
    }
}
