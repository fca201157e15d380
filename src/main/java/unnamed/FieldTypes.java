/*
 * Builds a fixed table of AuthRepository and FieldPair constants once, in source order, when the
 * class initializes. Each constant pairs a field-type object with a mapper object, chosen by small
 * int codes. resolve is separate: it reads one key through a Resolver and substitutes
 * Boolean.FALSE for a missing result.
 */
package unnamed;

public abstract class FieldTypes {

    /**
     * Every AuthRepository here passes 4 as its first argument and differs only in its field-type
     * and mapper objects. No int code repeats among objects of the same class anywhere in the
     * static block.
     */
    public static final AuthRepository primaryType;
    public static final AuthRepository secondaryType;
    public static final AuthRepository tertiaryType;
    public static final AuthRepository quaternaryType;
    public static final AuthRepository quinaryType;
    public static final AuthRepository senaryType;
    public static final AuthRepository septenaryType;
    public static final AuthRepository octonaryType;
    public static final AuthRepository nonaryType;
    public static final AuthRepository denaryType;
    public static final AuthRepository undenaryType;
    public static final AuthRepository duodenaryType;
    public static final AuthRepository tridenaryType;
    public static final AuthRepository quattuordenaryType;
    public static final AuthRepository quindenaryType;
    /**
     * FieldPair constants take just the two parts, with no leading 4. primaryCodec alone reuses
     * Codec.DEFAULT and Mode.DEFAULT rather than building new objects.
     */
    public static final FieldPair primaryCodec;
    public static final FieldPair secondaryCodec;
    public static final FieldPair tertiaryCodec;
    public static final FieldPair quaternaryCodec;
    public static final AuthRepository quinaryFieldType;
    public static final AuthRepository senaryFieldType;
    public static final FieldPair primaryPairCodec;
    public static final FieldPair secondaryPairCodec;
    public static final FieldPair tertiaryPairCodec;
    public static final AuthRepository quaternaryFieldType;
    public static final AuthRepository quinaryFieldTypeB;
    public static final AuthRepository senaryFieldTypeB;
    public static final FieldPair septenaryPairCodec;
    public static final FieldPair octonaryPairCodec;
    public static final FieldPair nonaryPairCodec;

    static {
        // ByteFieldType always gets 0 as its second argument here. An IntFieldType is paired with
        // a ValueMapper and a ByteFieldType with a ShortFieldType, apart from the mixed pairs
        // marked below.
        new AuthRepository(4, new IntFieldType(12), new ValueMapper(15));
        primaryType = new AuthRepository(4, new IntFieldType(19), new ValueMapper(27));
        secondaryType = new AuthRepository(4, new ByteFieldType(1, (byte) 0), new ShortFieldType(9));
        tertiaryType = new AuthRepository(4, new ByteFieldType(8, (byte) 0), new ShortFieldType(11));
        quaternaryType = new AuthRepository(4, new ByteFieldType(10, (byte) 0), new ShortFieldType(12));
        quinaryType = new AuthRepository(4, new IntFieldType(17), new ValueMapper(24));
        // Mixed pair: IntFieldType 28 with ShortFieldType 5.
        senaryType = new AuthRepository(4, new IntFieldType(28), new ShortFieldType(5));
        septenaryType = new AuthRepository(4, new ByteFieldType(9, (byte) 0), new ShortFieldType(13));
        octonaryType = new AuthRepository(4, new ByteFieldType(11, (byte) 0), new ShortFieldType(14));
        // Mixed pair: ByteFieldType 12 with ValueMapper 14.
        nonaryType = new AuthRepository(4, new ByteFieldType(12, (byte) 0), new ValueMapper(14));
        denaryType = new AuthRepository(4, new IntFieldType(13), new ValueMapper(16));
        undenaryType = new AuthRepository(4, new IntFieldType(14), new ValueMapper(17));
        duodenaryType = new AuthRepository(4, new IntFieldType(15), new ValueMapper(18));
        tridenaryType = new AuthRepository(4, new IntFieldType(16), new ValueMapper(19));
        quattuordenaryType = new AuthRepository(4, new IntFieldType(18), new ValueMapper(20));
        new AuthRepository(4, new IntFieldType(20), new ValueMapper(21));
        quindenaryType = new AuthRepository(4, new IntFieldType(21), new ValueMapper(22));
        primaryCodec = new FieldPair(Codec.DEFAULT, Mode.DEFAULT);
        secondaryCodec = new FieldPair(new IntFieldType(22), new ValueMapper(23));
        tertiaryCodec = new FieldPair(new IntFieldType(23), new ValueMapper(25));
        quaternaryCodec = new FieldPair(new IntFieldType(24), new ValueMapper(26));
        quinaryFieldType = new AuthRepository(4, new IntFieldType(25), new ValueMapper(28));
        senaryFieldType = new AuthRepository(4, new IntFieldType(26), new ValueMapper(29));
        // Mixed pair: IntFieldType with ShortFieldType, here and in the next constant.
        primaryPairCodec = new FieldPair(new IntFieldType(27), new ShortFieldType(0));
        secondaryPairCodec = new FieldPair(new IntFieldType(29), new ShortFieldType(1));
        tertiaryPairCodec = new FieldPair(new ByteFieldType(0, (byte) 0), new ShortFieldType(2));
        quaternaryFieldType = new AuthRepository(4, new ByteFieldType(2, (byte) 0), new ShortFieldType(3));
        quinaryFieldTypeB = new AuthRepository(4, new ByteFieldType(3, (byte) 0), new ShortFieldType(4));
        senaryFieldTypeB = new AuthRepository(4, new ByteFieldType(4, (byte) 0), new ShortFieldType(6));
        septenaryPairCodec = new FieldPair(new ByteFieldType(5, (byte) 0), new ShortFieldType(7));
        octonaryPairCodec = new FieldPair(new ByteFieldType(6, (byte) 0), new ShortFieldType(8));
        nonaryPairCodec = new FieldPair(new ByteFieldType(7, (byte) 0), new ShortFieldType(10));
    }

    /**
     * Returns what reader.read gives for the context and key. A null key skips the read, and both
     * a null key and a null read yield Boolean.FALSE. The result is therefore never null, and a
     * stored FALSE cannot be told apart from a missing value.
     */
    public static final Object resolve(Object key, Resolver reader, Context2 context) {
        if (key != null) {
            Object result = reader.read(context, key);
            if (result != null) {
                return result;
            }
        }
        return Boolean.FALSE;
    }
}
