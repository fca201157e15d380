/*
 * Walks an ArrayHolder's parallel keys and values arrays up to its length, yielding entry
 * references, keys or values by the mode fixed at construction. Each next call first runs
 * checkModification, reads the slot at index and then calls moveToNext before returning.
 */
package unnamed;

import java.util.Iterator;

public final class ArrayIterator extends BaseIterable implements Iterator, Resettable {

    // 0 yields entry references, 1 yields keys, anything else yields values
    public final int pid;

    /**
     * lastIndex starts at -1 because no element has been returned yet. The holder's modCount is
     * captured here for checkModification, and moveToNext runs once before the first next call.
     */
    public ArrayIterator(ArrayHolder holder, int name) {
        super(0);
        this.pid = name;
        this.owner = holder;
        this.lastIndex = -1;
        this.expectedModCount = holder.modCount;
        this.moveToNext();
    }

    @Override
    public final Object next() {
        switch (this.pid) {
            case 0:
                checkModification();
                if (this.index < ((ArrayHolder) this.owner).length) {
                    int it = this.index;
                    this.index = it + 1;
                    this.lastIndex = it;
                    // The entry reference is built from the holder and the slot number, not from
                    // the key or value itself.
                    Object t = new EntryRef((ArrayHolder) this.owner, it);
                    this.moveToNext();
                    return t;
                } else {
                    // Past the end, Check.noMoreElements is called, and null is returned only if
                    // that call returns.
                    Check.noMoreElements();
                    return null;
                }
            case 1:
                checkModification();
                // For example, in key mode with index 2 and length 5, keys[2] is returned,
                // lastIndex becomes 2 and index becomes 3 before moveToNext runs.
                if (this.index < ((ArrayHolder) this.owner).length) {
                    int it = this.index;
                    this.index = it + 1;
                    this.lastIndex = it;
                    Object t = ((ArrayHolder) this.owner).keys[it];
                    this.moveToNext();
                    return t;
                } else {
                    Check.noMoreElements();
                    return null;
                }
            default:
                checkModification();
                if (this.index < ((ArrayHolder) this.owner).length) {
                    int it = this.index;
                    this.index = it + 1;
                    this.lastIndex = it;
                    Object t = ((ArrayHolder) this.owner).values[this.lastIndex];
                    this.moveToNext();
                    return t;
                } else {
                    Check.noMoreElements();
                    return null;
                }
        }
    }
}
