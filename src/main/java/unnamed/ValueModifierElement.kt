/*
 * Modifier element keyed only on value: equality and hash ignore onChange. g updates the t of the
 * ql0 node and calls O0 only when value actually changed.
 */
package unnamed

private class ValueModifierElement(val value: tw2, val onChange: (Nothing) -> Unit) : v01() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueModifierElement) return false
        return other.value == value
    }
    override fun f(): q01 {
        return ql0(value)
    }
    override fun g(modifierNode: q01) {
        val node = modifierNode as ql0
        if (node.t != value) {
            node.t = value
            node.O0()
        }
    }
    override fun hashCode(): Int {
        return value.hashCode()
    }
}
