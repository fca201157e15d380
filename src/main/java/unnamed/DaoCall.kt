package unnamed

import androidx.sqlite.SQLiteConnection
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedCurrencyRate
import uk.ralnetec.app.finance.CachedCurrencyReference

/**
 * ContinuationDispatcher's currency insert kinds under the name their callers use (that merged
 * class also holds Compose and notification branches and is not in the build): one DAO adapter
 * run on the connection that performBlocking hands over.
 */
class DaoCall(private val kind: Int, private val dao: CurrencyReferenceDao, private val entity: Any) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        8 -> dao.rates.insertAndReturnId(connection, entity as CachedCurrencyRate)
        9 -> dao.preferences.insert(connection, entity as CachedCurrencyPreferences)
        else -> dao.references.insertAndReturnId(connection, entity as CachedCurrencyReference)
    }
}
