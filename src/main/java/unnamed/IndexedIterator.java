/*
 * Walks an IndexedMap's keys (kind 0) or values (kind 1), or an IndexedSet's backing array (kind
 * 2), by position. size is captured at creation and decremented only by this iterator's remove, so
 * changes to the source made elsewhere during a walk are not tracked.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedIterator implements Iterator, Resettable {
    public int kind;
    public int index;
    public boolean canRemove;
    public int size;
    public Object source;

    /**
     * Starts at position 0 with the map's current size; i chooses keys (0) or values (1).
     */
    public IndexedIterator(IndexedMap map, int i) {
        this(map.size);
        this.kind = i;
        switch (i) {
            case 1:
                this.source = map;
                break;
            default:
                this.source = map;
                break;
        }
    }

    /**
     * Base constructor: only the bound is set, and the position starts at 0.
     */
    public IndexedIterator(int i) {
        this.size = i;
    }

    public IndexedIterator(IndexedSet set) {
        this(set.size);
        this.kind = 2;
        this.source = set;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        Object value;
        // Once index reaches size, next throws NoSuchElement instead of reading past the live
        // entries.
        if (hasNext()) {
            int i = this.index;
            switch (this.kind) {
                case 0:
                    value = ((IndexedMap) this.source).keyAt(i);
                    break;
                case 1:
                    value = ((IndexedMap) this.source).valueAt(i);
                    break;
                default:
                    value = ((IndexedSet) this.source).array[i];
                    break;
            }
            this.index++;
            // Allows one remove per successful next.
            this.canRemove = true;
            return value;
        }
        Checks.throwNoSuchElement();
        return null;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.canRemove) {
            // Steps back onto the removed position so the entry that slides into it is returned
            // next. For example, with size 3 and two next calls, index is 2; remove deletes
            // position 1 and leaves index 1 and size 2, so next returns the former third entry.
            int i = this.index - 1;
            this.index = i;
            switch (this.kind) {
                case 0:
                    ((IndexedMap) this.source).removeAt(i);
                    break;
                case 1:
                    ((IndexedMap) this.source).removeAt(i);
                    break;
                default:
                    ((IndexedSet) this.source).removeAt(i);
                    break;
            }
            this.size--;
            this.canRemove = false;
        } else {
            // Calling remove before next, or twice in a row, throws IllegalState.
            Checks.throwIllegalState("Call next() before removing an element.");
        }
    }
}
