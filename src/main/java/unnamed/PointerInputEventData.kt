/*
 * Holds one pointer sample whose positions, scroll delta and id are kept as packed Longs. equals
 * and hashCode compare the same eleven fields, and toString unpacks the packed values into
 * readable form.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2

/**
 * The packed Long holds two floats: the first is read as x and the second as y. The result is
 * printed through Offset's own toString.
 */
private fun offsetText(packed: Long) = Offset(unpackFloat1(packed), unpackFloat2(packed)).toString()

class PointerInputEventData(
    val id: Long,
    val uptime: Long,
    val positionOnScreen: Long,
    val position: Long,
    val down: Boolean,
    val pressure: Float,
    val type: Int,
    val activeHover: Boolean,
    val historical: ArrayList<Any?>,
    val scrollDelta: Long,
    val originalEventPosition: Long,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PointerInputEventData) return false
        if (id != other.id) return false
        if (uptime != other.uptime) return false
        if (positionOnScreen != other.positionOnScreen) return false
        if (position != other.position) return false
        if (down != other.down) return false
        // compareTo is used instead of ==, so NaN matches NaN and 0.0f differs from -0.0f. This
        // agrees with the Float.hashCode used below.
        if (pressure.compareTo(other.pressure) != 0) return false
        if (type != other.type) return false
        if (activeHover != other.activeHover) return false
        // The lists are compared element by element, in order.
        if (historical != other.historical) return false
        if (scrollDelta != other.scrollDelta) return false
        if (originalEventPosition != other.originalEventPosition) return false

        return true
    }

    override fun hashCode(): Int {
        // This folds the same fields that equals checks, multiplying by 31 at each step, so equal
        // objects get equal hashes. A field added to equals must be added here too.
        var result = id.hashCode()
        result = 31 * result + uptime.hashCode()
        result = 31 * result + positionOnScreen.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + down.hashCode()
        result = 31 * result + pressure.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + activeHover.hashCode()
        result = 31 * result + historical.hashCode()
        result = 31 * result + scrollDelta.hashCode()
        result = 31 * result + originalEventPosition.hashCode()
        return result
    }

    override fun toString(): String {
        // The id prints as a PointerId, and the four position-like Longs print as offsets rather
        // than raw numbers.
        return "PointerInputEventData(id=${PointerId(id)}, uptime=$uptime, positionOnScreen=${offsetText(positionOnScreen)}, position=${offsetText(position)}, down=$down, pressure=$pressure, type=$type, activeHover=$activeHover, historical=$historical, scrollDelta=${offsetText(scrollDelta)}, originalEventPosition=${offsetText(originalEventPosition)})"
    }
}
