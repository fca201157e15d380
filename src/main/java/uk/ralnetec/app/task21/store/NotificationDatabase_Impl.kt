/*
 * Wires the notification database to its repository and DAO, each built on first request and
 * holding this database instance. It names the sixteen tables that clearing and change tracking
 * cover, and supplies the schema open delegate. It reports no automatic migrations, no type
 * converters and no migration specs.
 */
package uk.ralnetec.app.task21.store

import androidx.room.migration.AutoMigrationSpec
import androidx.room.InvalidationTracker
import androidx.room.migration.Migration
import unnamed.NotificationDao
import unnamed.NotificationDao_Impl
import unnamed.SchemaOpenDelegate
import unnamed.NotificationRepository
import unnamed.NotificationRepository_Impl
import androidx.room.RoomOpenDelegate as OpenDelegate
import kotlin.reflect.KClass

class NotificationDatabase_Impl : NotificationDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
   * repository.
   */
  val notificationRepositoryLazy: Lazy<NotificationRepository> = lazy {
    NotificationRepository_Impl(this@NotificationDatabase_Impl)
  }

  val notificationDaoLazy: Lazy<NotificationDao> = lazy {
    NotificationDao_Impl(this@NotificationDatabase_Impl)
  }

  public override fun notificationRepository(): NotificationRepository {
    return notificationRepositoryLazy.value
  }

  public override fun notificationDao(): NotificationDao = notificationDaoLazy.value

  /**
   * Keep this table list in step with the tracker list below and the schema, because a table left
   * out here keeps its rows after clearing.
   */
  public override fun clearAllTables() {
    super.performClear(true, "notification_instances", "notification_revisions", "notification_app_policies", "notification_rules", "notification_settings", "payment_recognitions", "payment_tickets", "payment_candidates", "local_payment_bookings", "payment_event_aliases", "payment_reconciliations", "payment_effective_recognitions", "payment_user_decisions", "payment_reconciliation_aliases", "payment_booking_supersessions", "payment_money_units")
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    // With no shadow tables or views, both maps stay empty, and observers are notified only for
    // the tables named here.
    val shadowTablesMap = mutableMapOf<String, String>()
    val viewTables = mutableMapOf<String, Set<String>>()
    return InvalidationTracker(this, shadowTablesMap, viewTables, "notification_instances", "notification_revisions", "notification_app_policies", "notification_rules", "notification_settings", "payment_recognitions", "payment_tickets", "payment_candidates", "local_payment_bookings", "payment_event_aliases", "payment_reconciliations", "payment_effective_recognitions", "payment_user_decisions", "payment_reconciliation_aliases", "payment_booking_supersessions", "payment_money_units")
  }

  public override fun createOpenDelegate(): OpenDelegate = SchemaOpenDelegate(this@NotificationDatabase_Impl)

  /**
   * Always returns an empty list, whatever specs are passed in, so no automatic migration runs.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each DAO type maps to an empty list, so neither needs a type converter registered.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap.put(NotificationRepository::class, emptyList())
    _typeConvertersMap.put(NotificationDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = mutableSetOf<KClass<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public companion object {
    const val VERSION: Int = 0
  }
}
