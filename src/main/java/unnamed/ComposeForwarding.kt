@file:JvmName("ComposeForwarding")

package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.jvm.internal.DefaultConstructorMarker
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Surface
import androidx.compose.material3.contentColorFor
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.Role
import androidx.compose.runtime.Updater
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch

/*
 * Library functions that the compiled screen bodies call but can't call by their JVM names: value
 * classes mangle them (Text--4IGK_g, padding-3ABfNKs, Updater.set-impl, ...), and the Kotlin bodies
 * (AuthPasswordContent) can't call @Composable functions at all. One function per library
 * function, named after it, in the argument order the bodies use: the values, then the composer,
 * the changed bits and the default mask. The bodies were compiled against a newer Compose whose
 * functions drop always-default arguments, so where a mask is passed its bits count the parameters
 * of that newer function; a set bit means "use the default".
 */

private fun given(defaults: Int, index: Int) = defaults and (1 shl index) == 0

/** A TextUnit from its packed value: the unit type in the high word (1 sp, 2 em), the float bits in the low one. */
private fun textUnit(packed: Long): TextUnit = when (packed ushr 32) {
    1L -> Float.fromBits(packed.toInt()).sp
    2L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}

/** Runs [content] as a composable with the caller's composer. */
internal fun compose(composer: Composer, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 0)
}

/** Runs [content] with the caller's composer and returns its value. */
internal fun <T> composeValue(composer: Composer, content: @Composable () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return (content as (Composer, Int) -> T)(composer, 0)
}

/**
 * A cast without Kotlin's function-arity check: a ComposableLambda is every FunctionN at once, and
 * that check counts it as a Function2.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T

@Suppress("UNCHECKED_CAST")
private fun Any?.asComposable(): (@Composable () -> Unit)? = uncheckedCast()

/**
 * material3 Text. The mask counts 18 parameters: text 0, modifier 1, color 2, autoSize 3,
 * fontSize 4, fontStyle 5, fontWeight 6, fontFamily 7, letterSpacing 8, textDecoration 9,
 * textAlign 10, lineHeight 11, overflow 12, softWrap 13, maxLines 14, minLines 15, onTextLayout 16,
 * style 17.
 */
fun text(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, letterSpacing: Long,
    lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
    composer: Composer, changed: Int, changed1: Int, defaults: Int,
) = compose(composer) {
    Text(
        text,
        modifier ?: Modifier,
        if (given(defaults, 2)) Color(color.toULong()) else Color.Unspecified,
        if (given(defaults, 4)) textUnit(fontSize) else TextUnit.Unspecified,
        fontWeight = fontWeight,
        letterSpacing = if (given(defaults, 8)) textUnit(letterSpacing) else TextUnit.Unspecified,
        lineHeight = if (given(defaults, 11)) textUnit(lineHeight) else TextUnit.Unspecified,
        overflow = if (given(defaults, 12)) listOf(TextOverflow.Clip, TextOverflow.Ellipsis, TextOverflow.Visible).first { it.hashCode() == overflow } else TextOverflow.Clip,
        softWrap = if (given(defaults, 13)) softWrap else true,
        maxLines = if (given(defaults, 14)) maxLines else Int.MAX_VALUE,
        minLines = if (given(defaults, 15)) minLines else 1,
        style = if (given(defaults, 17) && style != null) style else LocalTextStyle.current,
    )
}

/** Modifier.padding(all) */
fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(all.dp)

