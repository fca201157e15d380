/*
 * Three access outcomes, full, limited and denied, declared in that order.
 */
package unnamed;

public enum AccessLevel {
    FULL,
    LIMITED,
    DENIED;
}
