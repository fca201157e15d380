/*
 * Builds five ComposableBlock constants once at class load, each around a SingletonContent variant
 * with its own key. toRect turns a packed offset and size into edge coordinates.
 */
package unnamed;

public abstract class IntrinsicCache {
    public static final ComposableBlock lambda1;
    public static final ComposableBlock lambda2;
    public static final ComposableBlock lambda3;
    public static final ComposableBlock lambda4;
    public static final ComposableBlock lambda5;

    static {
        lambda1 = new ComposableBlock(new SingletonContent(3), false, -1149538867);
        lambda2 = new ComposableBlock(new SingletonContent(4), false, 903843042);
        lambda3 = new ComposableBlock(new SingletonContent(5), false, -1280432895);
        lambda4 = new ComposableBlock(new SingletonContent(6), false, -1798149738);
        lambda5 = new ComposableBlock(new SingletonContent(7), false, 10568575);
    }

    // Both arguments pack two floats: x in the high 32 bits, y in the low 32 bits.
    public static final Bounds toRect(long offset, long size) {
        int xBits = (int) (offset >> 32);
        float left = Float.intBitsToFloat(xBits);
        int yBits = (int) (offset & 4294967295L);
        float top = Float.intBitsToFloat(yBits);
        // The right and bottom edges are the offset plus the size. For example, offset (10, 20)
        // and size (30, 5) give Bounds(10, 20, 40, 25).
        float right = Float.intBitsToFloat((int) (size >> 32)) + Float.intBitsToFloat(xBits);
        float bottom = Float.intBitsToFloat((int) (size & 4294967295L)) + Float.intBitsToFloat(yBits);
        return new Bounds(left, top, right, bottom);
    }
}