/** Modifier.padding(horizontal, vertical) */
fun paddingHV(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
    modifier.padding(horizontal.dp, vertical.dp)

/** Modifier.height */
fun height(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)

/** Modifier.size */
fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

/** Arrangement.spacedBy(space) */
fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** ColorScheme.onSurfaceVariant, as the packed color value. */
fun onSurfaceVariant(scheme: ColorScheme): Long = scheme.onSurfaceVariant.value.toLong()

/**
 * Updater.set: sets a value on the node being composed when it differs from the last one. [block]
 * is one of ComposeUiNode's setters (SetMeasurePolicy, SetModifier, ...).
 */
fun setNodeValue(composer: Composer, value: Any?, block: Function2<*, *, *>) {
    if (composer.inserting || composer.rememberedValue() != value) {
        composer.updateRememberedValue(value)
        @Suppress("UNCHECKED_CAST")
        composer.apply(value, block as Any?.(Any?) -> Unit)
    }
}

/** KeyboardOptions(keyboardType = ...); the mask counts capitalization 0, autoCorrect 1, keyboardType 2. */
fun keyboardOptions(keyboardType: Int, defaults: Int): KeyboardOptions = KeyboardOptions(
    keyboardType = if (given(defaults, 2)) KEYBOARD_TYPES.first { it.hashCode() == keyboardType } else KeyboardType.Unspecified,
)

private val KEYBOARD_TYPES = listOf(
    KeyboardType.Unspecified, KeyboardType.Text, KeyboardType.Ascii, KeyboardType.Number, KeyboardType.Phone,
    KeyboardType.Uri, KeyboardType.Email, KeyboardType.Password, KeyboardType.NumberPassword, KeyboardType.Decimal,
)

/**
 * OutlinedTextField(String). The mask counts its 23 parameters: value 0, onValueChange 1,
 * modifier 2, enabled 3, readOnly 4, textStyle 5, label 6, placeholder 7, leadingIcon 8,
 * trailingIcon 9, prefix 10, suffix 11, supportingText 12, isError 13, visualTransformation 14,
 * keyboardOptions 15, keyboardActions 16, singleLine 17, maxLines 18, minLines 19,
 * interactionSource 20, shape 21, colors 22.
 */
fun outlinedTextField(
    value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
    label: Any?, trailingIcon: Any?, supportingText: Any?, visualTransformation: VisualTransformation?,
    keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int,
    minLines: Int, shape: Shape?, colors: TextFieldColors?,
    composer: Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int,
) = compose(composer) {
    OutlinedTextField(
        value, onValueChange, modifier ?: Modifier,
        enabled = if (given(defaults, 3)) enabled else true,
        textStyle = textStyle ?: LocalTextStyle.current,
        label = label.asComposable(),
        trailingIcon = trailingIcon.asComposable(),
        supportingText = supportingText.asComposable(),
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: KeyboardActions.Default,
        singleLine = if (given(defaults, 17)) singleLine else false,
        maxLines = if (given(defaults, 18)) maxLines else if (singleLine && given(defaults, 17)) 1 else Int.MAX_VALUE,
        minLines = if (given(defaults, 19)) minLines else 1,
        shape = shape ?: OutlinedTextFieldDefaults.shape,
        colors = colors ?: OutlinedTextFieldDefaults.colors(),
    )
}

/** TextField(String), in the same shape and mask as [outlinedTextField]. */
fun textField(
    value: String, onValueChange: (String) -> Unit, modifier: Modifier?, enabled: Boolean, textStyle: TextStyle?,
    label: Any?, trailingIcon: Any?, supportingText: Any?, visualTransformation: VisualTransformation?,
    keyboardOptions: KeyboardOptions?, keyboardActions: KeyboardActions?, singleLine: Boolean, maxLines: Int,
    minLines: Int, shape: Shape?, colors: TextFieldColors?,
    composer: Composer, changed: Int, changed1: Int, changed2: Int, defaults: Int,
) = compose(composer) {
    TextField(
        value, onValueChange, modifier ?: Modifier,
        enabled = if (given(defaults, 3)) enabled else true,
        textStyle = textStyle ?: LocalTextStyle.current,
        label = label.asComposable(),
        trailingIcon = trailingIcon.asComposable(),
        supportingText = supportingText.asComposable(),
        visualTransformation = visualTransformation ?: VisualTransformation.None,
        keyboardOptions = keyboardOptions ?: KeyboardOptions.Default,
        keyboardActions = keyboardActions ?: KeyboardActions.Default,
        singleLine = if (given(defaults, 17)) singleLine else false,
        maxLines = if (given(defaults, 18)) maxLines else if (singleLine && given(defaults, 17)) 1 else Int.MAX_VALUE,
        minLines = if (given(defaults, 19)) minLines else 1,
        shape = shape ?: TextFieldDefaults.shape,
        colors = colors ?: TextFieldDefaults.colors(),
    )
}

/**
 * TextButton. The mask counts its 10 parameters: onClick 0, modifier 1, enabled 2, shape 3,
 * colors 4, elevation 5, border 6, contentPadding 7, interactionSource 8, content 9.
 */
fun textButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, border: Any?,
    content: Any, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    TextButton(
        onClick, modifier ?: Modifier,
        enabled = if (given(defaults, 2)) enabled else true,
        shape = shape ?: ButtonDefaults.textShape,
        colors = colors ?: ButtonDefaults.textButtonColors(),
        content = content.uncheckedCast(),
    )
}

