package unnamed

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection

/** Runs a block on one of the database's connections (Room's performBlocking). */
object DatabaseCalls {
    @JvmStatic
    fun perform(database: RoomDatabase, isReadOnly: Boolean, inTransaction: Boolean, block: (SQLiteConnection) -> Any?): Any? =
        performBlocking(database, isReadOnly, inTransaction, block)
}

/** The account-and-key lookups of QueryRequest, under the name its Kotlin callers use. */
typealias StatementBlock = QueryRequest

