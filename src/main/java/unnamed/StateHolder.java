/*
 * Keeps a StateSource and a lazy value built from DeferredAction 15 over it.
 */
package unnamed;

public final class StateHolder {
    public final StateSource state;
    public final LazyRef lazyState;

    public StateHolder(StateSource state) {
        super();
        this.state = state;
        this.lazyState = Lazies.lazy(new DeferredAction(15, state));
    }
}
