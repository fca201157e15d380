package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** A password field's trailing button (kind 1): shows or hides what was typed. */
class VisibilityToggle(private val visible: MutableState<Boolean>, private val kind: Int) : (Composer, Int) -> Unit {
    private val label: @Composable RowScope.() -> Unit = { Text(if (visible.value) "隐藏" else "显示") }

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) return composer.skipToGroupEnd()
        textButton({ visible.value = !visible.value }, null, false, null, null, null, label, composer, 0, 508)
    }
}
