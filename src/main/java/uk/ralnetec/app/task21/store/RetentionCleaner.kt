package uk.ralnetec.app.task21.store

import android.content.Context
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import unnamed.AppFilter
import unnamed.DatabaseCalls
import unnamed.EventRepository
import unnamed.HistoryStats
import unnamed.Key
import unnamed.SearchRequest

/**
 * The history store of one owner (account) over the notification database: the snapshot list with
 * search and paging, pins, deletes, counters, rules, app filters, retention and purge. Pinned
 * notifications are kept by retention and by the history purge.
 */
class RetentionCleaner(context: Context, ownerId: String) {
    private val appContext = context.applicationContext
    private val owner = ownerId.trim()

    fun connection(): EventRepository = EventRepository(NotificationDatabase.get(appContext))

    private val database get() = NotificationDatabase.get(appContext)

    /** Snapshots newest first (pinned notifications on top when asked); the query matches texts and package. */
    suspend fun history(request: SearchRequest): List<Key> = withContext(Dispatchers.IO) {
        query(
            "SELECT r.revisionId, i.instanceId, i.sourcePackage, i.status, i.revisionCount, i.pinned, i.isGroupSummary, " +
                "i.financeLinked, r.title, r.text, r.bigText, r.subText, r.infoText, r.summaryText, r.textLines, r.capturedAt, " +
                "r.parseStatus, r.direction, r.amountMinor, r.currency, r.merchant, r.sourceEventId " +
                "FROM notification_revisions r JOIN notification_instances i ON i.instanceId = r.instanceId " +
                "WHERE i.accountId = ? AND (? = '' OR i.sourcePackage = ?) AND (? = '' OR " +
                "instr(lower(r.title || ' ' || r.text || ' ' || r.bigText || ' ' || r.subText || ' ' || r.summaryText || ' ' || " +
                "r.textLines || ' ' || r.merchant || ' ' || i.sourcePackage), lower(?)) > 0) " +
                "ORDER BY CASE WHEN ? = 1 THEN i.pinned ELSE 0 END DESC, r.capturedAt DESC, r.rowid DESC LIMIT ? OFFSET ?",
            owner, request.systemPackage, request.systemPackage, request.query.trim(), request.query.trim(),
            if (request.pinnedFirst) 1L else 0L, request.limit.toLong(), request.offset.toLong(),
        ) {
            val lines = JSONArray(getText(14).ifBlank { "[]" })
            Key(
                getText(0), getText(1), getText(2), getText(3), getLong(4).toInt(), getLong(5) != 0L, getLong(6) != 0L,
                getLong(7) != 0L, getText(8), getText(9), getText(10), getText(11), getText(12), getText(13),
                List(lines.length()) { lines.optString(it) }, getLong(15), getText(16), getText(17), getLong(18),
                getText(19), getText(20), getText(21),
            )
        }
    }

    /**
     * Deletes the owner's snapshots with these ids. A notification left without snapshots goes too;
     * the others count their remaining snapshots and point at their newest one. Returns the snapshots deleted.
     */
    suspend fun deleteSnapshots(ids: List<String>): Int = withContext(Dispatchers.IO) {
        DatabaseCalls.perform(database, false, true) { connection ->
            var deleted = 0
            for (id in ids) {
                val instanceId = connection.first("SELECT instanceId FROM notification_revisions WHERE accountId = ? AND revisionId = ?", owner, id) { getText(0) }
                    ?: continue
                deleted += connection.write("DELETE FROM notification_revisions WHERE accountId = ? AND revisionId = ?", owner, id)
                val remaining = connection.first("SELECT COUNT(*) FROM notification_revisions WHERE instanceId = ?", instanceId) { getLong(0) } ?: 0L
                if (remaining == 0L) {
                    connection.write("DELETE FROM notification_instances WHERE instanceId = ?", instanceId)
                } else {
                    connection.write(
                        "UPDATE notification_instances SET revisionCount = ?, latestRevisionId = (SELECT revisionId FROM notification_revisions " +
                            "WHERE instanceId = ? ORDER BY capturedAt DESC, rowid DESC LIMIT 1) WHERE instanceId = ?",
                        remaining, instanceId, instanceId,
                    )
                }
            }
            deleted
        } as Int
    }

    suspend fun setPinned(id: String, pinned: Boolean) {
        withContext(Dispatchers.IO) {
            write("UPDATE notification_instances SET pinned = ?, pinnedAt = ? WHERE accountId = ? AND instanceId = ?",
                if (pinned) 1L else 0L, if (pinned) System.currentTimeMillis() else 0L, owner, id)
        }
    }

    /** The notification's snapshots newest first, 20 at a time from [offset]. */
    suspend fun revisions(id: String, offset: Int = 0): List<NotificationRevisionEntity> = withContext(Dispatchers.IO) {
        query(
            "SELECT revisionId, instanceId, accountId, title, text, bigText, subText, infoText, summaryText, textLines, contentHash, " +
                "capturedAt, parseStatus, direction, amountMinor, currency, merchant, confidence, mediaPath, mediaMime, mediaState, " +
                "mediaFingerprint, mediaFingerprintAlt, mediaOrigin, sourceEventId, archiveKind FROM notification_revisions " +
                "WHERE accountId = ? AND instanceId = ? ORDER BY capturedAt DESC, rowid DESC LIMIT 20 OFFSET ?",
            owner, id, offset.toLong(),
        ) {
            NotificationRevisionEntity(
                getText(0), getText(1), getText(2), getText(3), getText(4), getText(5), getText(6), getText(7), getText(8),
                getText(9), getText(10), getLong(11), getText(12), getText(13), getLong(14), getText(15), getText(16),
                getLong(17).toInt(), getText(18), getText(19), getText(20), getText(21), getText(22), getText(23), getText(24), getText(25),
            )
        }
    }

