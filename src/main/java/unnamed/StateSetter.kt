package unnamed

import androidx.compose.runtime.MutableState

/** A form field's change handler: stores what was typed or ticked in the field's state (kinds 8 to 13, one per field). */
class StateSetter<T>(private val state: MutableState<T>, private val kind: Int) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}