/** CircularProgressIndicator (indeterminate); the mask counts modifier 0, color 1, strokeWidth 2, trackColor 3, strokeCap 4. */
fun circularProgressIndicator(
    modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float,
    composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    CircularProgressIndicator(
        modifier ?: Modifier,
        if (given(defaults, 1)) Color(color.toULong()) else ProgressIndicatorDefaults.circularColor,
        if (given(defaults, 2)) strokeWidth.dp else ProgressIndicatorDefaults.CircularStrokeWidth,
        if (given(defaults, 3)) Color(trackColor.toULong()) else ProgressIndicatorDefaults.circularIndeterminateTrackColor,
        if (given(defaults, 4)) listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square).first { it.hashCode() == strokeCap } else ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
    )
}

/** Icon(ImageVector); the mask counts imageVector 0, contentDescription 1, modifier 2, tint 3. */
fun icon(
    imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long,
    composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    Icon(
        imageVector, contentDescription, modifier ?: Modifier,
        if (given(defaults, 3)) Color(tint.toULong()) else LocalContentColor.current,
    )
}

/**
 * ImageVector.Builder; the mask counts tintColor 5, tintBlendMode 6, autoMirror 7. The one body that
 * builds an icon leaves the blend mode at its default, SrcIn.
 */
fun imageVectorBuilder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int,
) = ImageVector.Builder(
    name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
    if (given(defaults, 5)) Color(tintColor.toULong()) else Color.Unspecified,
    BlendMode.SrcIn,
    autoMirror,
)

/** ImageVector.Builder.addPath with the default fill type, stroke and trims. */
fun addPath(builder: ImageVector.Builder, pathData: List<PathNode>, fill: Brush?): ImageVector.Builder =
    builder.addPath(pathData, fill = fill)

/** SolidColor(Color(argb)) */
fun solidColor(argb: Int) = SolidColor(Color(argb))

/**
 * rememberComposableLambda(key, true, block): the content lambda remembered at this point of the
 * composition, typed as the caller needs it (a composable () -> Unit, or RowScope.() -> Unit).
 */
@Suppress("UNCHECKED_CAST")
fun <T> rememberComposableLambda(key: Int, block: Any, composer: Composer): T =
    composableLambda(composer, key, true, block) as T

/** rememberScrollState(), for the Kotlin bodies. */
fun rememberScrollState(composer: Composer): ScrollState = composeValue(composer) { rememberScrollState() }

/** MaterialTheme.typography, for the Kotlin bodies. */
fun typography(composer: Composer): Typography = composeValue(composer) { MaterialTheme.typography }

/** Spacer, for the Kotlin bodies. */
fun spacer(modifier: Modifier, composer: Composer, changed: Int) = compose(composer) { Spacer(modifier) }

/** The app's PrimaryButton, for the Kotlin bodies; the mask counts modifier 2 and colors 4. */
fun primaryButton(
    content: Any, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: ButtonColors?,
    composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    PrimaryButton(
        content.asComposable()!!, onClick,
        if (given(defaults, 2) && modifier != null) modifier else Modifier,
        if (given(defaults, 3)) enabled else true,
        colors,
    )
}

