package unnamed

import androidx.compose.runtime.Composer

/** The second sign-in step's submit label (kind 2): confirming the new password, or verifying the code. */
class SubmitButtonContent(private val kind: Int, private val resetMode: Boolean) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) return composer.skipToGroupEnd()
        text(if (resetMode) "确认" else "验证", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
    }
}
