/*
 * Declares the Room database over six currency tables at version 2 and hands out one shared
 * instance through getInstance. currencyDao gives its DAO, and initInvalidationTracker passes a
 * connection to Room's protected tracker start.
 */
package uk.ralnetec.app.finance

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.CurrencyReferenceDao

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

    /** Room's protected tracker start, for the shared schema delegate in unnamed (SchemaOpenDelegate). */
    fun initInvalidationTracker(connection: androidx.sqlite.SQLiteConnection) = internalInitInvalidationTracker(connection)
    companion object {
        @Volatile private var instance: CurrencyReferenceDatabase? = null

        /** One database per process, on the application context. */
        @JvmStatic
        fun getInstance(context: Context): CurrencyReferenceDatabase = instance ?: synchronized(this) {
            // Rechecked under the lock so threads that both saw null before locking still build
            // the database once; @Volatile makes the stored instance visible to readers that skip
            // the lock.
            instance ?: Room.databaseBuilder(context.applicationContext, CurrencyReferenceDatabase::class.java,
                "currency_references.db").build().also { instance = it }
        }
    }
}
