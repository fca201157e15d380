/*
 * Composable body for a share settings panel, invoked by Compose with a composer and change flags.
 * It emits a padded column holding a title, a flow row of share actions, a divider, an expiry
 * section, a download-count row, a toggle row and a full-width link field. The captured states and
 * counters are read for display and handed, with the coroutine scope, mutex and cloud client, to
 * child lambdas and remembered change callbacks. Edits therefore flow through those callbacks into
 * the same objects the fields read on the next composition.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

/**
 * Every field is final and set once in the constructor.
 */
public final class ShareSettingsContent implements Function2 {
    /**
     * Holds the link text shown in, and edited through, the full-width field at the bottom, and
     * must hold a String.
     */
    public final MutableState linkState;
    public final MutableState 价;
    public final UnitCounter 着色器;
    /**
     * Its int value fills the download-count field.
     */
    public final UnitCounter 输入框组件;
    /**
     * Read as a Boolean to set the toggle switch, so it must hold a Boolean value.
     */
    public final MutableState 状态;
    public final CoroutineScope coroutineScope;
    /**
     * Passed to the expiry options and to every change callback; it is not locked in this class.
     */
    public final Mutex actionHandler;
    public final CloudClient shareLauncher;
    public final Function0 onCopy;
    public final Function0 onShare;
    /**
     * Only forwarded to the share actions row and not read here.
     */
    public final MutableState passwordState;

    public ShareSettingsContent(
            MutableState linkState,
            MutableState 价,
            UnitCounter 着色器,
            UnitCounter 输入框组件,
            MutableState 状态,
            CoroutineScope coroutineScope,
            Mutex actionHandler,
            CloudClient shareLauncher,
            Function0 onCopy,
            Function0 onShare,
            MutableState passwordState) {
        this.linkState = linkState;
        this.价 = 价;
        this.着色器 = 着色器;
        this.输入框组件 = 输入框组件;
        this.状态 = 状态;
        this.coroutineScope = coroutineScope;
        this.actionHandler = actionHandler;
        this.shareLauncher = shareLauncher;
        this.onCopy = onCopy;
        this.onShare = onShare;
        this.passwordState = passwordState;
    }

