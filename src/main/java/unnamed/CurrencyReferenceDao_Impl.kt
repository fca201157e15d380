package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedCurrencyRate
import uk.ralnetec.app.finance.CachedCurrencyReference
import uk.ralnetec.app.finance.CachedCurrencyRoles
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit
import uk.ralnetec.app.finance.ManualCurrencyDecision

/**
 * The reads run SqlTask's kinds 3 to 5 with the same SQL (that merged class holds other issues' and
 * library branches and is not in the build yet) and ReferenceLookup.
 */
class CurrencyReferenceDao_Impl(database: RoomDatabase) : CurrencyReferenceDao(database) {
    override fun findPreferences(accountId: String): CachedCurrencyPreferences? =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT * FROM currency_preferences WHERE accountId=?").use { s ->
                s.bindText(1, accountId)
                if (!s.step()) null else CachedCurrencyPreferences(text(s, "accountId"), text(s, "accountCurrency"),
                    text(s, "displayCurrency"), getColumnIndexOrThrow(s, "defaultCurrency").let { if (s.isNull(it)) null else s.getText(it) },
                    s.getLong(getColumnIndexOrThrow(s, "revision")))
            }
        }

    override fun getRate(id: String): CachedCurrencyRate? = performBlocking(database, true, false) { connection ->
        connection.prepare("SELECT * FROM fx_rates WHERE id=?").use { s ->
            s.bindText(1, id)
            if (!s.step()) null else CachedCurrencyRate(text(s, "id"), text(s, "snapshotJson"))
        }
    }

    override fun activeRows(accountId: String): List<CachedCurrencyReference> = performBlocking(database, true, false) { connection ->
        connection.prepare("SELECT * FROM fx_references WHERE accountId=? ORDER BY transactionId,revision LIMIT 1000").use { s ->
            s.bindText(1, accountId)
            buildList { while (s.step()) add(reference(s)) }
        }
    }

    override fun activeReference(transactionId: String, revision: Long, quote: String, accountId: String): CachedCurrencyReference? =
        performBlocking(database, true, false, ReferenceLookup(1, revision, transactionId, accountId, quote))

    private fun text(s: SQLiteStatement, column: String): String = s.getText(getColumnIndexOrThrow(s, column))

    private fun reference(s: SQLiteStatement) = CachedCurrencyReference(text(s, "accountId"), text(s, "transactionId"),
        s.getLong(getColumnIndexOrThrow(s, "revision")), text(s, "quote"), text(s, "rateId"), text(s, "originalCurrency"),
        s.getLong(getColumnIndexOrThrow(s, "originalMinor")), s.getLong(getColumnIndexOrThrow(s, "convertedMinor")))

    companion object {
        /** The DAO uses no type converters. */
        @JvmStatic
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}

/**
 * CurrencyAndNotificationBinder's kinds 0 to 5 (one adapter per currency table), with its SQL and
 * conflict clauses; that merged binder also needs the notification entities.
 */
internal class CurrencyInsertAdapter<T : Any>(private val kind: Int) : EntityInsertAdapter<T>() {
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR IGNORE INTO `source_currency_units` (`accountId`,`sourceEventId`,`currency`,`amountExponent`) VALUES (?,?,?,?)"
        1 -> "INSERT OR REPLACE INTO `manual_currency_decisions` (`accountId`,`recognitionId`,`currency`,`confirmedAtMs`) VALUES (?,?,?,?)"
        2 -> "INSERT OR IGNORE INTO `fx_rates` (`id`,`snapshotJson`) VALUES (?,?)"
        3 -> "INSERT OR IGNORE INTO `fx_references` (`accountId`,`transactionId`,`revision`,`quote`,`rateId`,`originalCurrency`,`originalMinor`,`convertedMinor`) VALUES (?,?,?,?,?,?,?,?)"
        4 -> "INSERT OR REPLACE INTO `currency_preferences` (`accountId`,`accountCurrency`,`displayCurrency`,`defaultCurrency`,`revision`) VALUES (?,?,?,?,?)"
        else -> "INSERT OR IGNORE INTO `currency_role_evidence` (`accountId`,`sourceEventId`,`rolesJson`,`capturedAtMs`) VALUES (?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: T) {
        val values: List<Any?> = when (entity) {
            is CachedSourceCurrencyUnit -> listOf(entity.accountId, entity.sourceEventId, entity.currency, entity.amountExponent.toLong())
            is ManualCurrencyDecision -> listOf(entity.accountId, entity.recognitionId, entity.currency, entity.confirmedAtMs)
            is CachedCurrencyRate -> listOf(entity.id, entity.snapshotJson)
            is CachedCurrencyReference -> listOf(entity.accountId, entity.transactionId, entity.revision, entity.quote,
                entity.rateId, entity.originalCurrency, entity.originalMinor, entity.convertedMinor)
            is CachedCurrencyPreferences -> listOf(entity.accountId, entity.accountCurrency, entity.displayCurrency,
                entity.defaultCurrency, entity.revision)
            is CachedCurrencyRoles -> listOf(entity.accountId, entity.sourceEventId, entity.rolesJson, entity.capturedAtMs)
            else -> throw ClassCastException(entity.javaClass.name)
        }
        values.forEachIndexed { i, value ->
            when (value) {
                null -> statement.bindNull(i + 1)
                is Long -> statement.bindLong(i + 1, value)
                else -> statement.bindText(i + 1, value as String)
            }
        }
    }
}
