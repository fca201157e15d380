package unnamed

data class JoinedKey(val left: Int?, val right: Any?) {
    /**
     * Overrides the generated hash; equals is still the generated one.
     */
    override fun hashCode(): Int {
        val right = this.right
        // Enum values hash by their ordinal.
        val rightHash = if (right is Enum<*>) right.ordinal else right?.hashCode() ?: 0
        // Throws NullPointerException when left is null.
        return rightHash + left!!.hashCode() * 31
    }
}
