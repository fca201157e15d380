package unnamed

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedCurrencyRate
import uk.ralnetec.app.finance.CachedCurrencyReference
import uk.ralnetec.app.finance.CachedCurrencyRoles
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit
import uk.ralnetec.app.finance.ManualCurrencyDecision

/**
 * The currency database's one DAO: an insert adapter per table, which callers run on a connection
 * inside performBlocking, and the reads its callers make.
 */
abstract class CurrencyReferenceDao(@JvmField val database: RoomDatabase) {
    val roomDatabase: RoomDatabase get() = database

    @JvmField val units: EntityInsertAdapter<CachedSourceCurrencyUnit> = CurrencyInsertAdapter(0)
    @JvmField val decisions: EntityInsertAdapter<ManualCurrencyDecision> = CurrencyInsertAdapter(1)
    @JvmField val rates: EntityInsertAdapter<CachedCurrencyRate> = CurrencyInsertAdapter(2)
    @JvmField val references: EntityInsertAdapter<CachedCurrencyReference> = CurrencyInsertAdapter(3)
    @JvmField val preferences: EntityInsertAdapter<CachedCurrencyPreferences> = CurrencyInsertAdapter(4)
    @JvmField val roles: EntityInsertAdapter<CachedCurrencyRoles> = CurrencyInsertAdapter(5)

    abstract fun findPreferences(accountId: String): CachedCurrencyPreferences?

    abstract fun getRate(id: String): CachedCurrencyRate?

    abstract fun activeRows(accountId: String): List<CachedCurrencyReference>

    abstract fun activeReference(transactionId: String, revision: Long, quote: String, accountId: String): CachedCurrencyReference?
}
