package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Composable body for the share settings panel: a titled actions card, then an expiry section, a
 * max-download-count row, a burn-after-reading row and a link field.
 */
public final class ShareSettingsContent implements Function2 {
    public final StateHolder linkState;
    public final StateHolder 价;
    public final ProgressCallback 着色器;
    public final ProgressCallback 输入框组件;
    public final StateHolder 状态;
    public final CoroutineScope coroutineScope;
    public final ActionHandler actionHandler;
    public final ShareLauncher shareLauncher;
    public final ActionCallback onCopy;
    public final ActionCallback onShare;
    public final StateHolder passwordState;

    public ShareSettingsContent(
            StateHolder linkState,
            StateHolder 价,
            ProgressCallback 着色器,
            ProgressCallback 输入框组件,
            StateHolder 状态,
            CoroutineScope coroutineScope,
            ActionHandler actionHandler,
            ShareLauncher shareLauncher,
            ActionCallback onCopy,
            ActionCallback onShare,
            StateHolder passwordState) {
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
        UiComposer composer = (UiComposer) rawComposer;
        int i = ((Integer) rawFlags).intValue();
        // Bit 0 of the flags says whether this call must run; when bits 0 and 1 equal 2, nothing
        // changed and the whole group is skipped.
        if (composer.shouldExecute(i & 1, (i & 3) != 2)) {
            UiModifier padded = ModifierFactory.padding(EmptyModifier.INSTANCE, 24.0F);
            RoundedShape shape12 = new RoundedShape(12.0F, new CornerSpec(1));
            HorizontalAlignment startAlignment = Alignments.start;
            RememberedShape rememberedShape = ColumnPolicies.measurePolicy(shape12, startAlignment, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap localMap = composer.currentLocalMap();
            UiModifier modifier = ModifierMaterializer.materialize(composer, padded);
            NodeConstructor nodeConstructor = NodeOps.constructor;
            composer.startReusableNode();
            // A node is created only on the first composition; on recomposition the existing node
            // is reused, so the setters below must run in both branches.
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            // Measure policy, locals, key hash, update hook and modifier are applied in the same
            // order for every node here; keep that order when adding nodes.
            NodeUpdater.set(composer, rememberedShape, NodeOps.setMeasurePolicy);
            NodeUpdater.set(composer, localMap, NodeOps.setLocalMap);
            Integer keyHashValue = Integer.valueOf(keyHash);
            NodeUpdater.setKey(composer, keyHashValue, NodeOps.setKeyHash);
            NodeUpdater.update(composer, NodeOps.onUpdate);
            NodeUpdater.set(composer, modifier, NodeOps.setModifier);
            Texts.text("分享设置", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((TypographySet) composer.consume(TypographyLocals.current)).title, composer, 6, 0, 131070);
            // The actions card gets only the copy and share callbacks and the password state, so
            // changes to the other fields do not reach it.
            ColumnLayouts.column(null, new RoundedShape(12.0F, new CornerSpec(1)), null, null, 0, 0, ComposableLambdas.create(-597880033, new ShareActionsContent(this.onCopy, this.onShare, this.passwordState, 2), composer), composer, 1572864, 61);
            Dividers.divider(null, 0.0f, 0L, composer, 0, 7);
            RoundedShape borderShape = new RoundedShape(4.0F, new CornerSpec(1));
            RememberedShape rememberedShape2 = ColumnPolicies.measurePolicy(borderShape, startAlignment, composer, 0);
            int keyHash2 = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap localMap2 = composer.currentLocalMap();
            UiModifier modifier2 = ModifierMaterializer.materialize(composer, EmptyModifier.INSTANCE);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, rememberedShape2, NodeOps.setMeasurePolicy);
            NodeUpdater.set(composer, localMap2, NodeOps.setLocalMap);
            ComposeHelpers.updateKeyHash(keyHash2, composer, NodeOps.setKeyHash, composer, NodeOps.onUpdate);
            NodeUpdater.set(composer, modifier2, NodeOps.setModifier);
            Texts.text("有效期", null, ((ColorPalette) composer.consume(ColorLocals.current)).secondaryText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
            // The expiry options receive every setting state plus the scope, handler and launcher,
            // so a choice there can act on the other settings too.
            ColumnLayouts.column(null, new RoundedShape(8.0F, new CornerSpec(1)), null, null, 0, 0, ComposableLambdas.create(1249678825, new ExpiryOptionsContent(this.价, this.状态, this.linkState, this.actionHandler, this.着色器, this.输入框组件, this.shareLauncher, this.coroutineScope), composer), composer, 1572864, 61);
            // Closes the column that holds the expiry label and options; the two rows below are
            // siblings of it, not children.
            composer.end(true);
            VerticalAlignment centerVertically = Alignments.centerVertically;
            HorizontalArrangement startArrangement = Arrangements.start;
            RowMeasurePolicy rowPolicy = RowPolicies.measurePolicy(startArrangement, centerVertically, composer, 48);
            int keyHash3 = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap localMap3 = composer.currentLocalMap();
            UiModifier modifier3 = ModifierMaterializer.materialize(composer, EmptyModifier.INSTANCE);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, rowPolicy, NodeOps.setMeasurePolicy);
            NodeUpdater.set(composer, localMap3, NodeOps.setLocalMap);
            ComposeHelpers.updateKeyHash(keyHash3, composer, NodeOps.setKeyHash, composer, NodeOps.onUpdate);
            NodeUpdater.set(composer, modifier3, NodeOps.setModifier);
            Texts.text("最大下载次数", SizeModifiers.width(EmptyModifier.INSTANCE, 96.0F), ((ColorPalette) composer.consume(ColorLocals.current)).secondaryText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 54, 0, 262136);
            // The field shows the current count as decimal text, so a count of 5 shows as "5".
            String countText = String.valueOf(this.输入框组件.getIntValue());
            // The non-short-circuit or makes every changed call run, so each one records its slot
            // on every pass whatever the earlier results.
            boolean countChanged = composer.changed(this.输入框组件) | composer.changed(this.价) | composer.changed(this.着色器) | composer.changed(this.状态) | composer.changed(this.linkState) | composer.changedInstance(this.coroutineScope) | composer.changedInstance(this.actionHandler) | composer.changedInstance(this.shareLauncher);
            Object next = composer.rememberedValue();
            // The change handler is rebuilt only when one of its captured values changed or
            // nothing is stored yet, so recomposition keeps the same instance.
            if (countChanged || next == ComposerSentinels.EMPTY) {
                next = new ShareSettingChange(this.价, this.状态, this.linkState, this.actionHandler, this.输入框组件, this.着色器, this.shareLauncher, this.coroutineScope);
                composer.updateRememberedValue(next);
            }
            TextFields.textField(countText, (Function1) next, SizeModifiers.width(EmptyModifier.INSTANCE, 120.0F), false, null, null, null, null, null, null, false, 0, 0, null, null, composer, 384, 0, 0, 8388600);
            composer.end(true);
            RowMeasurePolicy rowPolicy2 = RowPolicies.measurePolicy(startArrangement, centerVertically, composer, 48);
            int keyHash4 = Long.hashCode(composer.compoundKeyHash);
            LocalValueMap localMap4 = composer.currentLocalMap();
            UiModifier modifier4 = ModifierMaterializer.materialize(composer, EmptyModifier.INSTANCE);
            composer.startReusableNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater.set(composer, rowPolicy2, NodeOps.setMeasurePolicy);
            NodeUpdater.set(composer, localMap4, NodeOps.setLocalMap);
            ComposeHelpers.updateKeyHash(keyHash4, composer, NodeOps.setKeyHash, composer, NodeOps.onUpdate);
            NodeUpdater.set(composer, modifier4, NodeOps.setModifier);
            // Read directly as a Boolean; the state is expected to always hold a non-null Boolean.
            boolean burnAfterReading = ((Boolean) this.状态.getValue()).booleanValue();
            boolean toggleChanged = composer.changed(this.状态) | composer.changed(this.价) | composer.changed(this.着色器) | composer.changed(this.输入框组件) | composer.changed(this.linkState) | composer.changedInstance(this.coroutineScope) | composer.changedInstance(this.actionHandler) | composer.changedInstance(this.shareLauncher);
            Object next2 = composer.rememberedValue();
            if (toggleChanged || next2 == ComposerSentinels.EMPTY) {
                // The leading 1 selects the toggle variant of the handler; 2 below selects the
                // link variant, and the count handler uses the constructor without it.
                next2 = new ShareSettingChange(1, this.状态, this.价, this.linkState, this.actionHandler, this.着色器, this.输入框组件, this.shareLauncher, this.coroutineScope);
                composer.updateRememberedValue(next2);
            }
            Switches.toggle(burnAfterReading, (Function1) next2, null, false, null, composer, 0);
            Texts.text("阅后即焚（下载一次后销毁）", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
            composer.end(true);
            // Cast to String; the link state is expected to hold text.
            String linkText = (String) this.linkState.getValue();
            boolean linkChanged = composer.changed(this.linkState) | composer.changed(this.价) | composer.changed(this.着色器) | composer.changed(this.输入框组件) | composer.changed(this.状态) | composer.changedInstance(this.coroutineScope) | composer.changedInstance(this.actionHandler) | composer.changedInstance(this.shareLauncher);
            Object next3 = composer.rememberedValue();
            if (linkChanged || next3 == ComposerSentinels.EMPTY) {
                next3 = new ShareSettingChange(2, this.linkState, this.价, this.状态, this.actionHandler, this.着色器, this.输入框组件, this.shareLauncher, this.coroutineScope);
                composer.updateRememberedValue(next3);
            }
            TextFields.textField(linkText, (Function1) next3, SizeModifiers.fillWidth, false, null, TextFieldOptions.preset, null, null, null, null, false, 0, 0, null, null, composer, 1573248, 0, 0, 8388536);
            composer.end(true);
        } else {
            // Skipping keeps the nodes from the previous composition unchanged.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
