@file:JvmName("ComposeForwarding")

package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp

/*
 * Library functions whose JVM names Java can't call (value-class parameters give them mangled
 * names), handed on under plain names for the compiled Compose bodies written in Java.
 */

@Suppress("UNCHECKED_CAST")
private fun draw(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)

private fun textUnit(packed: Long): TextUnit =
    if (packed == 0L) TextUnit.Unspecified else TextUnit(Float.fromBits(packed.toInt()), TextUnitType(packed and 0xFF00000000L))

/**
 * material3 `Text--4IGK_g` in the compiled form: the parameters that are always left at their
 * defaults are dropped, and [defaults] marks by bit the ones left at their defaults (text 0,
 * modifier 1, color 2, fontSize 4, fontWeight 6, letterSpacing 8, lineHeight 11, overflow 12,
 * softWrap 13, maxLines 14, minLines 15, style 17).
 */
fun text(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long, lineHeight: Long,
    overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int,
) {
    fun given(bit: Int) = defaults and (1 shl bit) == 0
    draw(composer) {
        Text(
            text,
            modifier = if (given(1) && modifier != null) modifier else Modifier,
            color = if (given(2)) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (given(4)) textUnit(fontSize) else TextUnit.Unspecified,
            fontWeight = if (given(6)) fontWeight else null,
            letterSpacing = if (given(8)) textUnit(letterSpacing) else TextUnit.Unspecified,
            lineHeight = if (given(11)) textUnit(lineHeight) else TextUnit.Unspecified,
            overflow = if (given(12) && overflow == 2) TextOverflow.Ellipsis else if (given(12) && overflow == 3) TextOverflow.Visible else TextOverflow.Clip,
            softWrap = if (given(13)) softWrap else true,
            maxLines = if (given(14)) maxLines else Int.MAX_VALUE,
            minLines = if (given(15)) minLines else 1,
            style = if (given(17) && style != null) style else androidx.compose.material3.LocalTextStyle.current,
        )
    }
}

/** `PaddingKt.padding-3ABfNKs`: the same padding on every side, in dp. */
fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

/** `Arrangement.spacedBy-0680j_4`, in dp. */
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** `Updater.set-impl`: sets a value on the node being emitted when it is new or changed. */
fun <T, V> setNodeValue(composer: Composer, value: V, block: Function2<T, V, Unit>) =
    Updater<T>(composer).set(value) { block(this, it) }

/** The compiled form of setting a layout node's composite key hash (`Updater.set-impl` with the hash). */
fun <T> setKeyHash(composer: Composer, hash: Int, block: Function2<T, Int, Unit>) {
    if (composer.inserting || composer.rememberedValue() != hash) {
        composer.updateRememberedValue(hash)
        composer.apply(hash, block)
    }
}

/** `PaddingKt.padding-VpY3zN4`: horizontal and vertical padding, in dp. */
fun paddingHV(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)

/** material3 `ripple-H2RKhps` with its defaults. */
fun ripple(): IndicationNodeFactory = androidx.compose.material3.ripple()

/** `combinedClickable-XVZzFYc`: click and long click, with the role given by its value (0 = button). */
@OptIn(ExperimentalFoundationApi::class)
fun combinedClickable(modifier: Modifier, indication: Indication?, interactionSource: MutableInteractionSource?, role: Int, onLongClick: (() -> Unit)?, onClick: () -> Unit): Modifier =
    modifier.combinedClickable(interactionSource, indication, role = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image).getOrNull(role), onLongClick = onLongClick, onClick = onClick)

/** `ColorScheme.getSecondaryContainer-0d7_KjU`. */
fun secondaryContainer(scheme: ColorScheme): Long = scheme.secondaryContainer.value.toLong()

/** `ColorScheme.getSurfaceVariant-0d7_KjU`. */
fun surfaceVariant(scheme: ColorScheme): Long = scheme.surfaceVariant.value.toLong()

/**
 * material3 `Surface-T9BRK9s`; [defaults] marks by bit the parameters left at their defaults
 * (modifier 0, shape 1, color 2, contentColor 3, tonalElevation 4, shadowElevation 5, border 6).
 */
fun surface(
    modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, border: BorderStroke?,
    content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int, defaults: Int,
) {
    fun given(bit: Int) = defaults and (1 shl bit) == 0
    draw(composer) {
        val surfaceColor = if (given(2)) Color(color.toULong()) else androidx.compose.material3.MaterialTheme.colorScheme.surface
        Surface(
            modifier = if (given(0) && modifier != null) modifier else Modifier,
            shape = if (given(1) && shape != null) shape else androidx.compose.ui.graphics.RectangleShape,
            color = surfaceColor,
            contentColor = if (given(3)) Color(contentColor.toULong()) else androidx.compose.material3.contentColorFor(surfaceColor),
            tonalElevation = if (given(4)) tonalElevation.dp else 0.dp,
            shadowElevation = if (given(5)) shadowElevation.dp else 0.dp,
            border = if (given(6)) border else null,
        ) { content(currentComposer, 0) }
    }
}
