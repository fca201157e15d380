package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Parts of the sign-in form that follow one state (AuthScreenContent): kind 2 the submit button's
 * label (registering or signing in), 3 the password field's show/hide toggle, 4 the hint under the
 * password field while registering.
 */
class StateContent(private val state: MutableState<Boolean>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) return composer.skipToGroupEnd()
        when (kind) {
            2 -> text(if (state.value) "注册" else "登录", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
            3 -> VisibilityToggle(state, 1).invoke(composer, changed)
            else -> {
                composer.startReplaceGroup(if (state.value) 1 else 0)
                if (state.value) text("至少 8 位，需包含字母和数字", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142)
                composer.endReplaceGroup()
            }
        }
    }
}
