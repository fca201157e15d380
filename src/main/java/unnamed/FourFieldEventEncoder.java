/*
 * Singleton BiAction. Its static block nests HashUtil calls over ProtobufTag with the values 1 to
 * 4 and then builds the result. Each encode call throws the exception that HashUtil.unsupported
 * creates for the value.
 */
package unnamed;

public final class FourFieldEventEncoder implements BiAction {
    public static final FourFieldEventEncoder INSTANCE = new FourFieldEventEncoder();

    static {
        HashUtil.build(HashUtil.withProperty(ProtobufTag.class, HashUtil.withTag(HashUtil.withProperty(ProtobufTag.class,
                HashUtil.withTag(HashUtil.withProperty(ProtobufTag.class, HashUtil.withTag(
                HashUtil.withProperty(ProtobufTag.class, new ProtobufTagValue(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object value, Object context) {
        encode(value, context);
    }

    public final void encode(Object value, Object context) {
        throw HashUtil.unsupported(value);
    }
}
