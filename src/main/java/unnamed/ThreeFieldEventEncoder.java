/*
 * Singleton BiAction. Its static block nests HashUtil calls over ProtobufTag with the values 1 to
 * 3 and builds the result. Each encode throws HashUtil.unsupported for the value.
 */
package unnamed;

public final class ThreeFieldEventEncoder implements BiAction {
    public static final ThreeFieldEventEncoder INSTANCE = new ThreeFieldEventEncoder();

    static {
        HashUtil.build(HashUtil.withProperty(ProtobufTag.class, HashUtil.withTag(HashUtil.withProperty(ProtobufTag.class,
                HashUtil.withTag(HashUtil.withProperty(ProtobufTag.class, new ProtobufTagValue(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        encode(value, context);
    }

    public final void encode(Object value, Object context) {
        throw HashUtil.unsupported(value);
    }
}
