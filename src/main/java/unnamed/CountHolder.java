/*
 * Mutable pair of an int index and a nullable boxed Integer.
 */
package unnamed;

public final class CountHolder {
    public int index;
    public Integer optionalValue;
}
