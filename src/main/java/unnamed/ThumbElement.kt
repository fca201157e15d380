/*
 * Modifier element that builds a qm2 node from interactionSource, checked and animationSpec. It
 * copies them into an existing node on update and calls tb4.a first when checked changes.
 */
package unnamed

private data class ThumbElement(
    val interactionSource: nm0,
    val checked: Boolean,
    val animationSpec: u92,
) : v01() {
    override fun f(): q01 {
        return qm2().apply {
            r = interactionSource
            s = checked
            t = animationSpec
            // NaN marks x and y as unset, and g fills w and v from them only once they hold a
            // number.
            x = Float.NaN
            y = Float.NaN
        }
    }

    override fun g(modifierNode: q01) {
        val node = modifierNode as qm2
        node.r = interactionSource
        if (node.s != checked) tb4.a(node)
        node.s = checked
        node.t = animationSpec
        if (node.w == null && !node.y.isNaN()) {
            node.w = fy0.a(node.y)
        }
        if (node.v == null && !node.x.isNaN()) {
            node.v = fy0.a(node.x)
        }
    }
}