    fun loadStats(): HistoryStats = query(
        "SELECT (SELECT COUNT(*) FROM notification_instances WHERE accountId = ?), (SELECT COUNT(*) FROM notification_revisions WHERE accountId = ?), " +
            "(SELECT COUNT(DISTINCT sourcePackage) FROM notification_instances WHERE accountId = ?), " +
            "(SELECT COALESCE(MAX(capturedAt), 0) FROM notification_revisions WHERE accountId = ?)",
        owner, owner, owner, owner,
    ) { HistoryStats(getLong(0).toInt(), getLong(1).toInt(), getLong(2).toInt(), getLong(3)) }.first()

    fun countPinned(): Int =
        query("SELECT COUNT(*) FROM notification_instances WHERE accountId = ? AND pinned = 1", owner) { getLong(0).toInt() }.first()

    /** The owner's settings; without a stored row, retention 0 (keep everything) as the capture store assumes. */
    fun loadSettings(): NotificationSettingsEntity =
        database.notificationRepository().settings(owner) ?: NotificationSettingsEntity(owner, 0, "", 0, 0L)

    fun saveRetentionDays(days: Int) {
        database.notificationRepository().upsertSettings(loadSettings().copy(retentionDays = days, updatedAt = System.currentTimeMillis()))
    }

    /** Deletes unpinned notifications not seen for [days] days (0 keeps everything); returns how many. */
    fun purgeOlderThan(days: Int): Int {
        if (days <= 0) return 0
        val cutoff = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())
        return write("DELETE FROM notification_instances WHERE accountId = ? AND pinned = 0 AND lastSeenAt < ?", owner, cutoff)
    }

    /** Clears the history: every unpinned notification of the owner with its snapshots. */
    fun purgeHistory(): Int = write("DELETE FROM notification_instances WHERE accountId = ? AND pinned = 0", owner)

    /** Apps seen in the history or given a policy; an app without a policy is enabled. */
    fun listAppFilters(): List<AppFilter> {
        val counts = query("SELECT sourcePackage, COUNT(*) FROM notification_instances WHERE accountId = ? GROUP BY sourcePackage", owner) {
            getText(0) to getLong(1).toInt()
        }.toMap()
        val policies = database.notificationRepository().appPolicies(owner).associate { it.sourcePackage to (it.enabled != 0) }
        return (counts.keys + policies.keys).sorted().map { AppFilter(it, policies[it] ?: true, counts[it] ?: 0) }
    }

    fun setAppEnabled(packageName: String, enabled: Boolean) {
        database.notificationRepository().upsertAppPolicy(NotificationAppPolicyEntity(owner, packageName, if (enabled) 1 else 0, System.currentTimeMillis()))
    }

    fun setAppsEnabled(packages: List<String>, enabled: Boolean) {
        database.runInTransaction { packages.forEach { setAppEnabled(it, enabled) } }
    }

    /** The owner's keyword rules, without the "<owner>:<kind>" rows the capture store keeps its policies in. */
    fun listRules(): List<NotificationRuleEntity> = query(
        "SELECT ruleId, accountId, name, enabled, appScope, includeKeywords, excludeKeywords, matchAll, updatedAt FROM notification_rules " +
            "WHERE accountId = ? AND substr(ruleId, 1, length(?) + 1) != ? || ':' ORDER BY updatedAt DESC",
        owner, owner, owner,
    ) { NotificationRuleEntity(getText(0), getText(1), getText(2), getLong(3).toInt(), getText(4), getText(5), getText(6), getLong(7).toInt(), getLong(8)) }

    fun saveRule(rule: NotificationRuleEntity) = database.notificationRepository().upsertRule(rule)

    fun deleteRule(ruleId: String) {
        write("DELETE FROM notification_rules WHERE accountId = ? AND ruleId = ?", owner, ruleId)
    }

    private fun <T> query(sql: String, vararg args: Any, row: SQLiteStatement.() -> T): List<T> =
        @Suppress("UNCHECKED_CAST")
        (DatabaseCalls.perform(database, true, false) { it.rows(sql, args, row) } as List<T>)

    private fun write(sql: String, vararg args: Any): Int =
        DatabaseCalls.perform(database, false, true) { it.write(sql, *args) } as Int

    private fun <T> SQLiteConnection.rows(sql: String, args: Array<out Any>, row: SQLiteStatement.() -> T): List<T> =
        prepare(sql).use { statement ->
            statement.bindAll(args)
            buildList { while (statement.step()) add(statement.row()) }
        }

    private fun <T> SQLiteConnection.first(sql: String, vararg args: Any, row: SQLiteStatement.() -> T): T? = rows(sql, args, row).firstOrNull()

    private fun SQLiteConnection.write(sql: String, vararg args: Any): Int {
        prepare(sql).use { it.bindAll(args); it.step() }
        return getTotalChangedRows(this)
    }

    private fun SQLiteStatement.bindAll(args: Array<out Any>) = args.forEachIndexed { index, value ->
        when (value) {
            is Long -> bindLong(index + 1, value)
            is Int -> bindLong(index + 1, value.toLong())
            else -> bindText(index + 1, value.toString())
        }
    }
}
