/*
 * Holds a shared zero-length int array constant, set once during static initialization.
 */
package unnamed;

public abstract class IntArrays {
    public static final int[] EMPTY_INT_ARRAY;

    static {
        new androidx.collection.MutableIntList(0);
        EMPTY_INT_ARRAY = new int[0];
    }
}
