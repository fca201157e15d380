package unnamed

import androidx.room.util.TableInfo

/** Helpers of the schema validation: add the last column and start the foreign-key set; the mismatch text. */
object HashUtil {
    @JvmStatic
    fun putColumnAndNewSet(columns: MutableMap<String, TableInfo.Column>, name: String, column: TableInfo.Column): LinkedHashSet<TableInfo.ForeignKey> {
        columns[name] = column
        return LinkedHashSet()
    }

    @JvmStatic
    fun mismatchMessage(expectedLabel: String, expected: TableInfo, foundLabel: String, found: TableInfo): String =
        expectedLabel + expected + foundLabel + found
}
