package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** Runs one SQL statement on a connection (the schema delegates' calls, statement first). */
object SqlExecutor {
    @JvmStatic
    fun execute(sql: String, connection: SQLiteConnection) = connection.execSQL(sql)
}
