@file:JvmName("ComposeForwarding")

package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.DefaultConstructorMarker

// Library functions whose JVM names Java can't call (value-class parameters or results), one
// forwarding function each, for the compiled Compose bodies written in Java.

/** `Updater.set-impl`: writes [value] to the layout node being composed through [block]. */
@Suppress("UNCHECKED_CAST")
fun setNodeValue(composer: Composer, value: Any?, block: Function2<*, *, *>) =
    Updater<Any>(composer).set(value, block as Any.(Any?) -> Unit)

/** `PaddingKt.padding-3ABfNKs`: the same padding on all sides. */
fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

/** Draws [content] in the composition of [composer], for the forwarding functions below. */
@Suppress("UNCHECKED_CAST")
private fun compose(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 0)

/** `Arrangement.spacedBy-0680j_4`. */
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** `SizeKt.height-3ABfNKs`. */
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

/** `ColorScheme.getOnSurfaceVariant-0d7_KjU` and its neighbours, as the packed color. */
fun onSurfaceVariant(colors: ColorScheme): Long = colors.onSurfaceVariant.value.toLong()

fun primary(colors: ColorScheme): Long = colors.primary.value.toLong()

fun error(colors: ColorScheme): Long = colors.error.value.toLong()

/**
 * material3 `Text--4IGK_g` in the compiled bodies' shape (text, modifier, color, fontSize,
 * fontWeight, letterSpacing, lineHeight, overflow, softWrap, maxLines, minLines, style); a zero
 * or null is the parameter's default, as the compiled calls pass it with its default bit set.
 */
fun text(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, lineHeight: Long,
    overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = compose(composer) {
    Text(
        text, modifier ?: Modifier, if (color == 0L) Color.Unspecified else Color(color.toULong()),
        fontWeight = fontWeight, maxLines = if (maxLines > 0) maxLines else Int.MAX_VALUE, minLines = minLines.coerceAtLeast(1),
        style = style ?: LocalTextStyle.current,
    )
}

/** material3 `Button` without the contentPadding and interactionSource the compiled calls drop. */
fun button(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?, border: BorderStroke?,
    content: @Composable RowScope.() -> Unit, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    Button(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0, shape ?: ButtonDefaults.shape, colors ?: ButtonDefaults.buttonColors(), elevation ?: ButtonDefaults.buttonElevation(), border, content = content)
}

fun outlinedButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, border: BorderStroke?,
    content: @Composable RowScope.() -> Unit, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    OutlinedButton(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0, shape ?: ButtonDefaults.outlinedShape, colors ?: ButtonDefaults.outlinedButtonColors(), border = border ?: ButtonDefaults.outlinedButtonBorder(enabled || defaults and 4 != 0), content = content)
}

fun textButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?, border: BorderStroke?,
    content: @Composable RowScope.() -> Unit, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    TextButton(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0, shape ?: ButtonDefaults.textShape, colors ?: ButtonDefaults.textButtonColors(), elevation, border, content = content)
}

/** `ButtonDefaults.textButtonColors-ro_MJ88` with its content color. */
fun textButtonColors(contentColor: Long, composer: Composer): ButtonColors {
    var colors: ButtonColors? = null
    compose(composer) { colors = ButtonDefaults.textButtonColors(contentColor = Color(contentColor.toULong())) }
    return colors!!
}

/** material3 `Tab-wqdebIU` with a text label; zero colors are the defaults. */
fun tab(
    selected: Boolean, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, text: @Composable () -> Unit,
    selectedContentColor: Long, unselectedContentColor: Long, composer: Composer, changed: Int,
) = compose(composer) {
    val selectedColor = if (selectedContentColor == 0L) LocalContentColor.current else Color(selectedContentColor.toULong())
    Tab(selected, onClick, modifier ?: Modifier, text = text, selectedContentColor = selectedColor, unselectedContentColor = if (unselectedContentColor == 0L) selectedColor else Color(unselectedContentColor.toULong()))
}

/** `Constraints.getMaxWidth-impl`. */
fun maxWidth(constraints: Any): Int = (constraints as Constraints).maxWidth

/** `Measurable.measure-BRo0Mfk` with fixed constraints of [width] x [height]. */
fun measureFixed(measurable: Measurable, width: Int, height: Int): Placeable = measurable.measure(Constraints.fixed(width, height))

/** `Density.toDp-u2uoSUM`, as a plain dp value. */
fun toDp(density: Density, px: Int): Float = with(density) { px.toDp().value }

/** material3 `TabPosition` from plain dp values (its constructor is the library's own). */
fun tabPosition(left: Float, width: Float, contentWidth: Float): Any =
    TabPosition::class.java.getDeclaredConstructor(Float::class.java, Float::class.java, Float::class.java, DefaultConstructorMarker::class.java)
        .newInstance(left, width, contentWidth, null)
