/*
 * Base type for color spaces identified by a non-empty name, an id in -1..63 and a Long model.
 * Subclasses supply per-component ranges, linearization, transformation, RGB packing and,
 * optionally, an RGB flag. Equality and hashing combine all three identifying fields, and toString
 * renders the model through ColorSpaces.colorSpaceName.
 */
package unnamed

abstract class ColorSpace(val id: Int, val model: Long, val name: String) {
    /**
     * The name must be non-empty and the id must lie in -1..63. Each violation throws
     * IllegalArgumentException.
     */
    init {
        if (name.length == 0) {
            throw IllegalArgumentException("The name of a color space cannot be null and must contain at least 1 character")
        } else if (id < -1 || id > 63) {
            throw IllegalArgumentException("The id must be between -1 and 63")
        }
    }

    abstract fun getMinValue(component: Int): Float

    abstract fun getMaxValue(component: Int): Float

    abstract fun toLinearComponent(r: Float, g: Float, b: Float): Float

    abstract fun transform(r: Float, g: Float, b: Float, a: Float, colorSpace: ColorSpace): Long

    open fun isRgb(): Boolean = false
    abstract fun toRgbLong(r: Float, g: Float, b: Float): Long

    /**
     * Two spaces are equal only if they have the same runtime class, equal id and name, and models
     * matched by ColorSpaces.sameLong. Two different subclasses that share all three fields
     * therefore still compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as ColorSpace
        return this.id == other.id &&
            this.name == other.name &&
            ColorSpaces.sameLong(this.model, other.model)
    }

    /**
     * Mixes name, model and id with the usual 31-multiplier scheme, in that order.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    /**
     * Final, so every subclass prints the same form: a space named "Foo" with id 3 prints "Foo
     * (id=3, model=…)", with the model text coming from ColorSpaces.colorSpaceName.
     */
    final override fun toString(): String {
        return "$name (id=$id, model=${ColorSpaces.colorSpaceName(model)})"
    }
}
