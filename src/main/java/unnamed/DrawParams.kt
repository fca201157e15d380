/*
 * Holds the density, layout direction, canvas and packed size of one draw pass, with value-based
 * equality so two sets of parameters can be compared.
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2

class DrawParams {
    var density: Density? = null
    var layoutDirection: LayoutDirection? = null
    var canvas: Canvas? = null
    var size: Long = 0L

    /**
     * Two instances are equal when all four fields match. Layout direction is compared by
     * identity, which suffices for enum values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is DrawParams &&
            density == other.density &&
            layoutDirection === other.layoutDirection &&
            canvas == other.canvas &&
            size == other.size
    }

    /**
     * Requires density, layoutDirection and canvas to be set; the !! operators throw if any of
     * them is null.
     */
    override fun hashCode(): Int {
        var result = density!!.hashCode() * 31
        result = (layoutDirection!!.hashCode() + result) * 31
        result = (canvas!!.hashCode() + result) * 31
        return size.hashCode() + result
    }

    /**
     * The size Long packs width and height, so it is unpacked into two floats and printed as a
     * Size.
     */
    override fun toString(): String {
        return "DrawParams(density=" +
            "$density, layoutDirection=" +
            "$layoutDirection, canvas=" +
            "$canvas, size=${Size(unpackFloat1(size), unpackFloat2(size))})"
    }
}
