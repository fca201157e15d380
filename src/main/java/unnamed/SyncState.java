/*
 * Lists seven synchronisation states; declaration order fixes each ordinal.
 */
package unnamed;

public enum SyncState {
    NONE,
    LOCAL_ONLY,
    PENDING_SYNC,
    SYNCED,
    SYNC_FAILED,
    SYNC_REJECTED,
    UNRESOLVED_REMOTE;

    SyncState() {
    }
}
