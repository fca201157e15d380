package uk.ralnetec.app.task21.store

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import unnamed.AppMigration
import unnamed.BookingDao
import unnamed.DeliveryDao
import unnamed.PaymentDao
import unnamed.RecognitionDao
import unnamed.ReconciliationDao
import unnamed.NotificationDao
import unnamed.NotificationRepository

/**
 * The notification capture database (schema version 18, see SchemaOpenDelegate). One instance per
 * process; older files are brought up to 18 by the AppMigration steps.
 */
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationRepository(): NotificationRepository

    abstract fun notificationDao(): NotificationDao

    fun bookingDao() = BookingDao(this)

    fun deliveryDao() = DeliveryDao(this)

    fun reconciliationDao() = ReconciliationDao(this)

    fun paymentDao() = PaymentDao(this)

    /** Captured events' finance state lives on their notification instances. */
    fun eventDao() = DeliveryDao(this)

    fun recognitionDao() = RecognitionDao(this)

    /** Room's protected tracker start, for the schema delegate in unnamed (SchemaOpenDelegate). */
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)

    companion object {
        const val NAME = "notification_capture.db"

        // AppMigration steps by start version: 2..9 are steps 8..15, 10..17 are steps 0..7.
        val MIGRATIONS = (2..17).map { from -> AppMigration(from, from + 1, if (from < 10) from + 6 else from - 10) }

        @Volatile
        private var instance: NotificationDatabase? = null

        fun get(context: Context): NotificationDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, NotificationDatabase::class.java, NAME)
                .addMigrations(*MIGRATIONS.toTypedArray())
                .build()
                .also { instance = it }
        }
    }
}
