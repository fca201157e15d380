package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
import uk.ralnetec.app.task21.store.NotificationAppPolicyEntity
import uk.ralnetec.app.task21.store.NotificationRuleEntity
import uk.ralnetec.app.task21.store.NotificationSettingsEntity

/** Per-account capture settings: app policies, rules and the settings row. */
interface NotificationRepository {
    fun appPolicies(accountId: String): List<NotificationAppPolicyEntity>
    fun upsertAppPolicy(policy: NotificationAppPolicyEntity)
    fun settings(accountId: String): NotificationSettingsEntity?
    fun upsertSettings(settings: NotificationSettingsEntity)
    fun rule(accountId: String, ruleId: String): NotificationRuleEntity?
    fun upsertRule(rule: NotificationRuleEntity)
}

class NotificationRepository_Impl(private val database: RoomDatabase) : NotificationRepository {
    private val policyInsert = CurrencyAndNotificationBinder(8)
    private val ruleInsert = CurrencyAndNotificationBinder(9)
    private val settingsInsert = CurrencyAndNotificationBinder(10)

    override fun appPolicies(accountId: String) =
        query("SELECT * FROM notification_app_policies WHERE accountId = ? ORDER BY sourcePackage", accountId) {
            NotificationAppPolicyEntity(getText(0), getText(1), getLong(2).toInt(), getLong(3))
        }

    override fun upsertAppPolicy(policy: NotificationAppPolicyEntity) {
        DatabaseCalls.perform(database, false, true) { policyInsert.insert(it, policy) }
    }

    override fun settings(accountId: String) =
        query("SELECT accountId, retentionDays, legacyMigrationState, legacyImportedCount, updatedAt FROM notification_settings WHERE accountId = ?", accountId) {
            NotificationSettingsEntity(getText(0), getLong(1).toInt(), getText(2), getLong(3).toInt(), getLong(4))
        }.firstOrNull()

    override fun upsertSettings(settings: NotificationSettingsEntity) {
        DatabaseCalls.perform(database, false, true) { settingsInsert.insert(it, settings) }
    }

    override fun rule(accountId: String, ruleId: String) =
        query("SELECT ruleId, accountId, name, enabled, appScope, includeKeywords, excludeKeywords, matchAll, updatedAt FROM notification_rules WHERE accountId = ? AND ruleId = ?", accountId, ruleId) {
            NotificationRuleEntity(getText(0), getText(1), getText(2), getLong(3).toInt(), getText(4), getText(5), getText(6), getLong(7).toInt(), getLong(8))
        }.firstOrNull()

    override fun upsertRule(rule: NotificationRuleEntity) {
        DatabaseCalls.perform(database, false, true) { ruleInsert.insert(it, rule) }
    }

    private fun <T> query(sql: String, vararg args: String, row: SQLiteStatement.() -> T): List<T> =
        @Suppress("UNCHECKED_CAST")
        (DatabaseCalls.perform(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                args.forEachIndexed { index, value -> statement.bindText(index + 1, value) }
                buildList { while (statement.step()) add(statement.row()) }
            }
        } as List<T>)
}
