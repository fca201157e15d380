/*
 * A generated-style message class whose default instance is registered with GeneratedMessageBase
 * during class init. dispatch answers numeric request codes: 1 gives byte 1, 3 gives MessageInfo
 * naming ProtoValueType and ProtoMessageC, 4 a new instance, 5 a builder, 6 the default instance;
 * any other code gives null.
 */
package unnamed;

public final class PayloadProtoMessage extends GeneratedMessageBase {

    private static final PayloadProtoMessage defaultInstance;
    private int bitField0 = 0;
    private Object payload;

    static {
        // Registering in the static block makes the default instance exist before any dispatch
        // call reads it.
        GeneratedMessageBase.registerDefaultInstance(PayloadProtoMessage.class, defaultInstance = new PayloadProtoMessage());
    }

    @Override
    public final Object dispatch(int switchCase, GeneratedMessageBase other) {
        switch (switchCase) {
            case 1:
                return (Object) (byte) 1;
            case 3:
                return new MessageInfo(PayloadProtoMessage.defaultInstance, "", new Object[]{"", "", ProtoValueType.class, ProtoMessageC.class});
            case 4:
                return new PayloadProtoMessage();
            case 5:
                return new MessageBuilder(PayloadProtoMessage.defaultInstance);
            case 6:
                return PayloadProtoMessage.defaultInstance;
        }
        return null;
    }
}
