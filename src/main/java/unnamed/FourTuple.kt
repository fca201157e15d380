/*
 * Holds four nullable ValueToken values compared by value, so two tuples are equal only when all
 * four positions are equal, with null matching null.
 */
package unnamed

class FourTuple(
    val first: ValueToken?,
    val second: ValueToken?,
    val third: ValueToken?,
    val fourth: ValueToken?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FourTuple) return false
        if (first != other.first) return false
        if (second != other.second) return false
        if (third != other.third) return false
        if (fourth != other.fourth) return false
        return true
    }

    /**
     * Each hash is folded in with multiplier 31, and a null counts as 0; hashes 1, 2, 3 and 4 give
     * ((1*31+2)*31+3)*31+4 = 31810.
     */
    override fun hashCode(): Int {
        var result = (first?.hashCode() ?: 0) * 31
        result = (result + (second?.hashCode() ?: 0)) * 31
        result = (result + (third?.hashCode() ?: 0)) * 31
        return result + (fourth?.hashCode() ?: 0)
    }
}
