package unnamed

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import uk.ralnetec.app.finance.CachedCurrencyReference

/**
 * TextRenderLambda's mode 1 under the name its callers use (that merged class's other modes are
 * Compose text internals): one reference by account, transaction, revision and quote, or null.
 */
class ReferenceLookup(private val mode: Int, private val revision: Long, private val transactionId: String,
        private val accountId: String, private val quote: String) : (SQLiteConnection) -> CachedCurrencyReference? {
    override fun invoke(connection: SQLiteConnection): CachedCurrencyReference? =
        connection.prepare("SELECT * FROM fx_references WHERE accountId=? AND transactionId=? AND revision=? AND quote=?").use { s ->
            s.bindText(1, accountId)
            s.bindText(2, transactionId)
            s.bindLong(3, revision)
            s.bindText(4, quote)
            if (!s.step()) null else CachedCurrencyReference(s.getText(getColumnIndexOrThrow(s, "accountId")),
                s.getText(getColumnIndexOrThrow(s, "transactionId")), s.getLong(getColumnIndexOrThrow(s, "revision")),
                s.getText(getColumnIndexOrThrow(s, "quote")), s.getText(getColumnIndexOrThrow(s, "rateId")),
                s.getText(getColumnIndexOrThrow(s, "originalCurrency")), s.getLong(getColumnIndexOrThrow(s, "originalMinor")),
                s.getLong(getColumnIndexOrThrow(s, "convertedMinor")))
        }
}
