/*
 * Mutable box for a nullable Float, so a value can be changed through a shared reference.
 */
package unnamed;

public final class FloatHolder {
    public Float value;
}
