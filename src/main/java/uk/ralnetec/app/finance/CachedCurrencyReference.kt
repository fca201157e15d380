/*
 * Room row in fx_references keyed by account, transaction and revision, so each transaction
 * revision gets its own row.
 */
package uk.ralnetec.app.finance

import androidx.room.Entity

@Entity(tableName = "fx_references",
        primaryKeys = ["accountId", "transactionId", "revision"])
data class CachedCurrencyReference(val accountId: String, val transactionId: String,
        val revision: Long, val quote: String, val rateId: String,
        val originalCurrency: String, val originalMinor: Long, val convertedMinor: Long)
