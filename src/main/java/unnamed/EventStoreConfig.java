/*
 * Immutable settings for an event store, with field-by-field equality, a hash and a readable
 * string form.
 */
package unnamed;

public final class EventStoreConfig {
    /**
     * Defaults: 10485760 bytes (10 MiB) of storage, batches of 200, a 10000 ms (10 s) timeout, a
     * clean-up age of 604800000 (seven days if counted in milliseconds) and 81920 bytes (80 KiB)
     * per row.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 200, 10000, 604800000L, 81920);
    public final long maxStorageSizeInBytes;
    public final int loadBatchSize;
    public final int criticalSectionEnterTimeoutMs;
    public final long eventCleanUpAge;
    public final int maxBlobByteSizePerRow;

    public EventStoreConfig(long maxStorageSizeInBytes, int loadBatchSize, int criticalSectionEnterTimeoutMs, long eventCleanUpAge, int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventStoreConfig)) {
            return false;
        }
        EventStoreConfig other = (EventStoreConfig) obj;
        // Two configs are equal only when all five fields match exactly.
        return this.maxStorageSizeInBytes == other.maxStorageSizeInBytes && this.loadBatchSize == other.loadBatchSize && this.criticalSectionEnterTimeoutMs == other.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == other.eventCleanUpAge && this.maxBlobByteSizePerRow == other.maxBlobByteSizePerRow;
    }

    public final int hashCode() {
        long storageSize = this.maxStorageSizeInBytes;
        // Each long is folded into an int by XOR-ing its high and low halves. Every field is then
        // XOR-ed into the running value and multiplied by 1000003, in the same order as equals, so
        // equal configs hash alike.
        int hash = ((((((int) (storageSize ^ (storageSize >>> 32))) ^ 1000003) * 1000003 ^ this.loadBatchSize) * 1000003) ^ this.criticalSectionEnterTimeoutMs) * 1000003;
        long cleanUpAge = this.eventCleanUpAge;
        return ((hash ^ ((int) (cleanUpAge ^ (cleanUpAge >>> 32)))) * 1000003) ^ this.maxBlobByteSizePerRow;
    }

    public final String toString() {
        long storageSize = this.maxStorageSizeInBytes;
        int batchSize = this.loadBatchSize;
        int timeoutMs = this.criticalSectionEnterTimeoutMs;
        long cleanUpAge = this.eventCleanUpAge;
        int maxBlobSize = this.maxBlobByteSizePerRow;
        return "EventStoreConfig{maxStorageSizeInBytes=" + storageSize + ", loadBatchSize=" + batchSize + ", criticalSectionEnterTimeoutMs=" + timeoutMs + ", eventCleanUpAge=" + cleanUpAge + ", maxBlobByteSizePerRow=" + maxBlobSize + "}";
    }
}
