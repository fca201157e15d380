/*
 * Creates and refreshes BoundNode instances: each create or update asks the mapper for a value for
 * the key and binds it to the node, while equality and hashing depend on key and mapper together.
 */
package unnamed

/** Spec that binds the value produced by [mapper] for [key] to a [BoundNode]. */
internal class BoundDataSource(@JvmField val key: DataKey, @JvmField val mapper: Factory) : AbstractSpec() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BoundDataSource) {
            return false
        }
        if (this.key != other.key) {
            return false
        }
        if (this.mapper != other.mapper) {
            return false
        }
        return true
    }

    override fun create(): SpecNode {
        val value = this.mapper.produce(this.key)
        val node = BoundNode()
        node.bound = value
        node.bind(value)
        return node
    }

    override fun update(node: SpecNode) {
        val boundNode = node as BoundNode
        val value = this.mapper.produce(this.key)
        // Unbind must run before bound is overwritten, because it receives the old value; only
        // then is the fresh value stored and bound.
        boundNode.unbind(boundNode.bound)
        boundNode.bound = value
        boundNode.bind(value)
    }

    override fun hashCode(): Int {
        // Example: a key hash of 2 and a mapper hash of 5 give 2*31+5 = 67.
        return (this.key.hashCode() * 31) + this.mapper.hashCode()
    }
}
