package unnamed;

public final class ThrowingHandler implements BiAction {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    static {
        HashUtil.register(HashUtil.create(TypeMarker.class, new IntWrapper(1)));
    }

    @Override
    public final void accept(Object key, Object state) {
        throw HashUtil.newException(key);
    }
}
