package unnamed

import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection

/** Reads a table's layout as stored in the database, for schema validation. */
object SchemaReader {
    @JvmStatic
    fun read(tableName: String, connection: SQLiteConnection): TableInfo = TableInfo.read(connection, tableName)
}
