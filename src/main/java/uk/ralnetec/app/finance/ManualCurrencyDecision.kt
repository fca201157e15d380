/*
 * Room row in manual_currency_decisions recording when a currency was confirmed, one per account,
 * recognition and currency.
 */
package uk.ralnetec.app.finance

import androidx.room.Entity

@Entity(
    tableName = "manual_currency_decisions",
    primaryKeys = ["accountId", "recognitionId", "currency"],
)
data class ManualCurrencyDecision(
    val accountId: String,
    val recognitionId: String,
    val currency: String,
    val confirmedAtMs: Long,
)
