/*
 * Provides four composables, three button variants and an icon button, that scale and fade their
 * control while pressed, plus the modifier that makes the effect. Each composable records change
 * bits per parameter and fills in theme defaults for parameters flagged in its defaults mask. It
 * then takes an interaction tracker, wraps its modifier with pressScaleModifier and hands
 * everything to a ControlButtons or IconControls builder. pressScaleModifier keeps a pressed flag
 * and a press start value in remembered state and launches an observer on the tracker. It then
 * animates scale and alpha from the pressed flag; pressSpec lets an enclosing scope switch
 * animation to snapping.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.MutableState;

public abstract class ScaleOnPressKt {

    // When true, press feedback snaps instead of animating.
    public static final ProvidedLocal pressSpec;

    static {
        PressDefaults defaults = new PressDefaults(11);
        pressSpec = new ProvidedLocal(defaults);
    }

    /**
     * Filled variant. changed holds three bits per parameter above bit 0: onClick 1-3, modifier
     * 4-6, enabled 7-9, shape 10-12, colors 13-15, elevation 16-18, padding 22-24 and content
     * 28-30. In defaults, 2 marks an omitted modifier, 4 enabled, 8 shape and 0x80 padding. Colors
     * and elevation are always resolved here.
     */
    public static final void ScaleOnPressButton(Function0 onClick, UiModifier modifier, boolean enabled, ControlShape shape,
            ControlColors colors, ControlElevation elevation, ContentPadding contentPadding, ComposableContent content,
            ComposeRecorder composer, int changed, int defaults) {
        composer.startRestartGroup(330012038);
        int dirty;
        // A zero slot means the caller gave no verdict, so the composer is asked: 4 marks onClick
        // changed and 2 unchanged. A non-zero slot is taken as given.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        UiModifier actualModifier;
        if (modifierDefault != 0) {
            // An omitted modifier gets 0x30 so its slot never forces a run. The passed value is
            // replaced by EmptyUiModifier later.
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 256 : 128;
        }
        ControlShape actualShape;
        // With defaults bit 8, shape gets 1024 without a comparison because the passed value is
        // replaced later. Otherwise 2048 marks it changed.
        if ((changed & 0xc00) == 0) {
            int shapeBits;
            if ((defaults & 8) == 0) {
                actualShape = shape;
                if (composer.changed(shape)) {
                    shapeBits = 2048;
                } else {
                    shapeBits = 1024;
                }
            } else {
                actualShape = shape;
                shapeBits = 1024;
            }
            dirty |= shapeBits;
        } else {
            actualShape = shape;
        }
        // Colors get 0x2000 and elevation 0x10000 without a comparison. 0x180000 and later
        // 0x6000000 are always set, so none of these slots can force the body to run.
        if ((changed & 0x6000) == 0) {
            dirty |= 0x2000;
        }
        int dirtyPadding = ((0x30000 & changed) == 0 ? dirty | 0x10000 : dirty) | 0x180000;
        ContentPadding actualPadding;
        if ((0xc00000 & changed) == 0) {
            int paddingBits;
            if ((defaults & 0x80) == 0) {
                actualPadding = contentPadding;
                if (composer.changed(contentPadding)) {
                    paddingBits = 8388608;
                } else {
                    paddingBits = 4194304;
                }
            } else {
                actualPadding = contentPadding;
                paddingBits = 4194304;
            }
            dirtyPadding |= paddingBits;
        } else {
            actualPadding = contentPadding;
        }
        int dirtyContent = dirtyPadding | 0x6000000;
        if ((0x30000000 & changed) == 0) {
            dirtyContent |= composer.changedInstance(content) ? 536870912 : 268435456;
        }
        ControlElevation actualElevation;
        ControlColors actualColors;
        // 306783378 is 0x12492492, the mask without bit 0. The body is skipped only when bit 0 is
        // clear and the low bit of every slot is set. A slot with only its changed bit, such as 32
        // for the modifier, makes the second argument true.
        if (composer.shouldExecute(dirtyContent & 1, (0x12492493 & dirtyContent) != 306783378)) {
            composer.startDefaults();
            int dirtyFinal;
            // Bit 0 of changed, while the composer reports defaults valid, skips the defaults
            // group and keeps the passed values. The slots of defaulted parameters are still
            // cleared, so both paths hand the same bits onward.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirtyContent &= ~0x1c00;
                }
                actualElevation = elevation;
                // 0xfe381fff clears bits 13-18 and 22-24 (colors, elevation and padding); ~0x7e000
                // clears colors and elevation only.
                dirtyFinal = (defaults & 0x80) != 0 ? dirtyContent & 0xfe381fff : dirtyContent & ~0x7e000;
                actualColors = colors;
            } else {
                actualModifier = modifierDefault != 0 ? EmptyUiModifier.INSTANCE : actualModifier;
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    FixedPadding defaultPadding = ControlDefaults.CONTENT_PADDING;
                    actualShape = ShapeResolver.resolve(ControlShapeTokens.BUTTON, composer);
                    dirtyContent &= ~0x1c00;
                }
                actualColors = ControlDefaults.colors(composer);
                actualElevation = new ControlElevation(ControlElevationTokens.BUTTON_ELEVATION);
                dirtyFinal = dirtyContent & ~0x7e000;
                if ((defaults & 0x80) != 0) {
                    actualPadding = ControlDefaults.CONTENT_PADDING;
                    dirtyFinal = dirtyContent & 0xfe381fff;
                }
            }
            composer.endDefaults();
            composer.startReplaceGroup(208987669);
            Object remembered = composer.rememberedValue();
            // Reuses the stored value, or creates a tracker through InteractionTrackers.create
            // when the slot holds the empty marker. The same tracker goes to pressScaleModifier
            // and to the control, so the presses the control records drive the scale.
            InteractionTracker interactions = (InteractionTracker) (remembered == ComposerMarkers.EMPTY ? InteractionTrackers.create(composer) : remembered);
            composer.end(false);
            // dirtyFinal >> 3 & 0xe moves the modifier slot from bits 4-6 to bits 1-3, the first
            // slot of pressScaleModifier; 0x20 becomes 4. Mask 0x71ffff8e drops bit 0, the
            // modifier slot and bits 25-27, since the control gets a new modifier.
            ControlButtons.filled(onClick, pressScaleModifier(actualModifier, interactions, composer, dirtyFinal >> 3 & 0xe, 2), enabled, actualShape, actualColors, actualElevation, null, actualPadding, interactions, content, composer, dirtyFinal & 0x71ffff8e);
        } else {
            // Nothing changed, so the earlier output stands, and colors and elevation keep the
            // passed values for the restart lambda.
            composer.skipToGroupEnd();
            actualColors = colors;
            actualElevation = elevation;
        }
        RestartHandle scope = composer.endRestartGroup();
        // The restart lambda captures the resolved values but the original changed and defaults,
        // so a rerun repeats the same resolution. The trailing 1 tells this caller apart from
        // ScaleOnPressShaped, which passes 2.
        if (scope != null) {
            scope.block = new ControlRestarter(onClick, actualModifier, enabled, actualShape, actualColors, actualElevation, actualPadding, content, changed, defaults, 1);
        }
    }

    /**
     * Icon variant with no defaults mask. Modifier and enabled are used as passed, colors are
     * replaced from IconControlDefaults whenever defaults are resolved, and the content is always
     * DynamiteLoader.extraContent14.
     */
    public static final void ScaleOnPressIcon(Function0 onClick, UiModifier modifier, boolean enabled, IconControlColors colors,
            ComposeRecorder composer, int changed) {
        composer.startRestartGroup(-274772204);
        // Only onClick and enabled are compared. 0x6400 sets bit 10 for the colors slot plus bits
        // 13 and 14, and the modifier slot comes only from the caller's changed.
        int dirty = (composer.changedInstance(onClick) ? 4 : 2) | changed | (composer.changedBoolean(enabled) ? 256 : 128) | 0x6400;
        IconControlColors actualColors;
        // Same skip test as ScaleOnPressButton: 74898 is 0x12492, the mask 0x12493 without bit 0.
        if (composer.shouldExecute(dirty & 1, (0x12493 & dirty) != 74898)) {
            composer.startDefaults();
            int dirtyFinal;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                // The colors slot is cleared on both paths before the word reaches iconButton.
                dirtyFinal = dirty & ~0x1c00;
                actualColors = colors;
            } else {
                actualColors = IconControlDefaults.colors(composer);
                dirtyFinal = dirty & ~0x1c00;
            }
            composer.endDefaults();
            composer.startReplaceGroup(469247527);
            Object remembered = composer.rememberedValue();
            InteractionTracker interactions = (InteractionTracker) (remembered == ComposerMarkers.EMPTY ? InteractionTrackers.create(composer) : remembered);
            composer.end(false);
            // changed 6 leaves bits 4-6 of pressScaleModifier's word at zero, so it asks the
            // composer itself whether the tracker changed.
            IconControls.iconButton(onClick, pressScaleModifier(modifier, interactions, composer, 6, 2), enabled, actualColors, interactions, null, DynamiteLoader.extraContent14, composer, dirtyFinal & 0x1f8e | 0x180000, 32);
        } else {
            composer.skipToGroupEnd();
            actualColors = colors;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new IconControlRestarter(onClick, modifier, enabled, actualColors, changed);
        }
    }

    /**
     * Outlined variant with the same slot layout as ScaleOnPressButton, border in place of
     * elevation. Defaults bit 0x10 also marks colors as omitted, and the border is derived from
     * enabled whenever defaults are resolved.
     */
    public static final void ScaleOnPressShaped(Function0 onClick, UiModifier modifier, boolean enabled, ControlShape shape,
            ControlColors colors, ControlBorder border, ContentPadding contentPadding, ControlContent content,
            ComposeRecorder composer, int changed, int defaults) {
        composer.startRestartGroup(-1979677688);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        UiModifier actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 256 : 128;
        }
        ControlShape actualShape;
        if ((changed & 0xc00) == 0) {
            int shapeBits;
            if ((defaults & 8) == 0) {
                actualShape = shape;
                if (composer.changed(shape)) {
                    shapeBits = 2048;
                } else {
                    shapeBits = 1024;
                }
            } else {
                actualShape = shape;
                shapeBits = 1024;
            }
            dirty |= shapeBits;
        } else {
            actualShape = shape;
        }
        ControlColors actualColors;
        if ((changed & 0x6000) == 0) {
            int colorBits;
            if ((defaults & 0x10) == 0) {
                actualColors = colors;
                if (composer.changed(colors)) {
                    colorBits = 16384;
                } else {
                    colorBits = 8192;
                }
            } else {
                actualColors = colors;
                colorBits = 8192;
            }
            dirty |= colorBits;
        } else {
            actualColors = colors;
        }
        // The border slot is fixed at 0x30000. When the caller left bits 19-21 empty, 0x80000 is
        // added, giving 0xb0000.
        int dirtyPadding = 0x30000 | dirty;
        if ((0x180000 & changed) == 0) {
            dirtyPadding = 0xb0000 | dirty;
        }
        ContentPadding actualPadding;
        if ((0xc00000 & changed) == 0) {
            int paddingBits;
            if ((defaults & 0x80) == 0) {
                actualPadding = contentPadding;
                if (composer.changed(contentPadding)) {
                    paddingBits = 8388608;
                } else {
                    paddingBits = 4194304;
                }
            } else {
                actualPadding = contentPadding;
                paddingBits = 4194304;
            }
            dirtyPadding |= paddingBits;
        } else {
            actualPadding = contentPadding;
        }
        int dirtyContent = dirtyPadding | 0x6000000;
        if ((0x30000000 & changed) == 0) {
            dirtyContent |= composer.changedInstance(content) ? 536870912 : 268435456;
        }
        ControlBorder actualBorder;
        if (composer.shouldExecute(dirtyContent & 1, (0x12492493 & dirtyContent) != 306783378)) {
            composer.startDefaults();
            int dirtyFinal;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((defaults & 8) != 0) {
                    dirtyContent &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    dirtyContent &= ~0xe000;
                }
                // 0xfe07ffff clears bits 19-24, the slot after border plus padding; ~0x380000
                // clears bits 19-21 only.
                dirtyFinal = (defaults & 0x80) != 0 ? dirtyContent & 0xfe07ffff : dirtyContent & ~0x380000;
                actualBorder = border;
            } else {
                actualModifier = modifierDefault != 0 ? EmptyUiModifier.INSTANCE : actualModifier;
                if (enabledDefault != 0) {
                    enabled = true;
                }
                if ((defaults & 8) != 0) {
                    FixedPadding defaultPadding = ControlDefaults.CONTENT_PADDING;
                    actualShape = ShapeResolver.resolve(ControlShapeTokens.BUTTON, composer);
                    dirtyContent &= ~0x1c00;
                }
                if ((defaults & 0x10) != 0) {
                    FixedPadding defaultPadding = ControlDefaults.CONTENT_PADDING;
                    // Default outline colors come directly from the current palette, not from the
                    // composer-based helper used by the filled variant.
                    actualColors = ControlDefaults.outlinedColors((ColorPalette) composer.consume(ColorPalettes.LOCAL_PALETTE));
                    dirtyContent &= ~0xe000;
                }
                // The border is recomputed from the final enabled value, so toggling enabled
                // restyles the outline.
                actualBorder = ControlDefaults.outlinedBorder(enabled, composer);
                dirtyFinal = dirtyContent & ~0x380000;
                if ((defaults & 0x80) != 0) {
                    actualPadding = ControlDefaults.CONTENT_PADDING;
                    dirtyFinal = dirtyContent & 0xfe07ffff;
                }
            }
            composer.endDefaults();
            composer.startReplaceGroup(1913445331);
            Object remembered = composer.rememberedValue();
            InteractionTracker interactions = (InteractionTracker) (remembered == ComposerMarkers.EMPTY ? InteractionTrackers.create(composer) : remembered);
            composer.end(false);
            ControlButtons.outlined(onClick, pressScaleModifier(actualModifier, interactions, composer, dirtyFinal >> 3 & 0xe, 2), enabled, actualShape, actualColors, actualBorder, actualPadding, interactions, content, composer, 0x71ffff8e & dirtyFinal);
        } else {
            composer.skipToGroupEnd();
            actualBorder = border;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            // Passes variant 2, with the border in the sixth position, to the same
            // ControlRestarter as the filled button.
            scope.block = new ControlRestarter(onClick, actualModifier, enabled, actualShape, actualColors, actualBorder, actualPadding, content, changed, defaults, 2);
        }
    }

    /**
     * Text variant. Shape and colors are never compared, and whenever defaults are resolved both
     * come from the theme whatever the defaults bits say. Only bit 0x80 switches to the text
     * padding.
     */
    public static final void ScaleOnPressText(Function0 onClick, UiModifier modifier, boolean enabled, ControlShape shape,
            ControlColors colors, ContentPadding contentPadding, ControlContent content, ComposeRecorder composer,
            int changed, int defaults) {
        composer.startRestartGroup(36302291);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(onClick) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int modifierDefault = defaults & 2;
        UiModifier actualModifier;
        if (modifierDefault != 0) {
            dirty |= 0x30;
            actualModifier = modifier;
        } else if ((changed & 0x30) == 0) {
            actualModifier = modifier;
            dirty |= composer.changed(modifier) ? 32 : 16;
        } else {
            actualModifier = modifier;
        }
        int enabledDefault = defaults & 4;
        if (enabledDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= composer.changedBoolean(enabled) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= 0x400;
        }
        // Colors get 0x2000, and 0x1b0000 sets bits 16, 17, 19 and 20 without a comparison.
        int dirtyPadding = ((changed & 0x6000) == 0 ? dirty | 0x2000 : dirty) | 0x1b0000;
        ContentPadding actualPadding;
        if ((0xc00000 & changed) == 0) {
            int paddingBits;
            if ((defaults & 0x80) == 0) {
                actualPadding = contentPadding;
                if (composer.changed(contentPadding)) {
                    paddingBits = 8388608;
                } else {
                    paddingBits = 4194304;
                }
            } else {
                actualPadding = contentPadding;
                paddingBits = 4194304;
            }
            dirtyPadding |= paddingBits;
        } else {
            actualPadding = contentPadding;
        }
        int dirtyContent = dirtyPadding | 0x6000000;
        if ((0x30000000 & changed) == 0) {
            dirtyContent |= composer.changedInstance(content) ? 536870912 : 268435456;
        }
        ControlColors actualColors;
        ControlShape actualShape;
        if (composer.shouldExecute(dirtyContent & 1, (0x12492493 & dirtyContent) != 306783378)) {
            composer.startDefaults();
            int dirtyFinal;
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                actualColors = colors;
                // 0xfe3f03ff clears bits 10-15 and 22-24; ~0xfc00 clears the shape and colors
                // slots only.
                dirtyFinal = (defaults & 0x80) != 0 ? dirtyContent & 0xfe3f03ff : dirtyContent & ~0xfc00;
                actualShape = shape;
            } else {
                actualModifier = modifierDefault != 0 ? EmptyUiModifier.INSTANCE : actualModifier;
                if (enabledDefault != 0) {
                    enabled = true;
                }
                FixedPadding defaultPadding = ControlDefaults.CONTENT_PADDING;
                actualShape = ShapeResolver.resolve(ControlShapeTokens.BUTTON, composer);
                ColorPalette palette = (ColorPalette) composer.consume(ColorPalettes.LOCAL_PALETTE);
                actualColors = palette.cachedTextColors;
                if (actualColors == null) {
                    // Built once per palette and cached on it.
                    long transparent = ColorValues.TRANSPARENT;
                    // The cached ControlColors holds transparent first and third, the primary
                    // colour second, and fourth the disabled content colour after withAlpha
                    // applies the disabled alpha.
                    long primary = ColorPalettes.colorFor(palette, ColorRole.Primary);
                    long disabledContent = ColorPalettes.colorFor(palette, DisabledColorTokens.CONTENT_ROLE);
                    long disabledFaded = ColorValues.withAlpha(DisabledColorTokens.CONTENT_ALPHA, disabledContent);
                    actualColors = new ControlColors(transparent, primary, transparent, disabledFaded);
                    palette.cachedTextColors = actualColors;
                }
                dirtyFinal = dirtyContent & ~0xfc00;
                if ((defaults & 0x80) != 0) {
                    // Text buttons use TEXT_CONTENT_PADDING instead of the CONTENT_PADDING default
                    // used by the other variants.
                    FixedPadding textPadding = ControlDefaults.TEXT_CONTENT_PADDING;
                    dirtyFinal = dirtyContent & 0xfe3f03ff;
                    actualPadding = textPadding;
                }
            }
            composer.endDefaults();
            composer.startReplaceGroup(-849709208);
            Object remembered = composer.rememberedValue();
            InteractionTracker interactions = (InteractionTracker) (remembered == ComposerMarkers.EMPTY ? InteractionTrackers.create(composer) : remembered);
            composer.end(false);
            ControlButtons.text(onClick, pressScaleModifier(actualModifier, interactions, composer, dirtyFinal >> 3 & 0xe, 2), enabled, actualShape, actualColors, actualPadding, interactions, content, composer, dirtyFinal & 0x71ffff8e, 0);
        } else {
            composer.skipToGroupEnd();
            actualColors = colors;
            actualShape = shape;
        }
        RestartHandle scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new TextControlRestarter(onClick, actualModifier, enabled, actualShape, actualColors, actualPadding, content, changed, defaults);
        }
    }

    // Shrinks and fades the modifier while the interaction source reports a press.
    public static final UiModifier pressScaleModifier(UiModifier modifier, InteractionTracker interactions, ComposeRecorder composer, int changed, int defaults) {
        boolean fallback = true;
        // Every caller here passes defaults 2, which makes noScale 0 and allows the pressed scale.
        // Any value without bit 2 keeps the scale target at 1.
        int noScale = (defaults & 2) != 0 ? 0 : 1;
        // Computes (changed & 0x70) ^ 0x30: an empty tracker slot gives 48, above 32, so the
        // composer is asked whether interactions changed. A slot of 0x20 from the caller counts as
        // changed through the second test.
        int changedBits = changed & 0x70 ^ 0x30;
        int pressedInvalid = changedBits > 32 && composer.changed(interactions) || (changed & 0x30) == 32 ? 1 : 0;
        // Remembered values are read and written in a fixed order on every pass: pressed, press
        // start, observer, then layer block. Reordering or skipping one would hand each read
        // another entry's value.
        Object remembered = composer.rememberedValue();
        EmptyMarker empty = ComposerMarkers.EMPTY;
        // A changed tracker resets pressed to false, so a press recorded on an old tracker cannot
        // stick.
        if (pressedInvalid != 0 || remembered == empty) {
            remembered = StateFactory.mutableValueOf(Boolean.FALSE);
            composer.updateRememberedValue(remembered);
        }
        ValueHolder pressed = (MutableState) remembered;
        int pressStartInvalid = changedBits > 32 && composer.changed(interactions) || (changed & 0x30) == 32 ? 1 : 0;
        Object rememberedStart = composer.rememberedValue();
        if (pressStartInvalid != 0 || rememberedStart == empty) {
            rememberedStart = StateFactory.mutableValueOf(0L);
            composer.updateRememberedValue(rememberedStart);
        }
        MutableState pressStart = (MutableState) rememberedStart;
        boolean interactionsChanged = (changedBits <= 32 || !composer.changed(interactions)) && (changed & 0x30) != 32 ? false : fallback;
        // | instead of || runs all three changed checks on every pass, and any one of them
        // rebuilds the observer.
        boolean observerInvalid = composer.changed(pressStart) | interactionsChanged | composer.changed(pressed);
        Object rememberedObserver = composer.rememberedValue();
        if (observerInvalid || rememberedObserver == empty) {
            PressObserver observer = new PressObserver(interactions, pressStart, pressed, null, 1);
            composer.updateRememberedValue(observer);
            rememberedObserver = observer;
        }
        // The observer is launched as an effect keyed by the tracker and is given the pressStart
        // and pressed states read below.
        SideEffects.launchedEffect(composer, interactions, (Function2) rememberedObserver);
        boolean reduceMotion = (Boolean) composer.consume(ScaleOnPressKt.pressSpec);
        boolean isPressed = (Boolean) pressed.getValue();
        float full = 1.0F;
        // The scale target is 0.985 only while pressed, with scaling allowed and motion not
        // reduced; otherwise it is 1.0.
        float targetScale = isPressed && noScale == 0 && !reduceMotion ? 0.985F : 1.0F;
        AnimSpec scaleSpec;
        // A press animates with a TimedSpec of 80 and standard easing, while a release uses a
        // spring built from 1.0 and 900.0.
        if (reduceMotion) {
            scaleSpec = AnimSpecs.snapSpec();
        } else if ((Boolean) pressed.getValue()) {
            EasingCurve easing = EasingCurves.STANDARD;
            scaleSpec = new TimedSpec(80, easing);
        } else {
            scaleSpec = AnimSpecs.springSpec(1.0F, 900.0F, null, 4);
        }
        ValueHolder scale = FloatAnimations.animateFloat(targetScale, scaleSpec, "control-pressed-scale", composer, 3072, 20);
        // Alpha dims to 0.92 while pressed even when scaling is off, because this target ignores
        // noScale and reduceMotion. reduceMotion only turns the fade into a snap.
        float targetAlpha = ((Boolean) pressed.getValue()).booleanValue() ? 0.92F : full;
        AnimSpec alphaSpec;
        if (reduceMotion) {
            alphaSpec = AnimSpecs.snapSpec();
        } else {
            EasingCurve easing = EasingCurves.STANDARD;
            alphaSpec = new TimedSpec(80, easing);
        }
        ValueHolder alpha = FloatAnimations.animateFloat(targetAlpha, alphaSpec, "control-pressed-opacity", composer, 3072, 20);
        // The graphics block is built from the two animated holders and rebuilt when
        // composer.changed reports either one changed.
        boolean layerInvalid = composer.changed(scale) | composer.changed(alpha);
        Object rememberedLayer = composer.rememberedValue();
        if (layerInvalid || rememberedLayer == empty) {
            rememberedLayer = new PressGraphicsBlock(9, scale, alpha);
            composer.updateRememberedValue(rememberedLayer);
        }
        return GraphicsModifiers.graphicsLayer(modifier, (Function1) rememberedLayer);
    }
}
