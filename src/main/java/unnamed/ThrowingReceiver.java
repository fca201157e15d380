/*
 * Singleton BiAction that rejects every call: accept throws whatever HashUtil.unsupported builds
 * from its first argument and ignores the second.
 */
package unnamed;

public final class ThrowingReceiver implements BiAction {
    public static final ThrowingReceiver INSTANCE = new ThrowingReceiver();

    static {
        Class<TypeMarker> type3 = TypeMarker.class;
        Class<TypeMarker> type2 = TypeMarker.class;
        Class<TypeMarker> type = TypeMarker.class;
        // Runs once at class initialization, after INSTANCE is built, and nests IntWrapper(1)
        // under wraps with arguments 2, 3 and 4 over TypeMarker links.
        HashUtil.register(HashUtil.link(TypeMarker.class, HashUtil.wrap(HashUtil.link(type, HashUtil.wrap(HashUtil.link(type2, HashUtil.wrap(HashUtil.link(type3, new IntWrapper(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object p1, Object p2) {
        throw HashUtil.unsupported(p1);
    }
}
