/*
 * Appends each key at the heap's end, takes a handle from a free list threaded through slots, and
 * sifts the key up. swap keeps heapPositions and slots inverse to each other.
 */
package unnamed

// Min-heap of long keys; each inserted key gets a stable handle (slot) that tracks its heap position.
class HandleHeap {
    var size = 0
    var keys = LongArray(16)
    var heapPositions = IntArray(16)
    /**
     * A free slot holds the index of the next free slot, so the chain starts 0, 1, 2, and so on; a
     * taken slot holds its key's heap position.
     */
    var slots = IntArray(16) { it + 1 }
    var freeSlot = 0

    fun insert(value: Long): Int {
        val heapPosition = size
        // keys and heapPositions double together, once size would pass their length.
        if (heapPosition + 1 > keys.size) {
            val nextSize = keys.size * 2
            keys = keys.copyOf(nextSize)
            heapPositions = heapPositions.copyOf(nextSize)
        }
        size = heapPosition + 1
        if (freeSlot >= slots.size) {
            val oldSize = slots.size
            val nextSize = oldSize * 2
            // The lambda still reads the old array: old entries are copied, and new ones chain on,
            // so with 16 slots, freeSlot 16 leads to 17 and onward up to 32.
            slots = IntArray(nextSize) { index ->
                if (index in oldSize until nextSize) index + 1 else slots.getOrElse(index) { -1 }
            }
        }
        val slot = freeSlot
        freeSlot = slots[slot]
        keys[heapPosition] = value
        heapPositions[heapPosition] = slot
        slots[slot] = heapPosition
        var child = heapPosition
        while (child > 0) {
            // The parent of position c is (c-1)/2: positions 1 and 2 map to 0, and 3 and 4 map to
            // 1.
            val parent = ((child + 1) ushr 1) - 1
            // Equal keys also stop the loop, so a new key never rises above an equal one.
            if (keys[parent] <= value) break
            swap(parent, child)
            child = parent
        }
        return slot
    }

    fun swap(a: Int, b: Int) {
        val key = keys[a]
        keys[a] = keys[b]
        keys[b] = key
        val slot = heapPositions[a]
        heapPositions[a] = heapPositions[b]
        heapPositions[b] = slot
        // Each swapped slot is pointed back at its key's new position.
        slots[heapPositions[a]] = a
        slots[heapPositions[b]] = b
    }
}
