/*
 * Room row in fx_rates storing a rate snapshot as JSON under its id.
 */
package uk.ralnetec.app.finance

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fx_rates")
data class CachedCurrencyRate(@PrimaryKey val id: String, val snapshotJson: String) {
    val rateId: String get() = id
}
