/*
 * Pairs a scope handle that can be replaced with a context value fixed to ContextDefaults.DEFAULT
 * at construction.
 */
package unnamed;

public final class ScopeHolder {
    public ScopeHandle handle;
    public final ContextValue init;

    public ScopeHolder(ScopeHandle handle) {
        ContextValue init = ContextDefaults.DEFAULT;
        this.handle = handle;
        this.init = init;
    }
}
