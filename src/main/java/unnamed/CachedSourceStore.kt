/*
 * Base class whose storage is chosen at construction. A capacity of 2 makes a HashMap, any other
 * capacity an ArrayList, and the second constructor keeps an Unsafe. findSource walks a tree of
 * SourceKey nodes and records SourceEntry objects into the list through addEntry. getOrCompute
 * caches the results of create in the map. Subclasses supply create and the typed reads and writes
 * by offset.
 */
package unnamed

import sun.misc.Unsafe

abstract class CachedSourceStore {
    val storage: Any

    constructor(initialCapacity: Int) {
        this.storage = when (initialCapacity) {
            2 -> HashMap<Any?, Any?>()
            else -> ArrayList<Any?>()
        }
    }

    constructor(store1 : Unsafe) {
        this.storage = store1
    }

    /**
     * Depth-first search for parent below map. A node with no children records an entry under the
     * given key and counts as found, whatever parent is. After a match, each level on the way back
     * adds an entry with key 0, so entries run from the deepest level outward.
     */
    open fun findSource(key: Int, map: SourceKey, parent: Any?): Boolean {
        val children = map.children
        if (children == null) {
            addEntry(key, map, null)
            return true
        }

        val size = children.size
        var i = 0

        while (i < size) {
            val child = children[i]
            when (child) {
                is SourceInfo -> {
                    if (child == parent) {
                        addEntry(0, map, child)
                        return true
                    }
                }
                is SourceKey -> {
                    if (findSource(key, child, parent)) {
                        addEntry(0, map, child)
                        return true
                    }
                }
                else -> {
                    // A child of any other type is reported and ends the whole search with false.
                    Checks.reportUnexpected(child, "Unexpected child source info ")
                    return false
                }
            }
            i++
        }
        return false
    }

    open fun addEntry(
        key: Int,
        store: SourceKey,
        value: Any?
    ) {
        val entry = SourceEntry(key, store, value)
        (storage as ArrayList<Any?>).add(entry)
    }

    open fun getOrCompute(key: Any?): Any? {
        val map = storage as HashMap<Any?, Any?>
        return synchronized(map) {
            var value = map[key]
            // The containsKey test lets a key stored with a null value return null without calling
            // create again; create runs while the map's lock is held.
            if (value == null && !map.containsKey(key)) {
                value = create(key)
                map[key] = value
                value
            } else {
                value
            }
        }
    }
    open fun addIfMatch(key: Int, a: Any?, store: SourceKey, b: Any?) {
        // An entry is added, with a null value, only when a equals SourceTags.root.
        if (a != SourceTags.root) return
        addEntry(key, store, null)
    }
    abstract fun create(key: Any?): Any

    abstract fun getBoolean(offset: Long, obj: Any?): Boolean

    abstract fun getFloat(offset: Long, obj: Any?): Float

    abstract fun getDouble(offset: Long, obj: Any?): Double

    abstract fun putBoolean(o: Any?, offset: Long, v: Boolean)

    abstract fun putByte(o: Any?, offset: Long, v: Byte)

    abstract fun putFloat(o: Any?, offset: Long, v: Float)

    abstract fun putDouble(o: Any?, offset: Long, v: Double)
}
