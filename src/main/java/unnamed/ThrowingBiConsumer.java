/*
 * A singleton BiAction whose accept always throws the failure that HashUtil builds from the first
 * argument. The static block builds a HashUtil value from TypeMarker and keeps no reference to it.
 */
package unnamed;

public final class ThrowingBiConsumer implements BiAction {
    public static final ThrowingBiConsumer INSTANCE = new ThrowingBiConsumer();

    static {
        Class<TypeMarker> markerClass = TypeMarker.class;
        HashUtil.build(HashUtil.withType(markerClass, HashUtil.withIndex(HashUtil.withType(markerClass,
                HashUtil.withIndex(HashUtil.withType(markerClass,
                        HashUtil.withIndex(HashUtil.withType(markerClass, new IntWrapper(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object t, Object u) {
        throw HashUtil.failure(t);
    }
}
