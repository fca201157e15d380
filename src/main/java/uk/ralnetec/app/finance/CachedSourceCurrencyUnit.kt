/*
 * Room row giving a currency and amount exponent per account and source event; digits returns the
 * exponent.
 */
package uk.ralnetec.app.finance

import androidx.room.Entity

@Entity(tableName = "source_currency_units", primaryKeys = ["accountId", "sourceEventId"])
data class CachedSourceCurrencyUnit(val accountId: String, val sourceEventId: String,
        val currency: String, val amountExponent: Int) {
    val digits: Int get() = amountExponent
}
