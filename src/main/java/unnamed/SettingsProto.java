/*
 * Message type on zf3 with a single fg3 list that starts as vg3.g. A default instance is created
 * at class load and passed to zf3.d.
 */
package unnamed;

public final class SettingsProto extends zf3 {
    private static final SettingsProto DEFAULT_INSTANCE;
    private fg3 fieldsList;

    static {
        SettingsProto proto = new SettingsProto();
        DEFAULT_INSTANCE = proto;
        zf3.d(SettingsProto.class, proto);
    }

    public SettingsProto() {
        this.fieldsList = vg3.g;
    }

    // Answers the protobuf runtime's requests by method index.
    @Override
    public final Object i(int methodToInvoke, zf3 input) {
        // methodToInvoke minus one selects the answer. 0 gives byte 1, 2 gives a wg3 table listing
        // x93.class, 3 gives a new message, 4 gives a b93 wrapping the default, and 5 gives the
        // default; any other value gives null.
        int index = methodToInvoke - 1;
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new b93(DEFAULT_INSTANCE);
                }
                return new SettingsProto();
            }
            Object[] fields = new Object[] { "", x93.class };
            zf3 instance = DEFAULT_INSTANCE;
            return new wg3(instance,
                    "", fields);
        }
        return (byte) 1;
    }
}
