/*
 * Runs a suspend function of one argument whose behaviour is chosen by variant. Variant 0 packs
 * its numeric input with a zero into a 64-bit value, passes it through a function looked up from
 * the owner, and returns the low 32 bits of the result as a Float. Any other variant ignores the
 * input and moves c toward alpha.
 */
package unnamed

class AlphaAnimationLambda(
    val variant: Int,
    val alpha: Float,
    val owner: Any                 // qs or w62
) : suspend (Any?) -> Any? {
    /**
     * Variant 0 requires a Number argument, or the cast throws; other variants use the stored
     * alpha.
     */
    override suspend fun invoke(input: Any?): Any? =
        invokeSuspend(if (variant == 0) (input as Number).toFloat() else alpha)

    suspend fun invokeSuspend(value: Float): Any? = when (variant) {
        0 -> {
            val node = owner as qs
            // A missing function throws an error instead of returning null.
            val function = dp3.b(node.a.d, q32.e) as (suspend (tc1) -> Any?)?
                ?: throw HashUtil.createError("Required value was null.")
            node.a.d.d(c42.v) as b12
            // x = 0f in the high 32 bits, y = value in the low 32 bits
            val packed = (0.0f.toRawBits().toLong() shl 32) or (value.toRawBits().toLong() and 0xffffffffL)
            val result = function(tc1(packed)) as tc1
            // Example: value 2.5f packs to 0x0000000040200000, because 0f has all-zero bits; the
            // Float is then read from the low 32 bits of result.a.
            val intBitsToFloat = Float.fromBits((result.a and 0xffffffffL).toInt())
            intBitsToFloat
        }
        else -> {
            val targetAlpha = value
            val state = owner as w62
            val c = state.c
            val currentValue = c.g.value
            val target = c.c(c.f(), targetAlpha, currentValue)
            val confirmed = c.d.invoke(target) as Boolean
            val priority = n31.Default
            // If c.d rejects the target, c.b still runs, but with the current value and the same
            // d3 built from targetAlpha.
            if (confirmed) {
                c.b(target, priority, d3(c, targetAlpha, null))
            } else {
                c.b(currentValue, priority, d3(c, targetAlpha, null))
            }
            Unit
        }
    }
}
