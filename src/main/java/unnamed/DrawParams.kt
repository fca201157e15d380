package unnamed

class DrawParams {
    var density: ConfigSource? = null
    var layoutDirection: ConfigSink? = null
    var canvas: DrawCanvas? = null
    var size: Long = 0L

    /**
     * layoutDirection is compared by identity and the other fields by equality. size is compared
     * through PackedSize.equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DrawParams &&
            density == other.density &&
            layoutDirection === other.layoutDirection &&
            canvas == other.canvas &&
            PackedSize.equal(size, other.size)
    }

    /**
     * This throws NullPointerException while density, layoutDirection or canvas is still null, so
     * hash only after all three are set.
     */
    override fun hashCode(): Int {
        var result = density!!.hashCode() * 31
        result = (layoutDirection!!.hashCode() + result) * 31
        result = (canvas!!.hashCode() + result) * 31
        return size.hashCode() + result
    }

    override fun toString(): String {
        return "DrawParams(density=" +
            "$density, layoutDirection=" +
            "$layoutDirection, canvas=" +
            "$canvas, size=${PackedSize.describe(size)})"
    }
}
