/*
 * Wraps one value with value equality; toString prints ValueMessage values as they are and all
 * others as Value(...).
 */
package unnamed

/**
 * Holds a single value; [SENTINEL] marks a missing one.
 */
class ValueBox(val value: Any?) {
    override fun equals(other: Any?): Boolean {
        return other is ValueBox && value == other.value
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return if (value is ValueMessage) value.toString() else "Value($value)"
    }

    companion object {
        val SENTINEL = Sentinel()

        /**
         * Maps any Sentinel instance, not just SENTINEL, to null; other values pass through.
         */
        fun nullIfSentinel(value: Any?): Any? = if (value is Sentinel) null else value
    }
}