/** The app's showLabeledText, for the Kotlin bodies; the mask counts modifier 2. */
fun labeledText(label: String, value: String, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
    compose(composer) { showLabeledText(label, value, modifier ?: Modifier) }

// Added for the shell's bodies (AccountScreen, AccountPageContent, ComposeLambdaHolder, UpdateDialogContent).

/** ColorScheme.primary / error, as the packed color value. */
fun primary(colors: ColorScheme): Long = colors.primary.value.toLong()

fun error(colors: ColorScheme): Long = colors.error.value.toLong()

/**
 * A button's row content: a compiled label (a ComposableLambda, which Kotlin's function-type cast
 * takes for a two-value function) or a Kotlin row lambda.
 */
private fun rowContent(content: Any): @Composable RowScope.() -> Unit = {
    @Suppress("UNCHECKED_CAST")
    if (content is ComposableLambda) content.invoke(this, currentComposer, 0) else (content as @Composable RowScope.() -> Unit)()
}

/** material3 `Button` without the contentPadding and interactionSource the compiled calls drop. */
fun button(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?, border: BorderStroke?,
    content: Any, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    Button(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0, shape ?: ButtonDefaults.shape, colors ?: ButtonDefaults.buttonColors(), elevation ?: ButtonDefaults.buttonElevation(), border, content = rowContent(content))
}

fun outlinedButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, border: BorderStroke?,
    content: Any, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    OutlinedButton(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0, shape ?: ButtonDefaults.outlinedShape, colors ?: ButtonDefaults.outlinedButtonColors(), border = border ?: ButtonDefaults.outlinedButtonBorder(enabled || defaults and 4 != 0), content = rowContent(content))
}

fun textButton(
    onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, elevation: ButtonElevation?, border: BorderStroke?,
    content: Any, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    TextButton(onClick, modifier ?: Modifier, enabled || defaults and 4 != 0, shape ?: ButtonDefaults.textShape, colors ?: ButtonDefaults.textButtonColors(), elevation, border, content = rowContent(content))
}

/** `ButtonDefaults.textButtonColors-ro_MJ88` with its content color. */
fun textButtonColors(contentColor: Long, composer: Composer): ButtonColors =
    composeValue(composer) { ButtonDefaults.textButtonColors(contentColor = Color(contentColor.toULong())) }

