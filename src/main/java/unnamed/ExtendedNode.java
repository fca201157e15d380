/*
 * Marker interface that extends BaseNode and declares no members of its own.
 */
package unnamed;

public interface ExtendedNode extends BaseNode {
}
