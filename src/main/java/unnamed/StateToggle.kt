package unnamed

import androidx.compose.runtime.MutableState

/** The sign-in form's mode tabs (AuthScreenContent): kind 20 picks signing in, kind 21 registering. */
class StateToggle(private val registerMode: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        registerMode.value = kind == 21
    }
}
