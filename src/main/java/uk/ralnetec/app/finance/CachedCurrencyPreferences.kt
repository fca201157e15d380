package uk.ralnetec.app.finance

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per account. defaultCurrency is the only column in the schema that may be null.
 */
@Entity(tableName = "currency_preferences")
data class CachedCurrencyPreferences(@PrimaryKey val accountId: String,
        val accountCurrency: String, val displayCurrency: String, val defaultCurrency: String?,
        val revision: Long) {
    /** Callers key the account's stored currency context by its id. */
    val key: String get() = accountId
}
