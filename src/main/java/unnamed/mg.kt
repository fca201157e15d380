/*
 * Carries a, c, an unused-in-nodes d and a fixed b of 1.0. f builds a new ng holding a and c,
 * while g copies them onto an existing ng. Equality and hashing cover a, b and c, never d.
 */
package unnamed

private class mg(
    val a: Long,
    val c: f62,
    val d: Function1<*, *>,
) : v01() {
    val b: Float = 1.0f

    override fun equals(other: Any?): Boolean {
        val element = other as? mg
        return element != null && dp.c(a, element.a) && b == element.b && c == element.c
    }

    override fun f(): q01 {
        return ng().also {
            it.r = a
            it.s = c
            it.t = 9205357640488583168L
        }
    }

    override fun g(q: q01) {
        val node = q as ng
        node.r = a
        // fp3.a runs only when c actually changed, while b94.a runs on every update.
        if (node.s != c) {
            node.s = c
            fp3.a(node)
        }
        b94.a(node)
    }

    override fun hashCode(): Int {
        // 961 = 31 * 31: the empty slot between a and b adds nothing
        val i = a.hashCode() * 961
        return c.hashCode() + (b.hashCode() + i) * 31
    }
}
