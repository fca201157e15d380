package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import uk.ralnetec.app.task21.store.NotificationInstanceEntity
import uk.ralnetec.app.task21.store.NotificationRevisionEntity

/** Captured notifications: instances and their revisions. */
interface NotificationDao {
    fun findActiveInstance(accountId: String, identityKey: String): NotificationInstanceEntity?
    fun latestRevision(accountId: String, instanceId: String): NotificationRevisionEntity?
    fun countRevisions(accountId: String, instanceId: String): Int
    fun insertInstance(instance: NotificationInstanceEntity)
    fun insertRevision(revision: NotificationRevisionEntity)
    fun updateSeen(instance: NotificationInstanceEntity)
    fun deleteOlderThan(accountId: String, sourcePackage: String, cutoff: Long): Int
    /** The account's notifications, newest seen first, again after each change of the table. */
    fun observeInstances(accountId: String): Flow<List<NotificationInstanceEntity>>
    /** The ids of the account's revisions, newest first, again after each change. */
    fun observeRevisions(accountId: String): Flow<List<String>>
    fun observeInstanceCount(accountId: String): Flow<Int>
}

class NotificationDao_Impl(private val database: RoomDatabase) : NotificationDao {
    private val instanceInsert = CurrencyAndNotificationBinder(6)
    private val revisionInsert = CurrencyAndNotificationBinder(7)

    private fun read(kind: Int, accountId: String, key: String): Any? =
        DatabaseCalls.perform(database, true, false) { QueryRequest(kind, accountId, key).invoke(it) }

    override fun findActiveInstance(accountId: String, identityKey: String) =
        read(2, accountId, identityKey) as NotificationInstanceEntity?

    override fun latestRevision(accountId: String, instanceId: String) =
        read(3, accountId, instanceId) as NotificationRevisionEntity?

    override fun countRevisions(accountId: String, instanceId: String) = (read(4, accountId, instanceId) as Number).toInt()

    override fun insertInstance(instance: NotificationInstanceEntity) {
        DatabaseCalls.perform(database, false, true) { instanceInsert.insert(it, instance) }
    }

    override fun insertRevision(revision: NotificationRevisionEntity) {
        DatabaseCalls.perform(database, false, true) { revisionInsert.insert(it, revision) }
    }

    override fun updateSeen(instance: NotificationInstanceEntity) {
        write("UPDATE notification_instances SET lastSeenAt = ?, revisionCount = ?, latestRevisionId = ? WHERE instanceId = ?") {
            bindLong(1, instance.lastSeenAt)
            bindLong(2, instance.revisionCount.toLong())
            bindText(3, instance.latestRevisionId)
            bindText(4, instance.instanceId)
        }
    }

    // Pinned notifications stay; revisions go with their instance (ON DELETE CASCADE).
    override fun deleteOlderThan(accountId: String, sourcePackage: String, cutoff: Long): Int =
        write("DELETE FROM notification_instances WHERE accountId = ? AND sourcePackage = ? AND pinned = 0 AND lastSeenAt < ?") {
            bindText(1, accountId)
            bindText(2, sourcePackage)
            bindLong(3, cutoff)
        }

    override fun observeInstances(accountId: String) = observe("notification_instances",
        "SELECT instanceId, accountId, identityKey, sourcePackage, sourceType, notificationKey, notificationId, tag, groupKey, channelId, postTime, " +
            "firstSeenAt, lastSeenAt, removedAt, status, revisionCount, latestRevisionId, isGroup, isGroupSummary, financeLinked, financeState, " +
            "financeTransactionId, pinned, pinnedAt FROM notification_instances WHERE accountId = ? ORDER BY lastSeenAt DESC", accountId) {
        NotificationInstanceEntity(getText(0), getText(1), getText(2), getText(3), getText(4), getText(5), getLong(6).toInt(), getText(7),
            getText(8), getText(9), getLong(10), getLong(11), getLong(12), getLong(13), getText(14), getLong(15).toInt(), getText(16),
            getLong(17).toInt(), getLong(18).toInt(), getLong(19).toInt(), getText(20), getText(21), getLong(22).toInt(), getLong(23))
    }

    override fun observeRevisions(accountId: String) = observe("notification_revisions",
        "SELECT revisionId FROM notification_revisions WHERE accountId = ? ORDER BY capturedAt DESC", accountId) { getText(0) }

    override fun observeInstanceCount(accountId: String) = observe("notification_instances",
        "SELECT COUNT(*) FROM notification_instances WHERE accountId = ?", accountId) { getLong(0).toInt() }.map { it.first() }

    @Suppress("UNCHECKED_CAST")
    private fun <T> observe(table: String, sql: String, accountId: String, row: androidx.sqlite.SQLiteStatement.() -> T): Flow<List<T>> =
        database.invalidationTracker.createFlow(table).map {
            DatabaseCalls.perform(database, true, false) { connection ->
                connection.prepare(sql).use { statement ->
                    statement.bindText(1, accountId)
                    buildList { while (statement.step()) add(statement.row()) }
                }
            } as List<T>
        }

    private fun write(sql: String, bind: androidx.sqlite.SQLiteStatement.() -> Unit): Int =
        DatabaseCalls.perform(database, false, true) { connection: SQLiteConnection ->
            connection.prepare(sql).use { it.bind(); it.step() }
            getTotalChangedRows(connection)
        } as Int
}
