/*
 * Writes a currency rate snapshot and then a reference record to the database. After each write it
 * reads the value back, and if the stored value differs it throws IllegalStateException through
 * error().
 */
package unnamed

import androidx.room.util.performBlocking
import org.json.JSONObject

import uk.ralnetec.app.finance.CachedCurrencyRate
import uk.ralnetec.app.finance.CachedCurrencyReference
import uk.ralnetec.app.finance.CurrencyReferenceDatabase

class RateVerifyTask(
    val cache: CurrencyReferenceStore,
    val currencyCode: String,
    val snapshotJson: JSONObject,
    val reference: CachedCurrencyReference,
    val baseCurrency: String,
    val dates: String,
    val refreshedAt: Long,
    val fxSource: String
) : Runnable {

    override fun run() {
        val database: CurrencyReferenceDatabase = cache.database
        val rateDao = database.currencyDao()
        val rate = CachedCurrencyRate(currencyCode, snapshotJson.toCanonicalJson())
        // The write runs through Room's performBlocking as a transaction that is not read-only;
        // the later lookup is read-only and runs outside a transaction.
        performBlocking(rateDao.roomDatabase, false, true, DaoCall(8, rateDao, rate))

        val cachedRate = database.currencyDao().getRate(currencyCode) // Verify write was successful
        // Both sides pass through toCanonicalJson, so only the canonical forms are compared.
        if (cachedRate?.snapshotJson != snapshotJson.toCanonicalJson()) {
            error("Check failed.")
            return
        }

        // Store the reference, then read it back to verify it
        val referenceDao = database.currencyDao()
        performBlocking(referenceDao.roomDatabase, false, true, DaoCall(12, referenceDao, reference))

        val lookupDao = database.currencyDao()
        // The lookup uses refreshedAt, dates, baseCurrency and fxSource, and must equal the
        // reference that was just written.
        val stored = performBlocking(
            lookupDao.roomDatabase,
            true,
            false,
            TextRenderLambda(1, refreshedAt, dates, baseCurrency, fxSource)
        ) as CachedCurrencyReference?
        if (stored != reference) {
            error("Check failed.")
        }
    }
}
