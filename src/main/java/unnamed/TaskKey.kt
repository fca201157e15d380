package unnamed

class TaskKey(val key: String, val mode: KeyMode) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as TaskKey
        return key == other.key && mode == other.mode
    }

    // The hash also covers two components that are always null and false.
    override fun hashCode(): Int {
        // false.hashCode() is 1237, so a key hash h gives mode.hashCode() + (h * 961 + 1237) * 31.
        val withEmptyParts = (key.hashCode() * 31 * 31 + false.hashCode()) * 31
        return mode.hashCode() + withEmptyParts
    }
}
