/*
 * Completes a shared state slot at most once: complete maps null to NULL_RESULT, succeeds only
 * while the slot is still null, then cleans up; onFailure always throws.
 */
package unnamed;

public final class DeferredResult extends DeferredBase {
    public final boolean complete(Object value) {
        Object expect = value == null ? DeferredBase.NULL_RESULT : value;
        if (DeferredBase.STATE_UPDATER.compareAndSet(this, null, expect)) {
            DeferredBase.clean(this);
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFailure(Throwable exception) {
        throw null;
    }
}
