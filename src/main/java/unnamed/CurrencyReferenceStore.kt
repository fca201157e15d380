/*
 * Fetches currency display preferences and per-transaction conversion references from a finance
 * API and stores them in a local database after checking them. syncPreferences validates the
 * fetched currencies and revision, then writes them in a transaction; when a context is given, it
 * re-checks the stored row through validatePreferences. syncTransactionReferences needs stored
 * preferences. It fetches recent transactions, requests references for the eligible ones, and
 * hands each reference to cacheReference. cacheReference re-derives the key and converted amount
 * before queuing the write. Public entry points catch exceptions and turn them into false or a
 * no-op.
 */
package unnamed

import android.content.Context
import org.json.JSONObject
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.finance.CachedCurrencyReference
import uk.ralnetec.app.finance.CurrencyReferenceDatabase

class CurrencyReferenceStore(val database: CurrencyReferenceDatabase) {
    /**
     * Each field of ref must agree with the caller's transaction: base, quote, original_minor and
     * transaction_revision. Both reference flags must also be true. Any mismatch throws
     * IllegalStateException through error.
     */
    fun cacheReference(userId: String, txId: String, revision: Long, minor: Long, fromCurrency: String, quoteLower: String, ref: JSONObject): CachedCurrencyReference? {
        CurrencyCache.validateCachedRate(ref)

        if (ref.getString("base") != fromCurrency || ref.getString("quote") != quoteLower ||
            ref.getLong("original_minor") != minor ||
            ref.getLong("transaction_revision") != revision ||
            !(ref.getBoolean("reference_only") && ref.getBoolean("historical_reference"))) {
            error("Check failed.")
            return null
        }

        // Only the REFERENCE_KEYS fields are copied, as strings, so the key covers a fixed set. A
        // missing field makes getString throw JSONException.
        val rateTriplet = JSONObject()
        REFERENCE_KEYS.forEach { key -> rateTriplet.put(key, ref.getString(key)) }
        val key = CurrencyCache.computeCacheKey(rateTriplet)

        // The id must equal the key computed from the reference's own fields, so any change to
        // those fields breaks the match.
        if (ref.getString("id") != key || rateTriplet.getString("rounding") != "HALF_EVEN") {
            error("Check failed.")
            return null
        }

        // The recomputed amount must equal converted_minor exactly; there is no tolerance.
        val converted = CurrencyAmounts.convertAmount(minor, fromCurrency, quoteLower, rateTriplet.getString("rate"))
        if (converted != ref.getLong("converted_minor")) {
            error("Check failed.")
            return null
        }

        val result = CachedCurrencyReference(
            accountId = userId,
            transactionId = txId,
            revision = revision,
            quote = quoteLower,
            rateId = key,
            originalCurrency = fromCurrency,
            originalMinor = minor,
            convertedMinor = converted
        )

        // The write runs inside a database transaction, and the result is returned only after
        // runInTransaction returns.
        database.runInTransaction(RateVerifyTask(this, key, rateTriplet, result, userId, txId, revision, quoteLower))
        return result
    }

    /**
     * Returns true only when a stored row exists for a non-blank userId, its currencies and
     * revision pass the checks, and savePreferences returns true. Any exception becomes false.
     */
    fun validatePreferences(context: Context, userId: String): Boolean {
        return runCatching {
            require(userId.isNotBlank())
            val entity = database.currencyDao().findPreferences(userId) ?: return false
            // The digitsFor results are discarded; only a thrown exception rejects the entity.
            CurrencyAmounts.digitsFor(entity.accountCurrency)
            CurrencyAmounts.digitsFor(entity.displayCurrency)
            entity.defaultCurrency?.let(CurrencyAmounts::digitsFor)
            // Revision must stay below 2^53
            require(entity.revision in 0L..<9007199254740992L)
            CurrencyCache.ONE.savePreferences(context, entity)
        }.getOrDefault(false)
    }

