package unnamed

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

    @JvmField val units = CurrencyAndNotificationBinder(0)
    @JvmField val decisions = CurrencyAndNotificationBinder(1)
    @JvmField val rates = CurrencyAndNotificationBinder(2)
    @JvmField val references = CurrencyAndNotificationBinder(3)
    @JvmField val preferences = CurrencyAndNotificationBinder(4)
    @JvmField val roles = CurrencyAndNotificationBinder(5)

    abstract fun findPreferences(accountId: String): CachedCurrencyPreferences?

    abstract fun getRate(id: String): CachedCurrencyRate?

    abstract fun activeRows(accountId: String): List<CachedCurrencyReference>

    abstract fun activeReference(transactionId: String, revision: Long, quote: String, accountId: String): CachedCurrencyReference?
}
