/*
 * Describes an interaction node whose identity is its source alone, so equals and hashCode ignore
 * onEvent; update hands an existing node the new source and resets its state only when the source
 * actually changed.
 */
package unnamed

internal class InteractionElement(
    @JvmField val source: InteractionSource,
    @JvmField val onEvent: Function1<*, *>,
) : AbstractSpec<InteractionNode>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InteractionElement) return false

        if (other.source != source) return false
        return true
    }

    /**
     * New nodes receive only the source; onEvent is not passed to them.
     */
    override fun create() = InteractionNode(source)

    override fun update(node: InteractionNode) {
        val updatedSource = source
        if (updatedSource != node.source) {
            node.source = updatedSource
            node.resetState()
        }
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}
