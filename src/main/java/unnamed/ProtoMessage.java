/*
 * Registers its default instance with zf3.d at class load; i maps method codes 1 to byte 1, 3 to a
 * wg3, 4 to a new instance, 5 to a q73 and 6 to the default instance.
 */
package unnamed;

/**
 * Message whose default instance is registered through zf3 when the class initializes.
 */
public final class ProtoMessage extends zf3 {
    private int bitField0;
    /**
     * Declared before the static block, so it is already set when zf3.d receives it.
     */
    private static final ProtoMessage defaultInstance = new ProtoMessage();
    private float floatValue;

    static {
        zf3.d(ProtoMessage.class, defaultInstance);
    }

    @Override
    public final Object i(int method, zf3 arg) {
        return switch (method - 1) {
            case 0 -> (byte) 1;
            case 2 -> {
                Object[] objects = {
                        "", "",
                };
                ProtoMessage instance = defaultInstance;
                yield new wg3(instance, "", objects);
            }
            case 3 -> new ProtoMessage();
            case 4 -> new q73(defaultInstance);
            case 5 -> defaultInstance;
            default -> null;
        };
    }
}
