/*
 * Node element that keeps a StateHolder3's key in sync, invalidating the node only when the key
 * actually changes.
 */
package unnamed

internal class KeyedStateAdapter(
    val key: Provider2,
    val mapper: Function1<Route, Route>
) : NodeElement<StateHolder3>() {
    override fun create() = StateHolder3().also { it.key = key }
    override fun update(node: StateHolder3) {
        if (node.key != key) {
            node.key = key
            node.invalidate()
        }
    }

    /**
     * Equality and hash use key alone; mapper is ignored.
     */
    override fun equals(other: Any?) = other === this ||
            (other is KeyedStateAdapter && other.key == this.key)

    override fun hashCode() = key.hashCode()
}
