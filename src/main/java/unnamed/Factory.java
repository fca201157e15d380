/*
 * Creates a Loader for a given DataKey; it also redeclares hashCode so implementers give one.
 */
package unnamed;

public interface Factory {
    Loader create(DataKey dataKey);

    @Override
    int hashCode();
}
