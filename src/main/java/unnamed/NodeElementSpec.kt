/*
 * Describes a ConfigNode through seven settings. createNode builds a new node and assigns each
 * setting. updateNode passes the same settings to an existing node's configure. equals and
 * hashCode cover the same seven fields, so elements that compare equal also hash equally.
 */
package unnamed

private class NodeElementSpec(
    private val key: Key2?,
    private val params: ScopeHolder?,
    private val handler: Handler2?,
    private val kind: Kind2,
    private val spec: SpecState,
    private val flag: Boolean,
    private val active: Boolean,
) : NodeElement<ConfigNode>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any other type, or null, fails the safe cast and returns false.
        val node = other as? NodeElementSpec ?: return false
        if (spec != node.spec) return false
        if (kind != node.kind) return false
        if (flag != node.flag) return false
        if (params != node.params) return false
        if (handler != node.handler) return false
        if (active != node.active) return false
        if (key != node.key) return false
        return true
    }

    override fun createNode(): ConfigNode {
        return ConfigNode().also { node ->
            node.spec = spec
            node.kind = kind
            node.flag = flag
            node.params = params
            node.handler = handler
            node.active = active
            node.key = key
        }
    }

    override fun updateNode(node: ConfigNode) {
        // Arguments are positional, and active comes before flag here, unlike the constructor
        // order, so swapping them would silently exchange the two booleans.
        node.configure(key, params, handler, kind, spec, active, flag)
    }

    override fun hashCode(): Int {
        var result = spec.hashCode()
        result = 31 * result + kind.hashCode()
        result = 31 * result + flag.hashCode()
        // This slot and the literal 0 below add fixed terms that depend on no field.
        result = 31 * result + false.hashCode()
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + (handler?.hashCode() ?: 0)
        result = 31 * result + 0
        result = 31 * result + active.hashCode()
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }
}
