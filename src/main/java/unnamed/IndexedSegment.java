/*
 * Immutable index range with its source. The constructor rejects a negative start and a size of
 * zero or less through ArgumentChecks.fail, so start 0 and size 1 passes, while size 0 fails.
 */
package unnamed;

public final class IndexedSegment {
    public final int startIndex;
    public final int size;
    public final TransportRuntimeFactory source;

    public IndexedSegment(int startIndex, int size, TransportRuntimeFactory source) {
        this.startIndex = startIndex;
        this.size = size;
        this.source = source;
        if (startIndex < 0) {
            ArgumentChecks.fail("startIndex should be >= 0");
        }
        // Fields are assigned before the checks run, and a positive size returns early, skipping
        // the size failure.
        if (size > 0) {
            return;
        }
        ArgumentChecks.fail("size should be > 0");
    }
}
