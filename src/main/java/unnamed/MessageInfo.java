/*
 * Holds a message's default instance, its info string and objects array, and decodes an int of
 * flags from the start of info.
 */
package unnamed;

public final class MessageInfo {
    public final int flags;
    public final String info;
    public final Object[] objects;
    public final ProtoMessage schema;

    public MessageInfo(ProtoMessage defaultInstance, String info, Object[] objects) {
        this.schema = defaultInstance;
        this.info = info;
        this.objects = objects;
        // The flags are stored as 13-bit chunks; a char at or above 0xD800 means more chunks follow.
        int value = info.charAt(0);
        if (value >= 55296) {
            int result = value & 8191;
            int shift = 13;
            int position = 1;
            while (true) {
                int nextPosition = position + 1;
                char nextChar = info.charAt(position);
                if (nextChar >= 55296) {
                    result |= (nextChar & 8191) << shift;
                    shift += 13;
                    position = nextPosition;
                } else {
                    // The last char is shifted above the chunks gathered so far. For example,
                    // 0xD801 followed by 0x0002 gives result 1, then value = 2 << 13 | 1 = 16385.
                    // A first char below 0xD800 is itself the whole value.
                    value = nextChar << shift | result;
                    break;
                }
            }
        }
        this.flags = value;
    }

    public final int getSyntax() {
        int i = this.flags;
        // Bit 0 takes precedence and gives 1; otherwise bit 2 gives 3, and neither gives 2.
        return (i & 1) != 0 ? 1 : (i & 4) == 4 ? 3 : 2;
    }
}