/** material3 `Tab-wqdebIU` with a text label; zero colors are the defaults. */
fun tab(
    selected: Boolean, onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, text: @Composable () -> Unit,
    selectedContentColor: Long, unselectedContentColor: Long, composer: Composer, changed: Int,
) = compose(composer) {
    val selectedColor = if (selectedContentColor == 0L) LocalContentColor.current else Color(selectedContentColor.toULong())
    Tab(selected, onClick, modifier ?: Modifier, enabled = enabled, text = text, selectedContentColor = selectedColor, unselectedContentColor = if (unselectedContentColor == 0L) selectedColor else Color(unselectedContentColor.toULong()))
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

/** material3 LinearProgressIndicator with a progress function; zero colors, cap and gap are the defaults. */
fun linearProgress(
    progress: Function0<*>, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float, drawStopIndicator: Any?,
    composer: Composer, changed: Int,
) = compose(composer) {
    LinearProgressIndicator(progress = { (progress() as Number).toFloat() }, modifier = modifier ?: Modifier)
}

/** material3 LinearProgressIndicator, indeterminate. */
fun linearProgressIndeterminate(modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float, composer: Composer, changed: Int) =
    compose(composer) { LinearProgressIndicator(modifier ?: Modifier) }

// Forwarding functions of the notifications tab's parts.

/** The compiled form of setting a layout node's composite key hash (Updater.set with the hash). */
fun setKeyHash(composer: Composer, hash: Int, block: Function2<*, *, *>) = setNodeValue(composer, hash, block)

/** material3 ripple() with its defaults. */
fun ripple(): IndicationNodeFactory = androidx.compose.material3.ripple()

/** Modifier.combinedClickable: click and long click, the role given by its value (0 button, 1 checkbox, ...). */
@OptIn(ExperimentalFoundationApi::class)
fun combinedClickable(
    modifier: Modifier, indication: Indication?, interactionSource: MutableInteractionSource?, role: Int, onLongClick: (() -> Unit)?, onClick: () -> Unit,
): Modifier = modifier.combinedClickable(
    interactionSource, indication,
    role = listOf(Role.Button, Role.Checkbox, Role.Switch, Role.RadioButton, Role.Tab, Role.Image).getOrNull(role),
    onLongClick = onLongClick, onClick = onClick,
)

/** ColorScheme.secondaryContainer, as the packed color value. */
fun secondaryContainer(scheme: ColorScheme): Long = scheme.secondaryContainer.value.toLong()

/** ColorScheme.surfaceVariant, as the packed color value. */
fun surfaceVariant(scheme: ColorScheme): Long = scheme.surfaceVariant.value.toLong()

/**
 * material3 Surface (non-clickable); the mask counts modifier 0, shape 1, color 2, contentColor 3,
 * tonalElevation 4, shadowElevation 5, border 6.
 */
fun surface(
    modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float, border: BorderStroke?,
    content: Function2<Composer, Int, Unit>, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    val surfaceColor = if (given(defaults, 2)) Color(color.toULong()) else MaterialTheme.colorScheme.surface
    Surface(
        modifier = if (given(defaults, 0) && modifier != null) modifier else Modifier,
        shape = if (given(defaults, 1) && shape != null) shape else RectangleShape,
        color = surfaceColor,
        contentColor = if (given(defaults, 3)) Color(contentColor.toULong()) else contentColorFor(surfaceColor),
        tonalElevation = if (given(defaults, 4)) tonalElevation.dp else 0.dp,
        shadowElevation = if (given(defaults, 5)) shadowElevation.dp else 0.dp,
        border = if (given(defaults, 6)) border else null,
    ) { content(currentComposer, 0) }
}

// Added for the cloud storage screen's share panel (ShareSettingsContent).

/** Modifier.width */
fun width(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)

/** material3 HorizontalDivider-9IZ8Weo; the mask counts modifier 0, thickness 1, color 2. */
fun horizontalDivider(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) = compose(composer) {
    HorizontalDivider(
        modifier ?: Modifier,
        if (given(defaults, 1)) thickness.dp else DividerDefaults.Thickness,
        if (given(defaults, 2)) Color(color.toULong()) else DividerDefaults.color,
    )
}

/** material3 Switch; the compiled call passes no mask, and its last two values (false, null) stand for the defaults. */
fun toggleSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, unused: Boolean, unusedToo: Any?, composer: Composer, changed: Int) =
    compose(composer) { Switch(checked, onCheckedChange, modifier ?: Modifier) }

/**
 * FlowRow with its content (a FlowRowScope lambda); the mask counts modifier 0, horizontalArrangement 1,
 * verticalArrangement 2, itemVerticalAlignment 3 (newer Compose; 1.7.6 has none), maxItemsInEachRow 4, maxLines 5.
 */
@OptIn(ExperimentalLayoutApi::class)
fun flowRow(
    modifier: Modifier?, horizontalArrangement: Arrangement.Horizontal?, verticalArrangement: Arrangement.Vertical?, itemVerticalAlignment: Any?,
    maxItemsInEachRow: Int, maxLines: Int, content: Any, composer: Composer, changed: Int, defaults: Int,
) = compose(composer) {
    FlowRow(
        modifier ?: Modifier,
        horizontalArrangement ?: Arrangement.Start,
        verticalArrangement ?: Arrangement.Top,
        if (given(defaults, 4)) maxItemsInEachRow else Int.MAX_VALUE,
        if (given(defaults, 5)) maxLines else Int.MAX_VALUE,
    ) { content.uncheckedCast<(FlowRowScope, Composer, Int) -> Unit>()(this, currentComposer, 0) }
}
