/*
 * Configures a ripple-style effect: effect() puts the interaction stream, the boolean flag and the
 * radius into a RippleEffectNode, and takes its colour from a RippleColorSource that refers back
 * to this spec.
 */
package unnamed

class AnimationSpec2(
    val className: Boolean,
    val radius: Float,
    val color: Long
) : EffectFactory {
    override fun effect(interactions: InteractionStream): EffectNode {
        val colorSource = RippleColorSource(1, this)
        return RippleEffectNode(interactions, className, radius, colorSource)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AnimationSpec2) {
            // Radius and colour are compared with DpValues and ColorValues, not plain ==, and
            // hashCode mixes the same three fields.
            if (className == other.className && DpValues.isEqual(radius, other.radius)) {
                return ColorValues.isEqual(color, other.color)
            }
        }
        return false
    }

    override fun hashCode(): Int {
        val result = className.hashCode() * 31
        val mixed = (result + radius.hashCode()) * 961
        return color.hashCode() + mixed
    }
}
