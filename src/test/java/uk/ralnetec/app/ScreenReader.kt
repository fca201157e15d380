package uk.ralnetec.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Lets the main looper run frames until the app has settled (coroutines, recomposition, layout). */
fun settle(frames: Int = 20) = repeat(frames) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

/** The composed screen as a user reads it: one line per text, field or button, in layout order. */
fun screenLines(activity: Activity): List<String> {
    val lines = mutableListOf<String>()
    fun texts(n: SemanticsNode): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + n.children.flatMap { texts(it) }
    fun node(n: SemanticsNode, depth: Int) {
        val config = n.config
        val text = config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
        val editable = config.getOrNull(SemanticsProperties.EditableText)?.text
        val line = when {
            editable != null -> "[field] ${n.children.flatMap { texts(it) }.joinToString(" ")}: $editable"
            config.getOrNull(SemanticsProperties.Role) == Role.Checkbox -> "[checkbox] ${config.getOrNull(SemanticsProperties.ToggleableState)}"
            config.getOrNull(SemanticsProperties.Role) == Role.Button ->
                "[button${if (config.contains(SemanticsProperties.Disabled)) ", disabled" else ""}] ${texts(n).joinToString(" ")}"
            text != null -> text
            else -> null
        }
        line?.let { lines += "  ".repeat(depth) + it }
        // A field's and a button's own texts are in their line already.
        if (editable == null && config.getOrNull(SemanticsProperties.Role) != Role.Button) n.children.forEach { node(it, depth + 1) }
    }
    fun view(v: View) {
        if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode, 0)
        if (v is ViewGroup) (0 until v.childCount).forEach { view(v.getChildAt(it)) }
    }
    view(activity.window.decorView)
    return lines.map { it.trimEnd() }
}
