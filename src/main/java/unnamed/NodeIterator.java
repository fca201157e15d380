/*
 * Walks a linked chain of entries from a start node to an end node, following next when direction
 * is 0 and previous otherwise. The constructor stores its first argument in last, the node next()
 * returns, and its last argument in first, the end node. supportRemove adjusts both when an entry
 * is removed during the walk, so the walk neither returns a removed node nor stops at one.
 */
package unnamed;

import java.util.Iterator;

public final class NodeIterator extends RemovalAwareIterator implements Iterator {
    public LinkedEntry last;
    public final int direction;
    public LinkedEntry first;

    @Override
    public final boolean hasNext() {
        LinkedEntry last = this.last;
        return last != null;
    }

    @Override
    public final void supportRemove(LinkedEntry node) {
        LinkedEntry first = this.first;
        // Removing the only node still to be visited ends the iteration.
        if (first == node && node == this.last) {
            this.last = null;
            this.first = null;
        }
        LinkedEntry origFirst = this.first;
        if (origFirst == node) {
            int type = this.direction;
            switch (type) {
                case 0:
                    // The end node moves one step back against the walk direction, so the walk
                    // still stops before going past it.
                    LinkedEntry newFirst = node.previous;
                    this.first = newFirst;
                    break;
                default:
                    newFirst = node.next;
                    this.first = newFirst;
                    break;
            }

        }
        LinkedEntry origLast = this.last;
        if (origLast == node) {
            LinkedEntry currentFirst = this.first;
            // If the node due next was removed, the walk advances past it, unless it was also the
            // end, in which case the walk ends.
            if (origLast != currentFirst && currentFirst != null) {
                LinkedEntry current = this.last;
                LinkedEntry nextNode = this.nextNode(current);
                this.last = nextNode;
            } else {
                this.last = null;
            }

        }
    }

    @Override
    public final Object next() {
        LinkedEntry current = this.last;
        LinkedEntry currentFirst = this.first;
        // Returning the end node sets last to null, so hasNext becomes false; calling next again
        // returns null instead of throwing.
        LinkedEntry nextNode = current != currentFirst && currentFirst != null ? this.nextNode(current) : null;
        this.last = nextNode;
        return current;
    }
    public final LinkedEntry nextNode(LinkedEntry current) {
        int f = this.direction;
        switch (f) {
            case 0:

                return current.next;
            default:
                return current.previous;
        }
    }
    public NodeIterator(LinkedEntry first, LinkedEntry last, int direction) {
        super();
        this.direction = direction;
        this.first = last;
        this.last = first;
    }
}
