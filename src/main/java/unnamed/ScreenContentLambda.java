/*
 * Composable content lambda with three layouts, chosen by kind and each set by its own
 * constructor. Kind 0 emits a padded column holding a title, a FlowRow of RetentionChips, a row
 * with a weighted text and a Switch bound to the processor's pinned-only value, and a row with a
 * TextButton running PurgeConfirm and a PrimaryButton that toggles a dialog state. Kind 1 wraps a
 * RuleEditor in a SectionCard. Kind 2 draws an OutlinedButton that runs FavoriteClick and is
 * disabled while the processor reports the revision pending. Each branch skips its body when the
 * composer allows it.
 */
package unnamed;

import android.view.View;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.SwitchKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenContentLambda implements Function3 {
    /**
     * Set only by the constructors, to 0, 1 or 2. invoke treats any value other than 0 or 1 as
     * kind 2.
     */
    public final int kind;
    /**
     * The six Object fields hold different types depending on kind, so their names do not describe
     * their contents. invoke casts them back by kind, so each constructor and its case must agree
     * on which value sits in which field.
     */
    public final Object items;
    public final CoroutineScope scope;
    public final Object stateA;
    public final Object callbackA;
    public final Object stateB;
    public final Object stateC;

    /**
     * Kind 0: stateA is the processor, stateB the MutableIntState given to the chips and both
     * callbacks, items the chip list, stateC the Function1 given to RetentionChips, and callbackA
     * the dialog state that EditorToggle flips.
     */
    public ScreenContentLambda(CollectFlow stateA, MutableIntState stateB, CoroutineScope scope, List items, Function1 stateC, MutableState callbackA) {
        this.kind = 0;
        this.stateA = stateA;
        this.stateB = stateB;
        this.scope = scope;
        this.items = items;
        this.stateC = stateC;
        this.callbackA = callbackA;
    }

    /**
     * Kind 1: the list, scope, source and the three MutableStates go straight to RuleEditor, in
     * the order callbackA, stateB, stateC.
     */
    public ScreenContentLambda(List items, CoroutineScope scope, CollectFlow stateA, MutableState callbackA, MutableState stateB, MutableState stateC) {
        this.kind = 1;
        this.items = items;
        this.scope = scope;
        this.stateA = stateA;
        this.callbackA = callbackA;
        this.stateB = stateB;
        this.stateC = stateC;
    }

    /**
     * Kind 2: items holds a ScrollState and stateB the NotificationDetail revision. FavoriteClick
     * captures both, together with the view and the callback.
     */
    public ScreenContentLambda(CoroutineScope scope, CollectFlow stateA, NotificationDetail stateB, ScrollState items, View stateC, Function1 callbackA) {
        this.kind = 2;
        this.scope = scope;
        this.stateA = stateA;
        this.stateB = stateB;
        this.items = items;
        this.stateC = stateC;
        this.callbackA = callbackA;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object changedObject) {
        int kind = this.kind;
        // rememberedValue returns this sentinel when a slot holds nothing yet. Each remembered
        // callback below is built when it sees it.
        Object empty = Composer.Companion.getEmpty();
        Object callbackA = this.callbackA;
        Object stateC = this.stateC;
        Object items = this.items;
        Object stateB = this.stateB;
        Object stateA = this.stateA;
        switch (kind) {
            case 0: {
                CollectFlow processor = (CollectFlow) stateA;
                MutableIntState source = (MutableIntState) stateB;
                List list = (List) items;
                Function1 target = (Function1) stateC;
                MutableState dialogState = (MutableState) callbackA;
                ColumnScope columnScope = (ColumnScope) receiver;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) changedObject;
                // getClass only makes a null receiver throw. The ColumnScope is not used
                // otherwise.
                columnScope.getClass();
                // The body runs unless bits 0x11 of changed equal 16 and the composer allows
                // skipping. For example, changed 16 while skipping jumps to skipToGroupEnd, while
                // changed 17 or 0 always runs the body.
                if ((changed & 0x11) != 16 || !composer.getSkipping()) {
                    Modifier padded = ComposeForwarding.paddingAll(Modifier.Companion, 16.0F);
                    // The column places children at Start with spacedBy(8) between them. Its
                    // modifier adds paddingAll(16) on every side.
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeForwarding.spacedBy(8.0F), Alignment.Companion.getStart(), composer, 6);
                    int keyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier modifier = ComposedModifierKt.materializeModifier(composer, padded);
                    ComposeUiNode.Companion.getClass();
                    // This factory and the four setters fetched below are reused for the two rows,
                    // because every node here is built the same way.
                    Function0 factory = ComposeUiNode.Companion.getConstructor();
                    // Opening a node: while the composer is inserting, a new node is created,
                    // otherwise the existing one is reused. Its measure policy, locals, key hash
                    // and modifier are then set, in that order.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    Function2 setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeForwarding.setNodeValue(composer, columnPolicy, setPolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeForwarding.setNodeValue(composer, localMap, setLocalMap);
                    Integer boxedKeyHash = keyHash;
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeForwarding.setKeyHash(composer, boxedKeyHash, setKeyHash);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeForwarding.setNodeValue(composer, modifier, setModifier);
                    // The title uses the theme's titleMedium style, read from LocalTypography.
                    ComposeForwarding.text("", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                            ((Typography) composer.consume(TypographyKt.getLocalTypography())).getTitleMedium(), composer, 6, 0, 131070);
                    CoroutineScope scope = this.scope;
                    // The chips come from a RetentionChips lambda remembered under a fixed key. It
                    // receives the processor, the int state, the scope, the list and the target,
                    // with items spaced 8 apart.
                    FlowLayoutKt.FlowRow(null, ComposeForwarding.spacedBy(8.0F), null, 0, 0, null,
                            (Function3) ComposableLambdaKt.rememberComposableLambda(1091520865, true, new RetentionChips(processor, source, scope, list, target, 0), composer, 54), composer, 1572912, 61);
                    // Row with children centered vertically. Its node is opened like the column's
                    // and closed by the first endNode below, before the button row starts.
                    Alignment.Vertical rowAlignment = Alignment.Companion.getCenterVertically();
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), rowAlignment, composer, 48);
                    int rowKeyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier emptyModifier = Modifier.Companion;
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer, rowPolicy, setPolicy);
                    ComposeForwarding.setNodeValue(composer, rowLocalMap, setLocalMap);
                    ComposeForwarding.setKeyHash(composer, rowKeyHash, setKeyHash);
                    ComposeForwarding.setNodeValue(composer, rowModifier, setModifier);
                    // LayoutWeightElement(1, true) lets the text fill the width the Switch leaves
                    // free, which pushes the Switch to the row's end.
                    ComposeForwarding.text("", new LayoutWeightElement(1.0F, true), 0L, 0L, null, 0L, 0L, 0, false, 0,
                            0, null, composer, 6, 0, 262140);
                    // The Switch's checked state is read from the processor's pinned-only value
                    // during composition.
                    boolean checked = (Boolean) processor.getPinnedOnly().getValue();
                    // Using | rather than || makes all three changedInstance calls run every time,
                    // so the composer's reads stay in the same order on each pass.
                    boolean checkedChanged = composer.changedInstance(source) | composer.changedInstance(processor) | composer.changedInstance(scope);
                    // PinnedFirstSwitch is rebuilt only when source, processor or scope is a
                    // different instance, or when nothing is stored yet. Otherwise the stored
                    // callback is reused, so the Switch keeps receiving the same object.
                    Object onCheckedChange = composer.rememberedValue();
                    if (checkedChanged || onCheckedChange == empty) {
                        onCheckedChange = new PinnedFirstSwitch(0, processor, source, scope);
                        composer.updateRememberedValue(onCheckedChange);
                    }
                    SwitchKt.Switch(checked, (Function1) onCheckedChange, null, null, false, null, null, composer, 0, 124);
                    // Closes the row; the column stays open.
                    composer.endNode();
                    // Second row: buttons spaced 8 apart and aligned at the top.
                    MeasurePolicy buttonRowPolicy = RowKt.rowMeasurePolicy(ComposeForwarding.spacedBy(8.0F), Alignment.Companion.getTop(), composer, 6);
                    int buttonRowKeyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap buttonRowLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier buttonRowModifier = ComposedModifierKt.materializeModifier(composer, emptyModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer, buttonRowPolicy, setPolicy);
                    ComposeForwarding.setNodeValue(composer, buttonRowLocalMap, setLocalMap);
                    ComposeForwarding.setKeyHash(composer, buttonRowKeyHash, setKeyHash);
                    ComposeForwarding.setNodeValue(composer, buttonRowModifier, setModifier);
                    // Same three keys as the switch callback, checked again because this
                    // remembered slot is separate.
                    boolean confirmChanged = composer.changedInstance(source) | composer.changedInstance(processor) | composer.changedInstance(scope);
                    Object onConfirm = composer.rememberedValue();
                    if (confirmChanged || onConfirm == empty) {
                        onConfirm = new PurgeConfirm(processor, source, scope);
                        composer.updateRememberedValue(onConfirm);
                    }
                    // The confirm button runs PurgeConfirm and shows the HistoryLabels.ruleConfirm
                    // content.
                    ButtonKt.TextButton((Function0) onConfirm, null, false, null, null, null, null, null, null, (Function3) HistoryLabels.ruleConfirm, composer, 805306368, 510);
                    // This slot has no change keys, so EditorToggle is built on the first
                    // composition and kept afterwards, even if a different dialogState instance
                    // arrives.
                    Object onDismiss = composer.rememberedValue();
                    if (onDismiss == empty) {
                        onDismiss = new EditorToggle(dialogState, 6);
                        composer.updateRememberedValue(onDismiss);
                    }
                    Function0 dismiss = (Function0) onDismiss;
                    SignInContentKt.PrimaryButton((Function2) HistoryLabels.ruleEdit, dismiss, null, false, null, composer, 54, 28);
                    // These calls close the button row and then the column. Each of the three
                    // startReusableNode calls above is matched by exactly one endNode.
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Kind 1 only forwards the captured values into a RuleEditor lambda inside a
            // SectionCard. The receiver is only null-checked.
            case 1: {
                List list = (List) items;
                CollectFlow source = (CollectFlow) stateA;
                MutableState firstState = (MutableState) callbackA;
                MutableState secondState = (MutableState) stateB;
                MutableState thirdState = (MutableState) stateC;
                AnimatedVisibilityScope dialogScope = (AnimatedVisibilityScope) receiver;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) changedObject;
                dialogScope.getClass();
                if ((changed & 0x11) != 16 || !composer.getSkipping()) {
                    SignInContentKt.SectionCard(Modifier.Companion, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-896787458, true, new RuleEditor(list, this.scope, source, firstState, secondState, thirdState, 2), composer, 54), composer, 390);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Covers kind 2 and any other kind value.
            default: {
                CollectFlow processor = (CollectFlow) stateA;
                NotificationDetail revision = (NotificationDetail) stateB;
                ScrollState item = (ScrollState) items;
                View view = (View) stateC;
                Function1 callback = (Function1) callbackA;
                RowScope rowScope = (RowScope) receiver;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) changedObject;
                rowScope.getClass();
                if ((changed & 0x11) != 16 || !composer.getSkipping()) {
                    CoroutineScope scope = this.scope;
                    // FavoriteClick captures six values, so it is rebuilt whenever any of them is
                    // a different instance, or when nothing is stored yet.
                    boolean clickChanged = composer.changedInstance(scope) | composer.changedInstance(processor) | composer.changedInstance(revision) | composer.changedInstance(item) | composer.changedInstance(view) | composer.changedInstance(callback);
                    Object onClick = composer.rememberedValue();
                    if (clickChanged || onClick == empty) {
                        FavoriteClick click = new FavoriteClick(scope, item, view, callback, processor, revision, 0);
                        composer.updateRememberedValue(click);
                        onClick = click;
                    }
                    // The button is enabled only while processor.isPending(revision) is false. Its
                    // label comes from FavoriteLabel(revision, 0).
                    ButtonKt.OutlinedButton((Function0) onClick, null, !processor.isPending(revision), null, null, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(1636977277, true, new FavoriteLabel(revision, 0), composer, 54),
                            composer, 805306368, 506);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
