/*
 * Packs the raw bits of two floats into one long, with x in the high half and y in the low half.
 */
package unnamed;

public abstract class FloatPacking {
    public static final long packFloats(float x, float y) {
        return ((long) Float.floatToRawIntBits(x) << 32) |
                ((long) Float.floatToRawIntBits(y) & 0xFFFFFFFFL);
    }
}
