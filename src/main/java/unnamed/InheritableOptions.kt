/*
 * Holds three fixed settings with value-based equals and hashCode, where each term of the hash is
 * multiplied by 31.
 */
package unnamed

import androidx.compose.ui.window.SecureFlagPolicy as InheritMode

class InheritableOptions {
    val inheritance: InheritMode = InheritMode.Inherit
    val enabled: Boolean = true
    val visible: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InheritableOptions) return false
        // All three properties are vals with constant initializers, so any two instances compare
        // equal.
        if (inheritance != other.inheritance) return false
        if (visible != other.visible) return false
        if (enabled != other.enabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = inheritance.hashCode()
        result = 31 * result + enabled.hashCode()
        // Two slots that are always null, each hashing to 0.
        result = 961 * result
        result = 31 * result + visible.hashCode()
        return result
    }
}