    fun syncPreferences(userId: String, token: String, httpClient: NoopListener, context: Context?): Boolean {
        return runCatching {
            require(userId.isNotBlank())
            if (context != null) {
                // The result is ignored, so a missing or invalid stored row does not stop the
                // sync.
                validatePreferences(context, userId)
            }

            val response = httpClient.fetch("/api/finance/currencies?money_version=2", token)
            if (!response.isSuccessful) throw IllegalStateException("Check failed.")
            val payload = JSONObject(response.body).getJSONObject("preferences")
            val accountCurrency = payload.getString("account_currency")
            val displayCurrency = payload.getString("display_currency")
            CurrencyAmounts.digitsFor(accountCurrency)
            CurrencyAmounts.digitsFor(displayCurrency)
            // A blank value or the literal text "null" both count as no default currency.
            val defaultCurrency = payload.optString("default_currency").takeIf { it.isNotBlank() && it != "null" }
            defaultCurrency?.let(CurrencyAmounts::digitsFor)
            // The revision must arrive as an integer type; a string or a double such as 5.0 is
            // rejected.
            val revision = when (val revisionValue = payload.get("revision")) {
                is Int -> revisionValue.toLong()
                is Long -> revisionValue
                else -> throw IllegalArgumentException("Failed requirement.")
            }
            // Revision must stay below 2^53
            require(revision in 0L..<9007199254740992L)

            val tempEntity = CachedCurrencyPreferences(userId, accountCurrency, displayCurrency, defaultCurrency, revision)
            database.runInTransaction(TransactionTask(this, userId, tempEntity, 1))
            if (context != null) {
                // After the write, the stored row must also validate, otherwise the method throws
                // and returns false.
                if (!validatePreferences(context, userId)) {
                    throw IllegalStateException("Check failed.")
                }
            }
            true
        }.getOrDefault(false)
    }

    fun syncTransactionReferences(userId: String, token: String, httpClient: NoopListener) {
        runCatching {
            // Without stored preferences, there is no display currency, so the method returns
            // before any network call.
            val targetCur = database.currencyDao().findPreferences(userId)?.displayCurrency ?: return@runCatching
            val resp = httpClient.fetch("/api/finance/transactions?limit=12&money_version=2", token)
            if (!resp.isSuccessful) throw IllegalStateException("Check failed.")

            val txList = JSONObject(resp.body).getJSONArray("transactions")
            val items = txList.let { arr -> (0..<arr.length()).map { i -> arr.getJSONObject(i) } }

            // With display currency EUR, a USD transaction is kept. An EUR transaction, or one
            // whose currency is not in currencyDigits, is dropped, and so is any marked
            // review_required.
            val targetFiatCurs = items.filter { it.optString("currency") in CurrencyAmounts.currencyDigits && it.optString("currency") != targetCur && it.optString("money_unit_status") != "review_required" }
            if (targetFiatCurs.isEmpty()) return@runCatching

            // Builds the id list as id:revision pairs, for example "t1:3,t2:7".
            val cacheKeys = targetFiatCurs.joinToString(",") { "${it.getString("id")}:${it.getLong("revision")}" }
            val refResp = httpClient.fetch("/api/finance/references?ids=$cacheKeys&display_currency=$targetCur&money_version=2", token)
            if (!refResp.isSuccessful) throw IllegalStateException("Check failed.")
            val resultMatrix = JSONObject(refResp.body).getJSONObject("references")

            targetFiatCurs.forEach { tx ->
                val txKey = "${tx.getString("id")}:${tx.getLong("revision")}:$targetCur"
                // Response entries are keyed id:revision:displayCurrency, for example "t1:3:EUR".
                // Transactions without an entry are skipped.
                val obj = resultMatrix.optJSONObject(txKey) ?: return@forEach
                // Each reference is checked in its own runCatching, so one rejected reference does
                // not stop the rest.
                runCatching { cacheReference(userId, tx.getString("id"), tx.getLong("revision"), tx.getLong("amount_minor"), tx.getString("currency"), targetCur, obj) }
            }
        }
    }

    companion object {
        val REFERENCE_KEYS = listOf("base", "quote", "requested_date", "rate_timestamp", "rate", "source", "fetched_at", "expires_at", "rounding")
    }
}
