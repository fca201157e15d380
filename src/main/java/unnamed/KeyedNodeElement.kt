/*
 * Describes a KeyedNode by its key. create builds a node carrying the key, and update sets a new
 * key and calls onKeyChanged only when it differs. Equality and hashCode use the key alone, so
 * callback has no effect on either.
 */
package unnamed

class KeyedNodeElement(val key: Modifier, val callback: (Boolean) -> Unit) : AbstractSpec() {
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        return other is KeyedNodeElement && other.key == key
    }

    override fun create(): BaseNode {
        val keyedNode = KeyedNode()
        keyedNode.key = key
        return keyedNode
    }

    override fun update(node: BaseNode) {
        val keyedNode = node as KeyedNode
        val oldKey = keyedNode.key
        val newKey = key
        if (newKey != oldKey) {
            keyedNode.key = newKey
            keyedNode.onKeyChanged()
        }
    }

    override fun hashCode(): Int = key.hashCode()
}
