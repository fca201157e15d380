/*
 * Wraps any value, using NoValue to mark absence.
 */
package unnamed

@kotlin.jvm.JvmInline
value class ValueHolder2(val value: Any?) {
    companion object {
        @JvmField
        val ABSENT = NoValue()

        @JvmStatic
        fun nullIfAbsent(value: Any?): Any? = if (value is NoValue) null else value
    }

    /**
     * Marker values print as themselves; any other value prints as Value(...).
     */
    override fun toString(): String = when (value) {
        is ValueMarker -> value.toString()
        else -> "Value($value)"
    }
}
