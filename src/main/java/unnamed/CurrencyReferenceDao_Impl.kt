package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedCurrencyRate
import uk.ralnetec.app.finance.CachedCurrencyReference

/**
 * The reads run SqlTask's kinds 3 to 5 with the same SQL (that merged class stays out: its kinds 6 to 9 call
 * WorkManager DAO lambdas that work-runtime 2.10.3 does not have) and TextRenderLambda mode 1.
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
        performBlocking(database, true, false, TextRenderLambda(1, revision, transactionId, accountId, quote)) as CachedCurrencyReference?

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
