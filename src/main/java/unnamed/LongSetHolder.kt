/*
 * Keeps one size field and one untyped storage slot whose content depends on the constructor: a
 * Key, a Handle, a BufferSink, a HashMap, a TreeIndex, or nothing. Each method casts storage to
 * the type it needs, so add, contains and remove work only once storage holds a LongArray, select
 * and merge only with a TreeIndex, and writeTo only with a BufferSink; a wrong pairing throws
 * ClassCastException. As a long set, the first size slots of the array hold distinct values. The
 * companion deletes an SQLite database file by path.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import java.io.File
import java.util.Arrays
import java.util.HashMap

class LongSetHolder : RecordStore {
    @JvmField
    var size: Int = 0

    @JvmField
    var storage: Any? = null

    constructor(element: Key, count: Int) {
        this.size = count
        this.storage = element
    }

    constructor(element: Handle, count: Int) {
        unused(element)
        this.size = count
        this.storage = element
    }

    /**
     * Runs the (flags, count) constructor with count as flags, so size becomes count and storage
     * holds the sink.
     */
    constructor(sink: BufferSink, count: Int) : this(count, 1) {
        this.storage = sink
    }

    /**
     * Only count 5 creates a HashMap; any other value leaves storage null.
     */
    constructor(flags: Int, count: Int) {
        when (count) {
            5 -> {
                this.size = flags
                this.storage = HashMap<Any, Any>()
            }
            else -> {
                this.size = flags
            }
        }
    }

    constructor(size: Int, options: TreeOptions) {
        this.size = size
        this.storage = TreeIndex(TreeConfig(size, options))
    }

    constructor()

    fun add(value: Long) {
        if (!contains(value)) {
            val currentSize = size
            var arr = storage as LongArray
            // Grows to the larger of size + 1 and twice the length: a full 4-slot array becomes 8
            // slots, an empty one 1.
            if (currentSize >= arr.size) {
                arr = Arrays.copyOf(arr, Math.max(currentSize + 1, arr.size * 2))
                storage = arr
            }
            arr[currentSize] = value
            if (currentSize >= size) {
                size = currentSize + 1
            }
        }
    }

    fun contains(value: Long): Boolean {
        val count = size
        for (i in 0 until count) {
            val arr = storage as LongArray
            if (arr[i] == value) {
                return true
            }
        }
        return false
    }

    override fun getFlags() = 0

    override fun getSize() = size

    fun remove(value: Long) {
        val count = size
        // Shifts later elements left over the first match and shrinks size; the stale last slot is
        // no longer counted.
        for (i in 0 until count) {
            if (value == (storage as LongArray)[i]) {
                val toRemove = size - 1
                for (j in i until toRemove) {
                    val arr = storage as LongArray
                    arr[j] = arr[j + 1]
                }
                size--
                return
            }
        }
    }

    override fun select(
        value: Long,
        visited: SearchBound?,
        between: SearchBound?,
        history: SearchBound?
    ): SearchBound? {
        return (storage as TreeIndex).select(value, visited, between, history)
    }

    override fun merge(
        value: Long,
        extra: SearchBound?,
        hold: SearchBound?,
        bridge: SearchBound?
    ): SearchBound? {
        return (storage as TreeIndex).merge(value, extra, hold, bridge)
    }

    fun writeTo(sink: Buffer, byteCount: Int, position: Int) {
        (storage as BufferSink).write(BufferAdapter(sink), byteCount, position)
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(path: String) {
            if (path.equals(":memory:", ignoreCase = true)) {
                return
            }
            var first = 0
            var last = path.length - 1
            var startedTrimming = false
            // Trims characters up to and including the space from both ends.
            while (first <= last) {
                // Walks first forward over leading whitespace until the first visible character,
                // then walks last backward; e.g. "  a.db " ends with first 2 and last 5, giving
                // "a.db".
                val index = if (!startedTrimming) first else last
                val ch: Char = path[index]
                val isWhitespace = ch.code <= 32
                if (!startedTrimming) {
                    if (!isWhitespace) {
                        startedTrimming = true
                    } else {
                        first++
                    }
                } else {
                    if (!isWhitespace) {
                        break
                    } else {
                        last--
                    }
                }
            }
            val trimmed = path.subSequence(first, last + 1).toString()
            if (trimmed.isEmpty()) {
                return
            }
            // Only the emptiness check uses the trimmed text; the untrimmed path is logged and
            // deleted, and failures are only logged.
            Log.w("SupportSQLite", "deleting the database file: $path")
            try {
                SQLiteDatabase.deleteDatabase(File(path))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }
}
