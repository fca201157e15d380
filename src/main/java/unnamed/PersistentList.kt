/*
 * Each change returns a new list and writes only to copies, leaving this instance's array
 * unchanged. The one sharing is append on a full array, which hands the 32-element array itself to
 * PersistentLargeList as its root. Removals that leave nothing return the shared EMPTY.
 */
package unnamed

/**
 * Persistent list backed by a single array. Once the array holds 32 elements,
 * further insertions continue as a [PersistentLargeList].
 */
public class PersistentList(val elements: Array<Any?>) : PersistentListBase() {

    init {
        val length = elements.size
    }

    override val size: Int
        get() {
            val length = elements.size
            return length
        }

    override fun insertAt(index: Int, element: Any?): PersistentListBase {
        val oldSize = elements.size
       /*
        * check index before we do anything
        * (allow index == size, which appends)
        */
        val length = elements.size
        IndexChecks.checkPositionIndex(index, length)

        // Inserting at the end goes through append, which handles the 32-element boundary.
        if (index == oldSize) {
            return append(element)
        }

        // Example: size 5, inserting at index 2 copies elements 0..1 to result 0..1 and elements
        // 2..4 to result 3..5, then puts the element at 2.
        if (oldSize < 32) {
            val result = arrayOfNulls<Any>(oldSize + 1)
            elements.copyInto(
                destination = result,
                destinationOffset = 0,
                startIndex = 0,
                endIndex = index
            )
            elements.copyInto(
                destination = result,
                destinationOffset = index + 1,
                startIndex = index,
                endIndex = oldSize
            )
            result[index] = element
            return PersistentList(result)
        } else {
            // The copy keeps size 32, and endIndex is lastIndex, so elements index..30 shift right
            // by one and element 31 is left out. Example: index 10 moves 10..30 to 11..31, and the
            // new element goes at 10.
            val singleNewNode = elements.copyInto(
                destination = elements.copyOf(oldSize),
                destinationOffset = index + 1,
                startIndex = index,
                endIndex = elements.lastIndex
            )
            singleNewNode[index] = element
            // The element pushed out of the full array starts the new tail.
            val singleTail = arrayOfNulls<Any>(32)
            singleTail[0] = elements[31]
            // The new root is full, so size is 33: 32 in the root and one in the tail.
            return PersistentLargeList(singleNewNode, singleTail, size = oldSize + 1, ownership = 0)
        }
    }

    override fun append(element: Any?): PersistentListBase {
        val oldSize = elements.size
        if (oldSize < 32) {
            return PersistentList(elements.copyOf(oldSize + 1).apply { this.set(oldSize, element) })
        } else {
            val singleTail = arrayOfNulls<Any>(32)
            singleTail[0] = element
            // The full array becomes the root without copying, so 32 elements plus the new one
            // give size 33.
            return PersistentLargeList(
                root = elements,
                tail = singleTail,
                size = oldSize + 1,
                ownership = 0
            )
        }
    }

    override fun appendAll(collection: Collection<Any?>): PersistentListBase {
        val oldSize = elements.size
        // Example: 30 elements plus 2 gives 32 and stays a single array; plus 3 goes through the
        // builder.
        if (oldSize + collection.size <= 32) {
            val oldSize = elements.size
            val result = elements.copyOf(oldSize + collection.size)
            var index = elements.size
            for (element in collection) {
                result[index++] = element
            }
            return PersistentList(result)
        } else {
            return builder().also { it.addAll(collection) }.build()
        }
    }

    override fun builder(): ListBuilder {
        return ListBuilder(this, null, elements, 0)
    }

    /**
     * Removes the elements for which [predicate] returns true.
     */
    override fun filter(predicate: (Any?) -> Boolean): PersistentListBase {
        // The array is copied only at the first element the predicate matches. size restarts at
        // that index, so later kept elements are packed down over the removed slots. Example:
        // removing b from [a,b,c,d] copies at index 1, writes c to 1 and d to 2, and keeps the
        // range 0..2, giving [a,c,d].
        val length = elements.size
        var result = elements
        var size = length
        var copyRequired = false
        val length2 = elements.size
        for (index in 0 until length2) {
            val element = elements[index]

            if (predicate(element)) {
                if (!copyRequired) {
                    result = result.copyOf()
                    size = index
                    copyRequired = true
                }
            } else if (copyRequired) {
                result[size++] = element
            }
        }

        // If nothing is removed, this same instance is returned; if everything is removed, EMPTY
        // is returned.
        if (size == elements.size) {
            return this
        } else if (size == 0) {
            return EMPTY
        } else return PersistentList(result.copyOfRange(0, size))
    }

    override fun get(index: Int): Any? {
        val length = size
        IndexChecks.checkElementIndex(index, length)
        return elements[index]
    }

    override fun removeAt(index: Int): PersistentListBase {
        val oldSize = elements.size
        IndexChecks.checkElementIndex(index, oldSize)
        if (oldSize == 1) {
            return EMPTY
        } else {
            // The truncated copy already holds the elements before index, and the shift fills the
            // rest. Example: removing index 1 from [a,b,c,d] starts from [a,b,c], then writes c,d
            // at 1, giving [a,c,d].
            val copy = elements.copyOf(oldSize - 1)
            elements.copyInto(
                destination = copy,
                destinationOffset = index,
                startIndex = index + 1,
                endIndex = elements.size
            )
            return PersistentList(copy)
        }
    }

    override fun setAt(index: Int, element: Any?): PersistentListBase {
        val oldSize = size
        IndexChecks.checkElementIndex(index, oldSize)
        val length = elements.size
        return PersistentList(elements.copyOf(length).apply { this.set(index, element) })
    }

    override fun indexOf(element: Any?): Int {
        val elements = elements
        return elements.indexOf(element)
    }

    override fun lastIndexOf(element: Any?): Int {
        val elements = elements
        // Scanning from the last index down returns the highest matching index, or -1 if there is
        // none.
        if (element == null) {
            for (i in elements.lastIndex downTo 0) {
                if (elements[i] == null) return i
            }
        } else {
            for (i in elements.lastIndex downTo 0) {
                if (element == elements[i]) return i
            }
        }
        return -1
    }

    override fun listIterator(index: Int): ListIterator<Any?> {
        val elements = elements
        // index may equal size, which places the iterator after the last element.
        IndexChecks.checkPositionIndex(index, elements.size)
        return ArrayListIterator(elements, index, elements.size)
    }

    public companion object {
        @JvmField
        val EMPTY = PersistentList(emptyArray())
    }
}
