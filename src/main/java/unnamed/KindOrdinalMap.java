/*
 * Builds a table once, at class load, sized to the number of Kind constants, that maps positions
 * 0, 1 and 2 to 1, 2 and 3; any further entries stay 0.
 */
package unnamed;

public abstract class KindOrdinalMap {
    public static final int[] kindOrdinals;

    static {
        int[] ordinals = new int[Kind.values().length];
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        kindOrdinals = ordinals;
    }
}
