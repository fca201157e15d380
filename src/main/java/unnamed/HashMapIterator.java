/*
 * Holds the cursor state for walking an ArrayHashMap by slot index. position is the next slot to
 * consider, expectedModCount is a snapshot of the map's modCount, and lastReturned is the slot
 * remove may delete, or -1. moveToNextValid skips slots whose presence entry is negative, and
 * remove deletes the last returned entry and refreshes the snapshot.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ConcurrentModificationException;

public abstract class HashMapIterator {
    public Object map;
    public int position;
    public int expectedModCount;
    public int lastReturned;

    public HashMapIterator() {
        if (CurrencyCache.pendingInstance == null) {
            CurrencyCache.pendingInstance = new CurrencyCache(16);
        }
    }

    public HashMapIterator(int ignored) {}

    public int readShort(int index) {
        // In this method, expectedModCount serves as a length and lastReturned as a base offset:
        // index 2 with base 10 reads bytes 12 and 13, and any index at or beyond the length
        // returns 0.
        if (index < this.expectedModCount) {
            ByteBuffer buffer = (ByteBuffer) this.map;
            return buffer.getShort(this.lastReturned + index);
        }
        return 0;
    }
    public void checkForComodification() {
        int map_modCount = ((ArrayHashMap) this.map).modCount;
        if (map_modCount == this.expectedModCount) {
            return;
        }
        throw new ConcurrentModificationException();
    }
    public void moveToNextValid() {
        int map_size;
        while (true) {
            int position = this.position;
            map_size = ((ArrayHashMap) this.map).length;
            if (position >= map_size) {break;}
            int[] map_keysArray = ((ArrayHashMap) this.map).presenceArray;
            // An entry of zero or more marks a live slot, so the scan stops with position pointing
            // at it.
            if (map_keysArray[position] >= 0) {break;}
            position++;
            this.position = position;
        }
    }
    public boolean hasNext() {
        int map_size = ((ArrayHashMap) this.map).length;
        return this.position < map_size;
    }
    public void remove() {
        ArrayHashMap map = (ArrayHashMap) this.map;
        checkForComodification();
        int position = this.lastReturned;
        if (position != -1) {
            map.checkIsMutable();
            map.removeEntryAt(this.lastReturned);
            this.lastReturned = -1;
            // Refreshing the snapshot after the removal keeps this iterator's own change from
            // being reported as concurrent modification.
            this.expectedModCount = map.modCount;
            return;
        }
        throw new IllegalStateException("Call next() before removing element from the iterator.");
    }
}