    @Override
    public final Object invoke(Object rawComposer, Object rawFlags) {
        Composer composer = (Composer) rawComposer;
        // rawFlags must be an Integer; its low two bits carry the change state Compose passes in.
        int i = ((Integer) rawFlags).intValue();
        // A low-bit value of 2 means no parameter changed, so if the composer also allows
        // skipping, the earlier output is kept through skipToGroupEnd; any other value, or a
        // composer that cannot skip, recomposes the panel.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            // Outer column with 24 padding on every side, 12 spacing between children and start
            // alignment.
            Modifier padded = ComposeForwarding.paddingAll(Modifier.Companion, 24.0F);
            Arrangement.HorizontalOrVertical shape12 = ComposeForwarding.spacedBy(12.0F);
            Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
            MeasurePolicy rememberedShape = ColumnKt.columnMeasurePolicy(shape12, startAlignment, composer, 0);
            // The key hash and local map are read before startReusableNode and applied to the node
            // right after it, the same sequence used for each of the four nodes below.
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, padded);
            // One constructor is reused for all four nodes emitted in this body.
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            // The four startReusableNode calls pair with the four endNode calls; this outer
            // column's pair closes only after the link field.
            composer.startReusableNode();
            // On first composition a new layout node is created; on recomposition the existing
            // node is reused.
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // Measure policy, composition locals, key hash and modifier are written in the same
            // order for every node.
            ComposeForwarding.setNodeValue(composer, rememberedShape, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeForwarding.setNodeValue(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Integer keyHashValue = Integer.valueOf(keyHash);
            ComposeForwarding.setKeyHash(composer, keyHashValue, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeForwarding.setNodeValue(composer, modifier, ComposeUiNode.Companion.getSetModifier());
            // Title, meaning share settings, in the theme's titleMedium style from the local
            // typography.
            ComposeForwarding.text("分享设置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((Typography) composer.consume(TypographyKt.getLocalTypography())).getTitleMedium(), composer, 6, 0, 131070);
            // Share actions row; the key given to rememberComposableLambda must stay the same so
            // recomposition finds the same lambda slot.
            ComposeForwarding.flowRow(null, ComposeForwarding.spacedBy(12.0F), null, null, 0, 0, ComposableLambdaKt.rememberComposableLambda(-597880033, true, new ShareActionsContent(this.onCopy, this.onShare, this.passwordState, 2), composer, 54), composer, 1572864, 61);
            // Divider between the actions and the settings that follow.
            ComposeForwarding.horizontalDivider(null, 0.0f, 0L, composer, 0, 7);
            // Inner expiry column, spaced 4 apart and reusing the outer start alignment.
            Arrangement.HorizontalOrVertical borderShape = ComposeForwarding.spacedBy(4.0F);
            MeasurePolicy rememberedShape2 = ColumnKt.columnMeasurePolicy(borderShape, startAlignment, composer, 0);
            int keyHash2 = composer.getCompoundKeyHash();
            CompositionLocalMap localMap2 = composer.getCurrentCompositionLocalMap();
            Modifier modifier2 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeForwarding.setNodeValue(composer, rememberedShape2, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeForwarding.setNodeValue(composer, localMap2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeForwarding.setKeyHash(composer, keyHash2, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeForwarding.setNodeValue(composer, modifier2, ComposeUiNode.Companion.getSetModifier());
            // Label meaning validity period, tinted with the scheme's onSurfaceVariant color like
            // the count label below.
            ComposeForwarding.text("有效期", null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
            // The expiry choices receive every captured state plus the mutex, cloud client and
            // scope, so they work on the same objects the fields below read.
            ComposeForwarding.flowRow(null, ComposeForwarding.spacedBy(8.0F), null, null, 0, 0, ComposableLambdaKt.rememberComposableLambda(1249678825, true, new ExpiryOptionsContent(this.价, this.状态, this.linkState, this.actionHandler, this.着色器, this.输入框组件, this.shareLauncher, this.coroutineScope), composer, 54), composer, 1572864, 61);
            // Closes the expiry column; the following rows are children of the outer column again.
            composer.endNode();
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            Arrangement.Horizontal startArrangement = Arrangement.INSTANCE.getStart();
            // Both rows below share this start arrangement and vertical centering.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
            int keyHash3 = composer.getCompoundKeyHash();
            CompositionLocalMap localMap3 = composer.getCurrentCompositionLocalMap();
            Modifier modifier3 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeForwarding.setNodeValue(composer, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeForwarding.setNodeValue(composer, localMap3, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeForwarding.setKeyHash(composer, keyHash3, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeForwarding.setNodeValue(composer, modifier3, ComposeUiNode.Companion.getSetModifier());
            // Label meaning maximum download count, fixed at 96 wide beside a 120-wide count
            // field.
            ComposeForwarding.text("最大下载次数", ComposeForwarding.width(Modifier.Companion, 96.0F), ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 54, 0, 262136);
            // The field shows the counter's integer as text; a value of 5 becomes "5".
            String countText = String.valueOf(this.输入框组件.getIntValue());
            // Bitwise or, not ||, so every changed call runs; each records its argument in a
            // composer slot, and short-circuiting would skip calls and shift the slots read later.
            boolean countChanged = composer.changed(this.输入框组件) | composer.changed(this.价) | composer.changed(this.着色器) | composer.changed(this.状态) | composer.changed(this.linkState) | composer.changedInstance(this.coroutineScope) | composer.changedInstance(this.actionHandler) | composer.changedInstance(this.shareLauncher);
            Object next = composer.rememberedValue();
            // The callback is rebuilt only when a captured object changed or nothing was
            // remembered yet; otherwise the stored instance is reused and keeps its identity
            // across compositions.
            if (countChanged || next == Composer.Companion.getEmpty()) {
                next = new ShareSettingChange(this.价, this.状态, this.linkState, this.actionHandler, this.输入框组件, this.着色器, this.shareLauncher, this.coroutineScope);
                composer.updateRememberedValue(next);
            }
            // The shown text comes from 输入框组件 on each composition, so an edit stays visible only
            // if the callback updates that counter.
            ComposeForwarding.textField(countText, (Function1) next, ComposeForwarding.width(Modifier.Companion, 120.0F), false, null, null, null, null, null, null, null, false, 0, 0, null, null, composer, 384, 0, 0, 8388600);
            // Ends the download-count row.
            composer.endNode();
            MeasurePolicy rowPolicy2 = RowKt.rowMeasurePolicy(startArrangement, centerVertically, composer, 48);
            int keyHash4 = composer.getCompoundKeyHash();
            CompositionLocalMap localMap4 = composer.getCurrentCompositionLocalMap();
            Modifier modifier4 = ComposedModifierKt.materializeModifier(composer, Modifier.Companion);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeForwarding.setNodeValue(composer, rowPolicy2, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeForwarding.setNodeValue(composer, localMap4, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeForwarding.setKeyHash(composer, keyHash4, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposeForwarding.setNodeValue(composer, modifier4, ComposeUiNode.Companion.getSetModifier());
            // The switch is on exactly when 状态 holds true.
            boolean burnAfterReading = ((Boolean) this.状态.getValue()).booleanValue();
            // Same change check as the count field with 状态 listed first; the sequence of changed
            // calls must stay fixed from one composition to the next.
            boolean toggleChanged = composer.changed(this.状态) | composer.changed(this.价) | composer.changed(this.着色器) | composer.changed(this.输入框组件) | composer.changed(this.linkState) | composer.changedInstance(this.coroutineScope) | composer.changedInstance(this.actionHandler) | composer.changedInstance(this.shareLauncher);
            Object next2 = composer.rememberedValue();
            if (toggleChanged || next2 == Composer.Companion.getEmpty()) {
                // A separate remembered slot keeps this toggle callback apart from the count and
                // link callbacks, so the three rememberedValue reads must keep their order.
                next2 = new ShareSettingChange(1, this.状态, this.价, this.linkState, this.actionHandler, this.着色器, this.输入框组件, this.shareLauncher, this.coroutineScope);
                composer.updateRememberedValue(next2);
            }
            ComposeForwarding.toggleSwitch(burnAfterReading, (Function1) next2, null, false, null, composer, 0);
            // Label meaning burn after reading, destroyed after one download.
            ComposeForwarding.text("阅后即焚（下载一次后销毁）", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
            // Ends the toggle row.
            composer.endNode();
            // linkState must hold a String, or this cast throws ClassCastException.
            String linkText = (String) this.linkState.getValue();
            boolean linkChanged = composer.changed(this.linkState) | composer.changed(this.价) | composer.changed(this.着色器) | composer.changed(this.输入框组件) | composer.changed(this.状态) | composer.changedInstance(this.coroutineScope) | composer.changedInstance(this.actionHandler) | composer.changedInstance(this.shareLauncher);
            Object next3 = composer.rememberedValue();
            if (linkChanged || next3 == Composer.Companion.getEmpty()) {
                next3 = new ShareSettingChange(2, this.linkState, this.价, this.状态, this.actionHandler, this.着色器, this.输入框组件, this.shareLauncher, this.coroutineScope);
                composer.updateRememberedValue(next3);
            }
            // The link field spans the full width and uses the shared TextFieldOptions.preset.
            ComposeForwarding.textField(linkText, (Function1) next3, SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), false, null, TextFieldOptions.preset, null, null, null, null, null, false, 0, 0, null, null, composer, 1573248, 0, 0, 8388536);
            // Closes the outer column opened at the top of the body.
            composer.endNode();
        } else {
            // Skipping leaves the panel emitted earlier in place.
            composer.skipToGroupEnd();
        }
        // Unit is returned on both paths because Function2 must return an Object.
        return Unit.INSTANCE;
    }
}
