/*
 * Helpers for building click modifiers, drawing an end-aligned dot and recognising keys that
 * activate an element. The clickable variants append a ClickElement to the given modifier with
 * then, differing in which options they pass and how bit masks fill in defaults.
 */
package unnamed;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;

public abstract class ModifierUtils {
    // Draws a circle of the given diameter, vertically centred, inset from the end edge.
    public static final void drawEndDot(Observer drawScope, long color, float f, float f2) {
        // Example: width 100, diameter 10 and inset 4 give radius 5, centre x 91 and y half the
        // height; the centre is packed with x bits high and y bits low.
        float radius = f / 2.0f;
        float adjustedX = Float.intBitsToFloat((int) (drawScope.size() >> 32)) - radius - f2;
        float adjustedY = Float.intBitsToFloat((int) (drawScope.size() & 0xffffffffL)) / 2.0f;
        Observer.drawCircle(drawScope, color, radius, (long) Float.floatToRawIntBits(adjustedX) << 32 | Float.floatToRawIntBits(adjustedY) & 0xffffffffL, 120);
    }

    public static final ComposeHost clickable(
            ComposeHost modifier,
            ScaleState scaleState,
            Factory indication,
            boolean enabled,
            Interactions interactionSource,
            Function0 onClick
    ) {
        // A non-null indication is passed into the ClickElement along with the scale state.
        if (indication != null) {
            ComposeHost triggerClick = new ClickElement(scaleState, indication, false, enabled, null, interactionSource, onClick);
            return modifier.then(triggerClick);
        }

        // With no indication the element gets null in its place.
        if (indication == null) {
            ComposeHost triggerClick = new ClickElement(scaleState, null, false, enabled, null, interactionSource, onClick);
            return modifier.then(triggerClick);
        }

        Modifier2 base = Modifier2.EMPTY;
        if (scaleState != null) {
            ComposeHost scaledBase = OptionalModifierKt.withOptionalModifier(base, scaleState, indication);
            ComposeHost triggerClick = new ClickElement(scaleState, null, false, enabled, null, interactionSource, onClick);
            return modifier.then(scaledBase.then(triggerClick));
        }

        ComposeHost indicationOverlay = ModifierFactory.composed(base, InspectableValues.noInfo, new IndicationClickFactory(indication, enabled, interactionSource, onClick));
        return modifier.then(indicationOverlay);
    }

    public static ComposeHost clickableWithDefaults(
            ComposeHost modifier,
            ScaleState scaleState,
            IndicationFactory indication,
            boolean enabled,
            Interactions interactionSource,
            Function0 onClick,
            int i
    ) {
        // Bit 16 of the mask clears interactionSource, e.g. a mask of 16 passes null while 0 keeps
        // the caller's value; other bits have no effect.
        interactionSource = (i & 16) != 0 ? null : interactionSource;
        return clickable(modifier, scaleState, indication, enabled, interactionSource, onClick);
    }

    public static ComposeHost simpleClickable(ComposeHost modifier, boolean enabled, String hint, Function0 onClick, int i) {
        // Bit 1 forces enabled to true and bit 2 clears the hint; the element gets no scale state,
        // indication or interaction source, and true for its third flag.
        enabled = (i & 1) != 0 ? true : enabled;
        hint = (i & 2) != 0 ? null : hint;
        ComposeHost triggerOnClick = new ClickElement(null, null, true, enabled, hint, null, onClick);
        return modifier.then(triggerOnClick);
    }

    public static final boolean isNavigationKey(KeyEvent event) {
        long keyCode = KeyEvents.keyOf(event);
        int i = Keys.DEFAULT;
        long possibleNavigationKeys = Keys.CENTER;
        // Tries CENTER, ENTER, NUMPAD_ENTER, then SPACE, returning true on the first match and
        // false when none match.
        if (!Keys.matches(keyCode, possibleNavigationKeys)) {
            possibleNavigationKeys = Keys.ENTER;
            if (!Keys.matches(keyCode, possibleNavigationKeys)) {
                possibleNavigationKeys = Keys.NUMPAD_ENTER;
                if (!Keys.matches(keyCode, possibleNavigationKeys)) {
                    possibleNavigationKeys = Keys.SPACE;
                    if (!Keys.matches(keyCode, possibleNavigationKeys)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
