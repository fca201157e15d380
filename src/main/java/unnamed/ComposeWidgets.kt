/*
 * Draws a fixed-size, shaped, clickable button box and tests which input source a pointer event
 * came from. ClickableSurface only supplies defaults and forwards to WidgetContent, which owns the
 * interaction source, the modifier chain and the composition local the content reads.
 */
package unnamed

import android.view.InputDevice
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

@Composable
fun ClickableSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: zh0 = u74.a(),
    interactionSource: MutableInteractionSource? = null,
    shape: Shape = a42.a(yu3.a),
    content: @Composable () -> Unit,
) {
    WidgetContent(modifier, onClick, enabled, shape, colors, interactionSource, content)
}

@Composable
fun WidgetContent(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    shape: Shape,
    colors: zh0,
    interactionSource: MutableInteractionSource?,
    content: @Composable () -> Unit,
) {
    // A caller-supplied source lets the caller observe presses; otherwise one is remembered across
    // recompositions so ripple state survives.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    // Clip comes before background and clickable, so both the fill and the ripple stay inside
    // shape; the height is fixed at 40.dp whatever the content.
    Box(
        modifier = j24.a(
            modifier
                .then(ny0.a)
                .size(DpSize(yu3.c + (yu3.b + yu3.b), 40.dp))
                .clip(shape)
                .background(if (enabled) colors.a else colors.c, shape)
                .clickable(
                    interactionSource = source,
                    indication = ripple(),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
        ),
        contentAlignment = lo.i,
    ) {
        // The content color switches on enabled the same way the background does.
        CompositionLocalProvider(uu.a provides (if (enabled) colors.b else colors.d), content)
    }
}

// Mouse changes are skipped; the first other change decides by the event's input source.
fun an1.isPointerInput(): Boolean {
    for (change in a) {
        if (change.i == 2) continue
        val event = a()
        // Only the first change not skipped is examined, and the event does not depend on it; an
        // empty or all-skipped list returns true.
        if (event == null || !(event.isFromSource(InputDevice.SOURCE_MOUSE) || event.isFromSource(1048584))) return false
        break
    }
    return true
}
