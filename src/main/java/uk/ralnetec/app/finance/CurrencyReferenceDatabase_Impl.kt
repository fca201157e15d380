/*
 * Implements CurrencyReferenceDatabase on Room's hooks: an open delegate that creates, drops and
 * validates the six tables, an invalidation tracker over them, a routine that empties them and a
 * DAO built on first use. The delegate carries version 2 and one identity hash, and
 * createAllTables stores that same hash in room_master_table. onValidateSchema walks the tables in
 * a fixed order, comparing each against the layout its entity implies, and stops at the first
 * mismatch. Table names must stay in step across createAllTables, dropAllTables, validation, the
 * tracker and clearAllTables.
 */
package uk.ralnetec.app.finance

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import unnamed.CurrencyReferenceDao
import unnamed.CurrencyReferenceDao_Impl

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CurrencyReferenceDatabase_Impl : CurrencyReferenceDatabase() {
  /**
   * Built on first access and then reused, so every currencyDao call gets the same DAO; lazy's
   * default mode synchronizes that first build across threads.
   */
  private val _currencyDao: Lazy<CurrencyReferenceDao> = lazy {
    CurrencyReferenceDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "3df3b2d1758008573508754275dbf25f", "3df3b2d1758008573508754275dbf25f") {
      // IF NOT EXISTS makes each statement skip a table that is already there. Composite keys
      // follow each entity's primaryKeys order, so fx_references is keyed accountId,
      // transactionId, revision.
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fx_rates` (`id` TEXT NOT NULL, `snapshotJson` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fx_references` (`accountId` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `revision` INTEGER NOT NULL, `quote` TEXT NOT NULL, `rateId` TEXT NOT NULL, `originalCurrency` TEXT NOT NULL, `originalMinor` INTEGER NOT NULL, `convertedMinor` INTEGER NOT NULL, PRIMARY KEY(`accountId`, `transactionId`, `revision`))")
        // defaultCurrency alone has no NOT NULL, matching the nullable defaultCurrency property of
        // CachedCurrencyPreferences.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `currency_preferences` (`accountId` TEXT NOT NULL, `accountCurrency` TEXT NOT NULL, `displayCurrency` TEXT NOT NULL, `defaultCurrency` TEXT, `revision` INTEGER NOT NULL, PRIMARY KEY(`accountId`))")
        // Columns are declared with capturedAtMs first, unlike the entity's constructor order;
        // validation matches columns by name, so that order has no effect.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `currency_role_evidence` (`capturedAtMs` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `rolesJson` TEXT NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `source_currency_units` (`amountExponent` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `sourceEventId` TEXT NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`accountId`, `sourceEventId`))")
        // With currency in the key, one account and recognition can hold a separate decision row
        // per currency, and inserting the same triple twice collides on the key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `manual_currency_decisions` (`confirmedAtMs` INTEGER NOT NULL, `accountId` TEXT NOT NULL, `recognitionId` TEXT NOT NULL, `currency` TEXT NOT NULL, PRIMARY KEY(`accountId`, `recognitionId`, `currency`))")
        // room_master_table holds the identity hash; INSERT OR REPLACE with a fixed id keeps it to
        // one row that a rebuild overwrites.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3df3b2d1758008573508754275dbf25f')")
      }

      // Drops the six entity tables but leaves room_master_table, whose row is rewritten when
      // createAllTables runs again.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `fx_rates`")
        connection.execSQL("DROP TABLE IF EXISTS `fx_references`")
        connection.execSQL("DROP TABLE IF EXISTS `currency_preferences`")
        connection.execSQL("DROP TABLE IF EXISTS `currency_role_evidence`")
        connection.execSQL("DROP TABLE IF EXISTS `source_currency_units`")
        connection.execSQL("DROP TABLE IF EXISTS `manual_currency_decisions`")
      }

      // No extra work after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts table-change tracking on each opened connection, so observers of these tables learn
      // of later writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Clears any FTS content-sync triggers before a migration; none of the six tables is an FTS
      // table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table it builds the expected TableInfo, reads the live one with read and returns
      // a failing result naming the table and both layouts at the first difference; a pass needs
      // all six tables to match.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsFxRates: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the column's 1-based position in the primary key, and 0 means it
        // is not a key column. Here id is the whole key.
        _columnsFxRates.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The third argument is notNull, so true here requires the NOT NULL that createAllTables
        // gives snapshotJson.
        _columnsFxRates.put("snapshotJson", TableInfo.Column("snapshotJson", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean the table must have no foreign keys and no declared indices for the
        // comparison to pass.
        val _foreignKeysFxRates: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFxRates: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFxRates: TableInfo = TableInfo("fx_rates", _columnsFxRates, _foreignKeysFxRates,
            _indicesFxRates)
        // read builds a TableInfo from what the open database actually holds, for comparison with
        // the expected layout.
        val _existingFxRates: TableInfo = read(connection, "fx_rates")
        // Columns are matched by name and compared on nullability, key position and type affinity,
        // so VARCHAR on disk still counts as TEXT, while a column that lost NOT NULL or moved in
        // the key fails the check.
        if (!_infoFxRates.equals(_existingFxRates)) {
          // The message gives table and entity, then the expected layout, then the found one, so a
          // log shows both for side-by-side reading.
          return ValidationResult(false,
              """
              |fx_rates(uk.ralnetec.app.finance.CachedCurrencyRate).
               Expected:
              |""".trimMargin() + _infoFxRates + """
              |
               |
               Found:
              |""".trimMargin() + _existingFxRates)
        }
        // Same pattern for fx_references; it runs only if fx_rates passed, since the earlier
        // return ends validation.
        val _columnsFxReferences: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions 1, 2 and 3 fix the key order accountId, transactionId, revision; a table
        // keyed in another order fails.
        _columnsFxReferences.put("accountId", TableInfo.Column("accountId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFxReferences.put("transactionId", TableInfo.Column("transactionId", "TEXT", true,
            2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFxReferences.put("revision", TableInfo.Column("revision", "INTEGER", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Non-key columns carry position 0 and, like every column of this table, notNull true.
        _columnsFxReferences.put("quote", TableInfo.Column("quote", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFxReferences.put("rateId", TableInfo.Column("rateId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsFxReferences.put("originalCurrency", TableInfo.Column("originalCurrency", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFxReferences.put("originalMinor", TableInfo.Column("originalMinor", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFxReferences.put("convertedMinor", TableInfo.Column("convertedMinor", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFxReferences: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFxReferences: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFxReferences: TableInfo = TableInfo("fx_references", _columnsFxReferences,
            _foreignKeysFxReferences, _indicesFxReferences)
        val _existingFxReferences: TableInfo = read(connection, "fx_references")
        if (!_infoFxReferences.equals(_existingFxReferences)) {
          return ValidationResult(false,
              """
              |fx_references(uk.ralnetec.app.finance.CachedCurrencyReference).
               Expected:
              |""".trimMargin() + _infoFxReferences + """
              |
               |
               Found:
              |""".trimMargin() + _existingFxReferences)
        }
        // currency_preferences is keyed by accountId alone, so each account has at most one row.
        val _columnsCurrencyPreferences: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCurrencyPreferences.put("accountId", TableInfo.Column("accountId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrencyPreferences.put("accountCurrency", TableInfo.Column("accountCurrency",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrencyPreferences.put("displayCurrency", TableInfo.Column("displayCurrency",
            "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false makes this the one nullable column across the schema, matching the String?
        // property; a NOT NULL defaultCurrency on disk would fail.
        _columnsCurrencyPreferences.put("defaultCurrency", TableInfo.Column("defaultCurrency",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // revision is a plain column here, not part of the key, unlike in fx_references.
        _columnsCurrencyPreferences.put("revision", TableInfo.Column("revision", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCurrencyPreferences: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCurrencyPreferences: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCurrencyPreferences: TableInfo = TableInfo("currency_preferences",
            _columnsCurrencyPreferences, _foreignKeysCurrencyPreferences, _indicesCurrencyPreferences)
        val _existingCurrencyPreferences: TableInfo = read(connection, "currency_preferences")
        if (!_infoCurrencyPreferences.equals(_existingCurrencyPreferences)) {
          return ValidationResult(false,
              """
              |currency_preferences(uk.ralnetec.app.finance.CachedCurrencyPreferences).
               Expected:
              |""".trimMargin() + _infoCurrencyPreferences + """
              |
               |
               Found:
              |""".trimMargin() + _existingCurrencyPreferences)
        }
        val _columnsCurrencyRoleEvidence: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Listed first yet position 0: the key is accountId then sourceEventId, whatever the
        // column order.
        _columnsCurrencyRoleEvidence.put("capturedAtMs", TableInfo.Column("capturedAtMs", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrencyRoleEvidence.put("accountId", TableInfo.Column("accountId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrencyRoleEvidence.put("sourceEventId", TableInfo.Column("sourceEventId", "TEXT",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCurrencyRoleEvidence.put("rolesJson", TableInfo.Column("rolesJson", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCurrencyRoleEvidence: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCurrencyRoleEvidence: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCurrencyRoleEvidence: TableInfo = TableInfo("currency_role_evidence",
            _columnsCurrencyRoleEvidence, _foreignKeysCurrencyRoleEvidence,
            _indicesCurrencyRoleEvidence)
        val _existingCurrencyRoleEvidence: TableInfo = read(connection, "currency_role_evidence")
        if (!_infoCurrencyRoleEvidence.equals(_existingCurrencyRoleEvidence)) {
          return ValidationResult(false,
              """
              |currency_role_evidence(uk.ralnetec.app.finance.CachedCurrencyRoles).
               Expected:
              |""".trimMargin() + _infoCurrencyRoleEvidence + """
              |
               |
               Found:
              |""".trimMargin() + _existingCurrencyRoleEvidence)
        }
        val _columnsSourceCurrencyUnits: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // amountExponent is INTEGER NOT NULL, backing the Int property of
        // CachedSourceCurrencyUnit.
        _columnsSourceCurrencyUnits.put("amountExponent", TableInfo.Column("amountExponent",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSourceCurrencyUnits.put("accountId", TableInfo.Column("accountId", "TEXT", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSourceCurrencyUnits.put("sourceEventId", TableInfo.Column("sourceEventId", "TEXT",
            true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSourceCurrencyUnits.put("currency", TableInfo.Column("currency", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSourceCurrencyUnits: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSourceCurrencyUnits: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSourceCurrencyUnits: TableInfo = TableInfo("source_currency_units",
            _columnsSourceCurrencyUnits, _foreignKeysSourceCurrencyUnits,
            _indicesSourceCurrencyUnits)
        val _existingSourceCurrencyUnits: TableInfo = read(connection, "source_currency_units")
        if (!_infoSourceCurrencyUnits.equals(_existingSourceCurrencyUnits)) {
          return ValidationResult(false,
              """
              |source_currency_units(uk.ralnetec.app.finance.CachedSourceCurrencyUnit).
               Expected:
              |""".trimMargin() + _infoSourceCurrencyUnits + """
              |
               |
               Found:
              |""".trimMargin() + _existingSourceCurrencyUnits)
        }
        val _columnsManualCurrencyDecisions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsManualCurrencyDecisions.put("confirmedAtMs", TableInfo.Column("confirmedAtMs",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsManualCurrencyDecisions.put("accountId", TableInfo.Column("accountId", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsManualCurrencyDecisions.put("recognitionId", TableInfo.Column("recognitionId",
            "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        // Position 3 puts currency last in the key, as in ManualCurrencyDecision's primaryKeys
        // list.
        _columnsManualCurrencyDecisions.put("currency", TableInfo.Column("currency", "TEXT", true, 3,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysManualCurrencyDecisions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesManualCurrencyDecisions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoManualCurrencyDecisions: TableInfo = TableInfo("manual_currency_decisions",
            _columnsManualCurrencyDecisions, _foreignKeysManualCurrencyDecisions,
            _indicesManualCurrencyDecisions)
        val _existingManualCurrencyDecisions: TableInfo = read(connection,
            "manual_currency_decisions")
        if (!_infoManualCurrencyDecisions.equals(_existingManualCurrencyDecisions)) {
          // Last check; a mismatch here means the first five tables already passed.
          return ValidationResult(false,
              """
              |manual_currency_decisions(uk.ralnetec.app.finance.ManualCurrencyDecision).
               Expected:
              |""".trimMargin() + _infoManualCurrencyDecisions + """
              |
               |
               Found:
              |""".trimMargin() + _existingManualCurrencyDecisions)
        }
        // Reached only when all six tables matched.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables whose writes the tracker reports; the empty maps mean no FTS shadow tables
   * and no views to resolve.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables,
        "fx_rates", "fx_references", "currency_preferences", "currency_role_evidence",
        "manual_currency_decisions", "source_currency_units")
  }

  /**
   * Deletes the rows of all six tables but keeps the tables and room_master_table.
   */
  public override fun clearAllTables() {
    super.performClear(true, "fx_references", "fx_rates", "currency_preferences",
        "currency_role_evidence", "manual_currency_decisions", "source_currency_units")
  }

  /**
   * Tells Room which type converters CurrencyReferenceDao_Impl relies on, as its
   * getRequiredConverters reports them.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(CurrencyReferenceDao::class, CurrencyReferenceDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, as no auto-migration specs are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No auto-migrations are declared, so the list stays empty.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reads the lazy holder, building the DAO on the first call only.
   */
  public override fun currencyDao(): CurrencyReferenceDao = _currencyDao.value
}
