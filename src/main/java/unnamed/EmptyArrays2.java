/*
 * Shares one zero-length long array, created once in the static initializer.
 */
package unnamed;

public abstract class EmptyArrays2 {

    public static final long[] EMPTY;

    static {
        new androidx.collection.MutableLongSet(0);
        EMPTY = new long[0];
    }
}
