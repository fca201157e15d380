/*
 * BiAction singleton whose accept always throws whatever TypeChains.failure returns for the first
 * argument, ignoring the second. Loading the class builds a chain of ChainNode links, four nest
 * levels deep, and passes it once to TypeChains.register.
 */
package unnamed;

public final class ThrowingBiActionChain
        implements BiAction {
    public static final ThrowingBiActionChain INSTANCE;

    static {
        INSTANCE = new ThrowingBiActionChain();
        Class<ChainNode> first = ChainNode.class;
        Class<ChainNode> second = ChainNode.class;
        Class<ChainNode> third = ChainNode.class;
        Class<ChainNode> fourth = ChainNode.class;
        // The chain is built inside out from new ChainStart(1), with each link wrapped in a nest
        // call before the next link, and the outermost link is registered.
        TypeChains.register(TypeChains.link(ChainNode.class,
                TypeChains.nest(TypeChains.link(fourth, TypeChains.nest(TypeChains.link(third, TypeChains.nest(TypeChains.link(second, TypeChains.nest(TypeChains.link(first, new ChainStart(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void accept(Object value, Object other) {
        throw TypeChains.failure(value);
    }
}
