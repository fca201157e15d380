package unnamed

import java.security.MessageDigest
import java.util.UUID
import org.json.JSONArray
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.NotificationInstanceEntity
import uk.ralnetec.app.task21.store.NotificationRevisionEntity
import uk.ralnetec.app.task21.store.NotificationRuleEntity
import uk.ralnetec.app.task21.store.NotificationSettingsEntity

/**
 * The capture store over the notification database: one instance per notification identity, a new
 * revision only when its content changes.
 */
class EventRepository(val database: NotificationDatabase) {
    private val dao get() = database.notificationDao()
    private val settings get() = database.notificationRepository()

    /**
     * Stores a capture for the account. Returns the new revision's id, or null when the active
     * instance with the same identity already holds this content (only its lastSeenAt moves).
     */
    fun insertCapture(accountId: String, capture: NotificationCapture, capturedAt: Long): String? = database.runInTransaction<String?> {
        val identityKey = capture.identityOverride.ifBlank { capture.notificationKey }
            .ifBlank { "${capture.sourcePackage}|${capture.notificationId}|${capture.tag}" }
        val contentHash = contentHash(capture)
        val existing = dao.findActiveInstance(accountId, identityKey)
        if (existing != null && dao.latestRevision(accountId, existing.instanceId)?.contentHash == contentHash) {
            dao.updateSeen(existing.copy(lastSeenAt = capturedAt))
            return@runInTransaction null
        }
        val revisionId = UUID.randomUUID().toString()
        val instance = existing ?: NotificationInstanceEntity(
            UUID.randomUUID().toString(), accountId, identityKey, capture.sourcePackage, capture.sourceType,
            capture.notificationKey, capture.notificationId, capture.tag, capture.groupKey, capture.channelId,
            capture.postTime, capturedAt, capturedAt, 0L, "active", 0, revisionId,
            if (capture.isGroup) 1 else 0, if (capture.isGroupSummary) 1 else 0, 0, "", "", 0, 0L,
        ).also { dao.insertInstance(it) }
        dao.insertRevision(
            NotificationRevisionEntity(
                revisionId, instance.instanceId, accountId, capture.title, capture.text, capture.bigText,
                capture.subText, capture.infoText, capture.summaryText, JSONArray(capture.textLines).toString(),
                contentHash, capturedAt, capture.parseStatus, capture.direction, capture.amountMinor,
                capture.currency, capture.merchant, capture.confidence, capture.mediaPath, capture.mediaMime,
                capture.mediaState, capture.mediaFingerprint, capture.mediaFingerprintAlt, capture.mediaOrigin,
                capture.sourceEventId, capture.archiveKind,
            )
        )
        dao.updateSeen(instance.copy(lastSeenAt = capturedAt, revisionCount = dao.countRevisions(accountId, instance.instanceId), latestRevisionId = revisionId))
        revisionId
    }

    /** The other events (by their event ids) aliased to the recognition captured under this source key. */
    fun linkedEventIds(accountId: String, sourceKey: String): List<String> =
        database.openHelper.readableDatabase.query(
            "SELECT a.sourceEventId FROM payment_event_aliases a JOIN payment_recognitions r ON r.accountId = a.accountId AND r.recognitionId = a.recognitionId WHERE a.accountId = ? AND r.sourceEventId = ? AND a.sourceEventId != ?",
            arrayOf<Any>(accountId, sourceKey, sourceKey),
        ).use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0).removePrefix("notification#event#")) } }.distinct()

    fun appPolicies(accountId: String) = settings.appPolicies(accountId)

    fun deleteOlderThan(accountId: String, sourcePackage: String, cutoff: Long) = dao.deleteOlderThan(accountId, sourcePackage, cutoff)

    // A policy of one kind is kept as the account's rule "<accountId>:<kind>": its entries one a
    // line in includeKeywords, its digest in appScope.
    fun policyEntries(accountId: String, policyKind: String): List<String> =
        policyValue(accountId, policyKind).lines().filter { it.isNotBlank() }

    fun policyValue(accountId: String, policyKind: String): String =
        settings.rule(accountId, "$accountId:$policyKind")?.includeKeywords.orEmpty()

    fun upsertPolicy(accountId: String, policyKind: String, value: String?, policyDigest: String): Boolean {
        settings.upsertRule(NotificationRuleEntity("$accountId:$policyKind", accountId, policyKind, 1, policyDigest, value.orEmpty(), "", 0, System.currentTimeMillis()))
        return true
    }

    /**
     * Imports the old archive file into the store once per account: the settings row's
     * legacyMigrationState becomes "done" with the count imported. Returns the count, 0 when done before.
     */
    fun importArchive(accountId: String, archive: NotificationArchive, now: Long): Int {
        val current = settings.settings(accountId)
        if (current?.legacyMigrationState == "done") return 0
        val imported = archive.readRecords().count { record ->
            insertCapture(accountId, NotificationCapture(
                record.sender, "notification", "", 0, "", "", record.channel, record.timestampMillis, false, false,
                record.title, record.body, "", record.subtitle,
                direction = record.direction.name, identityOverride = "archive:${record.id}", archiveKind = "legacy",
            ), record.timestampMillis) != null
        }
        settings.upsertSettings(NotificationSettingsEntity(accountId, current?.retentionDays ?: 0, "done", imported, now))
        return imported
    }

    private fun contentHash(capture: NotificationCapture): String {
        val content = listOf(capture.title, capture.text, capture.bigText, capture.subText, capture.infoText,
            capture.summaryText, capture.textLines.joinToString("\u001E"), capture.mediaFingerprint).joinToString("\u001F")
        return MessageDigest.getInstance("SHA-256").digest(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
