package uk.ralnetec.app.finance

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.CurrencyReferenceDao

/**
 * Every entity listed here must have a matching table in the open delegate's create, drop and
 * validation steps, or opening fails schema validation.
 */
@Database(
    entities = [
        CachedCurrencyRate::class,
        CachedCurrencyReference::class,
        CachedCurrencyPreferences::class,
        CachedCurrencyRoles::class,
        CachedSourceCurrencyUnit::class,
        ManualCurrencyDecision::class,
    ],
    version = 2,
    exportSchema = false,
)
abstract class CurrencyReferenceDatabase : RoomDatabase() {
    abstract fun currencyDao(): CurrencyReferenceDao
    companion object {
        @Volatile private var instance: CurrencyReferenceDatabase? = null
    }
}
