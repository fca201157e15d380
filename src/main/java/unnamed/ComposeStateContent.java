/*
 * A Compose content lambda that draws one clickable card Surface inside a ColumnScope. invoke
 * skips its body when no input changed and the composer is skipping. Otherwise it builds a
 * semantics modifier from a remembered ValueChangeCallback on expandedState. It also builds a
 * combinedClickable modifier from onDismiss and a remembered ContentBuilder action. The container
 * colour is picked from expandedState, and the inner content is handed to ContentLambda.
 * Constructor fields are captured once; the remembered objects are recreated only when their keyed
 * inputs change.
 */
package unnamed;

import android.view.View;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.semantics.SemanticsModifierKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

/**
 * Invoked as (scope, composer, changed bits), the shape Compose uses for a composable lambda with
 * a ColumnScope receiver.
 */
public final class ComposeStateContent implements Function3 {

    /**
     * Read as a Boolean to choose the card colour; also passed to the semantics callback and to
     * the inner content.
     */
    public final MutableState expandedState;
    public final MutableInteractionSource pageState;
    public final CoroutineScope coroutineScope;
    public final CollectFlow dataSource;
    public final NotificationDetail analytics;
    public final ScrollState router;
    public final View anchorView;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final String title;
    public final String message;
    public final boolean dismissible;
    public final String tag;

    /**
     * Stores each argument as-is; parameter names differ from field names, so match them by
     * position.
     */
    public ComposeStateContent(MutableState animatedFloatState, MutableInteractionSource handler2, CoroutineScope coroutineScope, CollectFlow processor2, NotificationDetail revisionItem, ScrollState screenRouter, View view, Function0 onDismiss, Function0 onConfirm,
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
        final ColumnScope contentScope = (ColumnScope) scope;
        final Composer composer2 = (Composer) composer;
        final int intValue = (Integer) bitmask;
        contentScope.getClass();
        // The body is skipped only when the 0x11 bits equal 0x10 and the composer reports
        // skipping.
        if ((intValue & 0x11) != 0x10 || !composer2.getSkipping()) {
            final Modifier baseModifier = ComposeForwarding.paddingHV(Modifier.Companion, 0.0F, 1.0F);
            final MutableState expanded = this.expandedState;
            boolean changed = composer2.changed(expanded);
            Object rememberedValue = composer2.rememberedValue();
            final Object empty = Composer.Companion.getEmpty();
            // The Empty sentinel marks first composition, so the callback is created then and
            // again whenever expanded changes.
            if (changed || rememberedValue == empty) {
                rememberedValue = new ValueChangeCallback(expanded, 1);
                composer2.updateRememberedValue(rememberedValue);
            }
            final Modifier modifier = SemanticsModifierKt.semantics(baseModifier, false, (Function1) rememberedValue);
            final MutableInteractionSource pageState = this.pageState;
            final Modifier modifier2 = modifier;
            final androidx.compose.foundation.Indication spec = ComposeForwarding.ripple();
            final int contentHolder = 0;
            final CoroutineScope coroutineScope = this.coroutineScope;
            // Each input is compared by instance and the results are OR-ed, so a change in any one
            // of the five rebuilds the ContentBuilder.
            changed = composer2.changedInstance(coroutineScope);
            final CollectFlow dataSource = this.dataSource;
            changed |= composer2.changedInstance(dataSource);
            final NotificationDetail analytics = this.analytics;
            changed |= composer2.changedInstance(analytics);
            final ScrollState router = this.router;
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
            Modifier clickModifier;
            if (spec != null) {
                clickModifier = ComposeForwarding.combinedClickable(Modifier.Companion, spec, pageState, contentHolder, onDismiss, rememberedValue3);
            }
            else if (spec == null) {
                clickModifier = ComposeForwarding.combinedClickable(Modifier.Companion, null, pageState, contentHolder, onDismiss, rememberedValue3);
            }
            else {
                final Modifier root = Modifier.Companion;
                if (pageState != null) {
                    clickModifier = ComposeForwarding.combinedClickable(root, spec, pageState, contentHolder, onDismiss, rememberedValue3);
                }
                else {
                    clickModifier = ComposeForwarding.combinedClickable(root, spec, null, contentHolder, onDismiss, rememberedValue3);
                }
            }
            // The semantics modifier comes first in the chain, with the click handling appended
            // after it.
            final Modifier placement = modifier2.then(clickModifier);
            final Shape colors = NotificationDetailPartsKt.getDetailCardShape();
            long color;
            if ((Boolean) expanded.getValue()) {
                // Each branch opens its own replace group with a distinct key so the composer can
                // tell which colour path ran; both branches close at the shared endReplaceGroup.
                composer2.startReplaceGroup(-2076035095);
                color = ComposeForwarding.secondaryContainer((ColorScheme) composer2.consume(ColorSchemeKt.getLocalColorScheme()));
            }
            else {
                composer2.startReplaceGroup(-2076033568);
                color = ComposeForwarding.surfaceVariant((ColorScheme) composer2.consume(ColorSchemeKt.getLocalColorScheme()));
            }
            composer2.endReplaceGroup();
            // The card uses the detail card shape and the chosen colour. Its content is wrapped by
            // rememberComposableLambda so the same lambda instance is reused across
            // recompositions.
            ComposeForwarding.surface(placement, colors, color, 0L, 0.0f, 0.0f, null,
                    (Function2) ComposableLambdaKt.rememberComposableLambda(-1538009964, true, new ContentLambda(coroutineScope, dataSource, analytics, this.onConfirm, expanded,
                            this.title, this.message, this.dismissible, this.tag), composer2, 54),
                    composer2, 12582960, 120);
        }
        else {
            // Keeps the previous output of this group when nothing needs recomposing.
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
