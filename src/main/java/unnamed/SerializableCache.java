/*
 * CacheBase created with 0 and marked Serializable; transientCache is skipped by Java
 * serialization.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableCache extends CacheBase implements Serializable {
    public transient CacheView transientCache;

    public SerializableCache() {
        super(0);
    }
}
