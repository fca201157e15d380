/*
 * Snapshots fields d through h of a RecordData by casting each to its typed form; a field holding
 * another type throws ClassCastException here.
 */
package unnamed;

/** Immutable values copied from a {@link RecordData}. */
public final class RevisionState {
    public final Long updatedAtMs;
    public final Payload payload;
    public final Boolean excluded;
    public final Boolean reviewRequired;
    public final Boolean notified;

    public RevisionState(RecordData record) {
        updatedAtMs = (Long)record.d;
        payload = (Payload)record.e;
        excluded = (Boolean)record.f;
        reviewRequired = (Boolean)record.g;
        notified = (Boolean)record.h;
    }
}
