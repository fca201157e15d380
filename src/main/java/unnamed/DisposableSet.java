/*
 * RetainObserver that owns a list of OwnedRef entries, starting with room for 16. On dispose it
 * removes each entry's observer from the shared trackedSet and then disposes that observer; retain
 * and release do nothing.
 */
package unnamed;

import java.util.Set;

public final class DisposableSet implements RetainObserver {
    public final Set trackedSet;
    public final ObjectVector entries;

    public DisposableSet(Set trackedSet) {
        this.trackedSet = trackedSet;
        this.entries = new ObjectVector(new OwnedRef[16]);
    }

    @Override
    public final void dispose() {
        ObjectVector entries = this.entries;
        Object[] items = entries.items;
        // Only the first size slots of the backing array are live, so the loop stops there, not at
        // the array length.
        int size = entries.size;
        for (int i = 0; i < size; i++) {
            RetainObserver observer = ((OwnedRef) items[i]).observer;
            this.trackedSet.remove(observer);
            observer.dispose();
        }
    }

    @Override
    public final void onRetain() {
    }

    @Override
    public final void onRelease() {
    }
}
