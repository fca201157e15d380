/*
 * Failure variant of ResultBase that keeps the given CacheSource error.
 */
package unnamed;

public final class FailureResult
extends ResultBase {
    public final CacheSource error;

    public FailureResult(CacheSource cacheSource) {
        this.error = cacheSource;
    }
}
