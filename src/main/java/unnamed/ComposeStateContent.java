package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class ComposeStateContent implements ComposeFunction3 {

    public final AnimatedFloatState expandedState;
    public final Handler2 pageState;
    public final CoroutineScope coroutineScope;
    public final Processor2 dataSource;
    public final RevisionItem analytics;
    public final ScreenRouter router;
    public final View anchorView;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final String title;
    public final String message;
    public final boolean dismissible;
    public final String tag;

    public ComposeStateContent(AnimatedFloatState animatedFloatState, Handler2 handler2, CoroutineScope coroutineScope, Processor2 processor2, RevisionItem revisionItem, ScreenRouter screenRouter, View view, Function0 onDismiss, Function0 onConfirm,
                       String title, String message, boolean dismissible, String tag) {
        this.expandedState = animatedFloatState;
        this.pageState = handler2;
        this.coroutineScope = coroutineScope;
        this.dataSource = processor2;
        this.analytics = revisionItem;
        this.router = screenRouter;
        this.anchorView = view;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.title = title;
        this.message = message;
        this.dismissible = dismissible;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object bitmask) {
        final ContentScope contentScope = (ContentScope) scope;
        final UiComposer composer2 = (UiComposer) composer;
        final int intValue = (Integer) bitmask;
        contentScope.getClass();
        if (composer2.shouldExecute(intValue & 0x1, (intValue & 0x11) != 0x10)) {
            final UiModifier baseModifier = ModifierBuilders.applyBounds(EmptyModifier.INSTANCE, 0.0F, 1.0F, 1);
            final AnimatedFloatState expanded = this.expandedState;
            boolean changed = composer2.changed(expanded);
            Object rememberedValue = composer2.rememberedValue();
            final SlotMarker empty = EmptyMarker.VALUE;
            if (changed || rememberedValue == empty) {
                rememberedValue = new ValueChangeCallback(expanded, 1);
                composer2.updateRememberedValue(rememberedValue);
            }
            final UiModifier modifier = SemanticsModifiers.withSemantics(baseModifier, false, (Function1) rememberedValue);
            final Handler2 pageState = this.pageState;
            final UiModifier modifier2 = ModifierFactory.bindState(modifier, pageState, composer2, 384, 0);
            final AnimationSpec2 spec = AnimationSpecFactory.create(0.0F, 7, 0L, false);
            final Pending contentHolder = new Pending(0);
            final CoroutineScope coroutineScope = this.coroutineScope;
            changed = composer2.changedInstance(coroutineScope);
            final Processor2 dataSource = this.dataSource;
            changed |= composer2.changedInstance(dataSource);
            final RevisionItem analytics = this.analytics;
            changed |= composer2.changedInstance(analytics);
            final ScreenRouter router = this.router;
            changed |= composer2.changedInstance(router);
            final View anchorView = this.anchorView;
            changed |= composer2.changedInstance(anchorView);
            Object rememberedValue2 = composer2.rememberedValue();
            if (changed || rememberedValue2 == empty) {
                rememberedValue2 = new ContentBuilder(coroutineScope, router, anchorView, dataSource, analytics, 0);
                composer2.updateRememberedValue(rememberedValue2);
            }
            final Function0 rememberedValue3 = (Function0) rememberedValue2;
            final Function0 onDismiss = this.onDismiss;
            UiModifier clickModifier;
            if (spec != null) {
                clickModifier = new ClickHandlerModifier(spec, pageState, contentHolder, onDismiss, rememberedValue3);
            }
            else if (spec == null) {
                clickModifier = new ClickHandlerModifier(null, pageState, contentHolder, onDismiss, rememberedValue3);
            }
            else {
                final ModifierRoot root = ModifierRoot.INSTANCE;
                if (pageState != null) {
                    clickModifier = IndicationHelper.indication(root, pageState, spec)
                            .then(new ClickHandlerModifier(null, pageState, contentHolder, onDismiss, rememberedValue3));
                }
                else {
                    final ComposedClickFactory factory = new ComposedClickFactory(spec, contentHolder, onDismiss, rememberedValue3, 0);
                    clickModifier = ComposedModifiers.composed(root, NoInspectorInfo.INSTANCE, factory);
                }
            }
            final UiModifier placement = modifier2.then(clickModifier);
            final ColorsSpec colors = ColorDefaults.DEFAULT;
            long color;
            if ((Boolean) expanded.getValue()) {
                composer2.startReplaceGroup(-2076035095);
                color = ((ThemeColors) composer2.consume(ColorKey.CURRENT)).activeColor;
            }
            else {
                composer2.startReplaceGroup(-2076033568);
                color = ((ThemeColors) composer2.consume(ColorKey.CURRENT)).inactiveColor;
            }
            composer2.endGroup(false);
            SurfaceFactory.draw(placement, colors, color, 0L, 0.0f, 0.0f, null,
                    RequestUtils.wrap(-1538009964, new ContentLambda(coroutineScope, dataSource, analytics, this.onConfirm, expanded,
                            this.title, this.message, this.dismissible, this.tag), composer2),
                    composer2, 12582960, 120);
        }
        else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
