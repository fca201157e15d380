/*
 * Immutable pair compared by value: equals and matches both need both components equal, and
 * hashCode combines them as first times 31 plus second, with null counting as 0.
 */
package unnamed

class ObjectPair(val first: Any?, val second: Any?) {
    fun matches(firstValue: Any?, secondValue: Any?): Boolean {
        return firstValue == first && secondValue == second
    }

    override fun equals(other: Any?): Boolean {
        return other is ObjectPair && first == other.first && second == other.second
    }

    override fun hashCode(): Int {
        return (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
    }
}
