package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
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

    // Revisions go with their instance (ON DELETE CASCADE).
    override fun deleteOlderThan(accountId: String, sourcePackage: String, cutoff: Long): Int =
        write("DELETE FROM notification_instances WHERE accountId = ? AND sourcePackage = ? AND lastSeenAt < ?") {
            bindText(1, accountId)
            bindText(2, sourcePackage)
            bindLong(3, cutoff)
        }

    private fun write(sql: String, bind: androidx.sqlite.SQLiteStatement.() -> Unit): Int =
        DatabaseCalls.perform(database, false, true) { connection: SQLiteConnection ->
            connection.prepare(sql).use { it.bind(); it.step() }
            getTotalChangedRows(connection)
        } as Int
}
