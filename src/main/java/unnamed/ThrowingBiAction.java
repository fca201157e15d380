/*
 * BiAction singleton whose accept always throws whatever TypeChains.failure returns for the first
 * argument, ignoring the second. Loading the class passes a nested ChainNode chain to
 * TypeChains.register once.
 */
package unnamed;

public final class ThrowingBiAction
        implements BiAction {
    public static final ThrowingBiAction INSTANCE;

    static {
        INSTANCE = new ThrowingBiAction();
        Class<ChainNode> first = ChainNode.class;
        Class<ChainNode> second = ChainNode.class;
        TypeChains.register(TypeChains.link(ChainNode.class, TypeChains.nest(TypeChains.link(second, TypeChains.nest(TypeChains.link(first, new ChainStart(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw TypeChains.failure(value);
    }
}
