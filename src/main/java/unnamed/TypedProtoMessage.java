/*
 * A generated-style message with the same dispatch codes and default-instance registration as
 * PayloadProtoMessage; its MessageInfo lists two entries and no classes.
 */
package unnamed;

public final class TypedProtoMessage extends GeneratedMessageBase {

    private static final TypedProtoMessage defaultInstance;
    private FieldValue payloadField;
    private int bitField0;

    static {
        GeneratedMessageBase.registerDefaultInstance(TypedProtoMessage.class, defaultInstance = new TypedProtoMessage());
    }

    @Override
    public final Object dispatch(int switchCase, GeneratedMessageBase other) {
        switch (switchCase) {
            case 1:
                return (Object) (byte) 1;
            case 3:
                return new MessageInfo(TypedProtoMessage.defaultInstance, "", new Object[]{"", ""});
            case 4:
                return new TypedProtoMessage();
            case 5:
                return new MessageBuilder(TypedProtoMessage.defaultInstance);
            case 6:
                return TypedProtoMessage.defaultInstance;
        }
        return null;
    }
}
