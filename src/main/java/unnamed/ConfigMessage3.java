/*
 * Message type on zf3 with an int version, a name that starts empty and an fg3 item list that
 * starts as vg3.g. One default instance is created at class load and passed to zf3.d. parseFrom
 * uses it as the template, and i returns it for index 5.
 */
package unnamed;

public final class ConfigMessage3 extends zf3 {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private int bitField;
    private int version;
    private String name;
    private fg3 items;

    static {
        ConfigMessage3 message = new ConfigMessage3();
        DEFAULT_INSTANCE = message;
        zf3.d(ConfigMessage3.class, message);
    }

    public ConfigMessage3() {
        this.name = "";
        this.items = vg3.g;
    }

    /**
     * Hands the bytes and registry to zf3.m along with the default instance, then casts the result
     * back to this type.
     */
    public static ConfigMessage3 parseFrom(byte[] data, nf3 registry) throws ig3 {
        return (ConfigMessage3) zf3.m(DEFAULT_INSTANCE, data, registry);
    }

    // Answers the protobuf runtime's requests by method index.
    @Override
    public final Object i(int methodToInvoke, zf3 arg) {
        // The index is methodToInvoke minus one. 0 gives byte 1, 2 gives a wg3 table whose info
        // array ends with a23.class, 3 gives a fresh message, 4 gives a q73 wrapping the default,
        // and 5 gives the default; 1 and any other value give null.
        int caseIndex = methodToInvoke - 1;
        if (caseIndex != 0) {
            if (caseIndex != 2) {
                if (caseIndex != 3) {
                    if (caseIndex != 4) {
                        if (caseIndex != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new q73(DEFAULT_INSTANCE);
                }
                return new ConfigMessage3();
            }
            Object[] fields = new Object[] { "", "", "", "", a23.class };
            return new wg3(DEFAULT_INSTANCE,
                    "", fields);
        }
        return (byte) 1;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getName() {
        return this.name;
    }

    public final fg3 getItems() {
        return this.items;
    }
}
