/*
 * Singleton BiAction that rejects every call: accept throws whatever HashUtil.unsupported builds
 * from its first argument and ignores the second.
 */
package unnamed;

public final class ThrowingDispatcher implements BiAction {
    public static final ThrowingDispatcher INSTANCE = new ThrowingDispatcher();

    static {
        Class<TypeMarker> type = TypeMarker.class;
        Class<TypeMarker> type2 = TypeMarker.class;
        // Runs once at class initialization, after INSTANCE is built, and nests IntWrapper(1)
        // under wraps with arguments 2 and 3.
        HashUtil.register(HashUtil.link(TypeMarker.class, HashUtil.wrap(HashUtil.link(type2, HashUtil.wrap(HashUtil.link(type, new IntWrapper(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object p1, Object p2) {
        throw HashUtil.unsupported(p1);
    }
}
