/*
 * Abstract ContextWrapper whose constructor hands a null base context upward.
 */
package unnamed;

import android.content.ContextWrapper;

public abstract class BaseContextWrapper extends ContextWrapper {

    public static final Object placeholder = null;

    protected BaseContextWrapper() {
        super(null);
    }
}
