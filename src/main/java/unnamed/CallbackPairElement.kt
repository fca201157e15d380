/*
 * Wraps two optional one-argument callbacks as a node element: create builds a fresh CallbackNode
 * carrying both, and update writes them onto an existing node, which must be a CallbackNode or the
 * cast throws. Equality compares the callbacks by identity, and hashCode combines them as first *
 * 31 + second, with null counting as 0.
 */
package unnamed

class CallbackPairElement(val first: ((Any?) -> Any?)?, val second: ((Any?) -> Any?)?) : NodeElement() {
    // Callbacks are compared by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is CallbackPairElement) {
            return false
        }
        if (first !== other.first) {
            return false
        }
        return second === other.second
    }

    override fun create(): NodeBase {
        val node = CallbackNode()
        node.first = first
        node.second = second
        return node
    }

    override fun update(node: NodeBase) {
        val callbackNode = node as CallbackNode
        callbackNode.first = first
        callbackNode.second = second
    }

    override fun hashCode(): Int {
        val result = (first?.hashCode() ?: 0) * 31
        return result + (second?.hashCode() ?: 0)
    }
}
