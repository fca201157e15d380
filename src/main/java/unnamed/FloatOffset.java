/*
 * Immutable path node carrying an x and y float offset, passed to PathNode with the constant 1,
 * with value equality, hashing and a labelled string form.
 */
package unnamed;

public final class FloatOffset extends PathNode {
    public final float xOffset;
    public final float yOffset;

    public FloatOffset(float x, float y) {
        super(1);
        this.xOffset = x;
        this.yOffset = y;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FloatOffset)) {
            return false;
        } else {
            FloatOffset offset = (FloatOffset) other;
            // Float.compare makes NaN equal to NaN but 0.0f unequal to -0.0f, consistent with
            // Float.hashCode below.
            if (Float.compare(this.xOffset, offset.xOffset) != 0) {
                return false;
            } else {
                return Float.compare(this.yOffset, offset.yOffset) == 0;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Combines the two float hashes with the usual multiplier 31.
        return Float.hashCode(this.xOffset) * 31 + Float.hashCode(this.yOffset);
    }

    @Override
    public final String toString() {
        return NumberHashHelper.appendAndClose(new StringBuilder("ReflectiveQuadTo(x=").append(this.xOffset).append(", y="), this.yOffset, ')');
    }
}
