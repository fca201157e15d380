/*
 * Stateless modifier element: each create gives a fresh AbstractSpecNode, update does nothing, and
 * equality is identity with a fixed hash.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal object AbstractSpec : ModifierNodeElement<AbstractSpecNode>() {
    override fun create(): AbstractSpecNode = AbstractSpecNode()

    override fun update(node: AbstractSpecNode) {}

    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = 1019320052
}
