/*
 * Orders longs that pack a float in the high 32 bits and two flags in bits 0 and 1, returning -1,
 * 0 or 1.
 */
package unnamed;

public abstract class PackedFloatOrder {

    public static final float highFloat(long packed) {
        return Float.intBitsToFloat((int)(packed >> 32));
    }

    public static final boolean isFirstFlagSet(long packed) {
        return (packed & 1L) != 0L;
    }

    public static final boolean isSecondFlagSet(long packed) {
        return (packed & 0x2L) != 0L;
    }

    /**
     * Different first flags: a with the flag gives -1, otherwise 1. Otherwise the float difference
     * decides, unless both floats are non-negative and the second flags differ. Example: a=3.0
     * with flag two, b=2.0 without it gives -1.
     */
    public static final int compare(long a, long b) {
        final boolean firstFlagSet = isFirstFlagSet(a);
        if (firstFlagSet != isFirstFlagSet(b)) {
            if (firstFlagSet) {
                return -1;
            }
        }
        else {
            final float signum = Math.signum(highFloat(a) - highFloat(b));
            if (Math.min(highFloat(a), highFloat(b)) < 0.0f || isSecondFlagSet(a) == isSecondFlagSet(b)) {
                return (int)signum;
            }
            if (isSecondFlagSet(a)) {
                return -1;
            }
        }
        return 1;
    }
}
