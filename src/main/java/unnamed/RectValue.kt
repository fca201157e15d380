/*
 * Holds a rounded rectangle as an outline. A path is built for it only when its corner radii
 * differ.
 */
package unnamed

class RectValue(val rect: RoundedRect) : ShapeOutline() {
    public val path: OutlinePath?

    init {
        val rect: RoundedRect = rect

        // A path is only built when the corners are not all the same.
        val path: OutlinePath? = if (!RoundRectChecks.isUniformCornerRadius(rect)) {
            val path1: OutlinePath = OutlinePaths.create()
            OutlinePath.addRoundedRect(path1, rect)
            path1
        } else {
            null
        }
        this.path = path
    }

    /**
     * Equality and hashing use only rect, because path is fully determined by rect and so adds
     * nothing to compare.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RectValue) {
            return false
        } else {
            return (this.rect == (other as RectValue).rect)
        }
    }

    override fun hashCode(): Int {
        return this.rect.hashCode()
    }

    /**
     * Keeps only the four edges, so the corner radii are lost in the result.
     */
    override fun toRect(): PositionResult {
        return PositionResult(this.rect.left, this.rect.top, this.rect.right, this.rect.bottom)
    }
}
