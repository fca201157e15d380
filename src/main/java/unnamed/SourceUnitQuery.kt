package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import uk.ralnetec.app.finance.CachedSourceCurrencyUnit

/**
 * QueryRequest's kind 0 under the name its caller uses (QueryRequest's other kinds need the
 * notification entities): the currency unit stored for one source event of the account, or null.
 */
class SourceUnitQuery(private val kind: Int, private val accountId: String, private val sourceEventId: String) :
        (SQLiteConnection) -> CachedSourceCurrencyUnit? {
    override fun invoke(connection: SQLiteConnection): CachedSourceCurrencyUnit? =
        connection.prepare("SELECT * FROM source_currency_units WHERE accountId=? AND sourceEventId=?").use { s ->
            s.bindText(1, accountId)
            s.bindText(2, sourceEventId)
            if (!s.step()) null else CachedSourceCurrencyUnit(s.getText(getColumnIndexOrThrow(s, "accountId")),
                s.getText(getColumnIndexOrThrow(s, "sourceEventId")), s.getText(getColumnIndexOrThrow(s, "currency")),
                s.getLong(getColumnIndexOrThrow(s, "amountExponent")).toInt())
        }
}
