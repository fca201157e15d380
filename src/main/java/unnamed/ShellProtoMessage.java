/*
 * Message type on zf3 holding a v93 settings value and two fg3 lists. A single default instance is
 * created at class load and passed to zf3.d.
 */
package unnamed;

public final class ShellProtoMessage extends zf3 {
    private static final ShellProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private v93 settings;
    private fg3 unknownFields;
    private fg3 unknownFieldsList;

    static {
        ShellProtoMessage shellProtoMessage = new ShellProtoMessage();
        DEFAULT_INSTANCE = shellProtoMessage;
        zf3.d(ShellProtoMessage.class, shellProtoMessage);
    }

    public ShellProtoMessage() {
        // Both lists start as the same vg3.g object.
        fg3 emptyUnknownFieldList = vg3.g;
        this.unknownFields = emptyUnknownFieldList;
        this.unknownFieldsList = emptyUnknownFieldList;
    }

    // Answers the protobuf runtime's requests by method index.
    @Override
    public final Object i(int methodToInvoke, zf3 input) {
        // 0 gives byte 1, 2 gives a wg3 table whose info array lists za3.class and p73.class, 3
        // gives a new message, 4 gives a q73 wrapping the default, and 5 gives the default; 1 and
        // any other value give null.
        switch (methodToInvoke - 1) {
            default:
                return null;
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] fields = new Object[]{"", "", "", za3.class, "", p73.class};
                zf3 instance = DEFAULT_INSTANCE;
                return new wg3(instance,
                        "", fields);
            }
            case 3: {
                return new ShellProtoMessage();
            }
            case 4: {
                return new q73(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
        }
    }
}
