/*
 * Array-backed binary min-heap of HeapNode items ordered by their compareTo, where each stored
 * node's index field mirrors its array slot and its heap reference points back to this heap. add
 * appends and sifts up; removeAt fills the hole with the last element and sifts it up or down;
 * siftUp and swap keep positions and indices in step.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class MinHeap {
    /**
     * Element count, read and written only through SIZE_UPDATER.
     */
    private volatile int _size$volatile;

    /**
     * Lazily created backing array; slots at or beyond the count are null.
     */
    public HeapNode[] heap;

    public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(MinHeap.class, "_size$volatile");

    public final void add(HeapNode node) {
        // The cast requires this heap to be a DelayedTaskQueue; any other subclass fails here.
        node.setHeap((DelayedTaskQueue) this);
        HeapNode[] objArr = this.heap;
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = SIZE_UPDATER;
        // Capacity starts at 4 and doubles when the count reaches it, e.g. adding a fifth node
        // grows 4 slots to 8.
        if (objArr == null) {
            objArr = new HeapNode[4];
            this.heap = objArr;
        } else if (atomicIntegerFieldUpdater.get(this) >= objArr.length) {
            int size = atomicIntegerFieldUpdater.get(this) * 2;
            objArr = Arrays.copyOf(objArr, size);
            this.heap = objArr;
        }

        int length = atomicIntegerFieldUpdater.get(this);
        atomicIntegerFieldUpdater.set(this, length + 1);
        objArr[length] = node;
        node.index = length;
        // The new node starts at the end and moves up until its parent is not larger.
        siftUp(length);
    }

    public final HeapNode removeAt(int c) {
        HeapNode[] objArr = this.heap;
        objArr.getClass();
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = SIZE_UPDATER;
        int size = atomicIntegerFieldUpdater.get(this);
        // The count drops first, so the value read afterward is the index of the last element,
        // e.g. removing from a heap of 5 makes it 4 and slot 4 is last.
        atomicIntegerFieldUpdater.set(this, size - 1);
        siftDown:
        {
            // When c is the last slot nothing moves; otherwise the last element is swapped into c
            // and the removed node ends up in the last slot.
            if (c < atomicIntegerFieldUpdater.get(this)) {
                swap(c, atomicIntegerFieldUpdater.get(this));
                int parent = (c - 1) / 2;
                if (c > 0) {
                    Comparable comparable = objArr[c];
                    comparable.getClass();
                    Comparable comparable2 = objArr[parent];
                    comparable2.getClass();
                    if (comparable.compareTo(comparable2) < 0) {
                        // The moved node is smaller than its parent, so it only needs to move up.
                        swap(c, parent);
                        siftUp(parent);
                        break siftDown;
                    }
                }

                // Sift down: children of c are 2c+1 and 2c+2; the smaller child is picked and
                // swapped with c while c is larger, stopping on equal or when c has no children.
                while (true) {
                    int i3 = c * 2;
                    int i4 = i3 + 1;
                    if (i4 >= atomicIntegerFieldUpdater.get(this)) {
                        break;
                    }

                    HeapNode[] objArr2 = this.heap;
                    objArr2.getClass();
                    int i5 = i3 + 2;
                    int i6 = i4;
                    if (i5 < atomicIntegerFieldUpdater.get(this)) {
                        Comparable comparable3 = objArr2[i5];
                        comparable3.getClass();
                        Comparable comparable4 = objArr2[i4];
                        comparable4.getClass();
                        if (comparable3.compareTo(comparable4) < 0) {
                            i6 = i5;
                        }
                    }

                    Comparable comparable5 = objArr2[c];
                    comparable5.getClass();
                    Comparable comparable6 = objArr2[i6];
                    comparable6.getClass();
                    if (comparable5.compareTo(comparable6) <= 0) {
                        break;
                    }

                    swap(c, i6);
                    c = i6;
                }
            }
        }

        // The removed node now sits just past the live range; it is detached from the heap, marked
        // with index -1 and its slot cleared before returning.
        HeapNode node = objArr[atomicIntegerFieldUpdater.get(this)];
        node.getClass();
        node.setHeap(null);
        node.index = -1;
        objArr[atomicIntegerFieldUpdater.get(this)] = null;
        return node;
    }

    public final void siftUp(int c) {
        while (c > 0) {
            HeapNode[] objArr = this.heap;
            objArr.getClass();
            // Parent of slot c is (c-1)/2, e.g. slots 5 and 6 both have parent 2; an equal parent
            // stops the climb.
            int d = (c - 1) / 2;
            int i = d;
            Comparable comparable = objArr[d];
            comparable.getClass();
            HeapNode node = objArr[c];
            node.getClass();
            if (comparable.compareTo(node) > 0) {
                swap(c, i);
                c = i;
            } else {
                return;
            }
        }
    }

    /**
     * Exchanges two slots and rewrites both nodes' index fields so they match their new positions.
     */
    public final void swap(int c, int c2) {
        HeapNode[] objArr = this.heap;
        objArr.getClass();
        HeapNode node = objArr[c2];
        node.getClass();
        HeapNode node2 = objArr[c];
        node2.getClass();
        objArr[c] = node;
        objArr[c2] = node2;
        node.index = c;
        node2.index = c2;
    }
}
