/*
 * Implements one Kotlin Function2 whose invoke runs one of fifteen numbered behaviours or a
 * fallback, chosen by switchId, using three values captured at construction. Most branches take a
 * Composer and an Integer of changed flags as the two call arguments and emit Compose UI directly.
 * They open layout nodes, apply measure policy, composition locals, key hash and modifier, emit
 * text and buttons, then close the nodes in reverse order. Other branches answer a WebView
 * file-chooser request, measure a row of equal-width tabs inside a SubcomposeMeasureScope, forward
 * a scroll step, or run a query. All four fields are final, so an instance keeps one behaviour and
 * one set of captures for its whole life.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import kotlin.collections.CollectionsKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.runtime.IntState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.activity.result.ActivityResultLauncher;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function3;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import uk.ralnetec.app.core.auth.AccountSnapshot;
import uk.ralnetec.app.task21.FinanceDirection;

/**
 * Shared holder for several composable and callback lambdas; {@code switchId} selects which one runs.
 */
public final class ComposeLambdaHolder implements Function2 {
    /**
     * Branch key read by invoke. Values 0 through 14 select a case, and any other value falls
     * through to the default query branch.
     */
    public final int switchId;
    /**
     * First captured value; its type depends on switchId. invoke casts it without checking, so a
     * constructor call with the wrong types fails only when invoke runs, with a
     * ClassCastException.
     */
    public final Object firstArg;
    /**
     * Second and third captures. Which argument lands here depends on the constructor overload,
     * because the overloads assign the fields in different orders.
     */
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * General constructor: stores the three values in call order and takes the branch key from n.
     */
    public ComposeLambdaHolder(Object object, Object object2, Object object3, int n) {
        switchId = n;
        firstArg = object;
        secondArg = object2;
        thirdArg = object3;
    }

    /**
     * Builds the case-4 notification-access card. The action goes to thirdArg, the context to
     * firstArg and the state to secondArg, matching the casts in case 4.
     */
    public ComposeLambdaHolder(Function0 function0, Context context, MutableState mutableState) {
        switchId = 4;
        thirdArg = function0;
        firstArg = context;
        secondArg = mutableState;
    }

    /**
     * Stores the values in call order with the composable function in thirdArg. The branch key
     * comes from n2; n is not read.
     */
    public ComposeLambdaHolder(Object object, Object object2, Function2 composableFunction, int n, int n2) {
        switchId = n2;
        firstArg = object;
        secondArg = object2;
        thirdArg = composableFunction;
    }

    /**
     * object2 goes to thirdArg and object3 to secondArg, the reverse of their order in the call,
     * and bl is not read. The branch key is n.
     */
    public ComposeLambdaHolder(int n, Object object, Object object2, Object object3, boolean bl) {
        switchId = n;
        firstArg = object;
        thirdArg = object2;
        secondArg = object3;
    }

    /**
     * Fixes the branch to 12. detail goes to firstArg and label to secondArg, and case 12 reads
     * them back from those same fields before passing label first; n is not read.
     */
    public ComposeLambdaHolder(String label, String detail, Function0 onClick, int n) {
        switchId = 12;
        secondArg = label;
        firstArg = detail;
        thirdArg = onClick;
    }

    /**
     * Dispatches on switchId; what both arguments and the result mean depends on the branch.
     * Composable branches expect a Composer and an Integer of changed flags and return Unit. Case
     * 9 returns the layout result, case 14 returns Boolean.TRUE, and the default returns whatever
     * the query produces.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        // Stays null until a branch assigns it. Case 11 returns it still null on the path that has
        // no matching connection label.
        Unit unit = null;
        // Sentinel that rememberedValue returns for a slot never written; the remember steps below
        // compare against it to detect first composition.
        Object empty = Composer.Companion.getEmpty();
        Modifier emptyModifier = Modifier.Companion;
        // Shared counter. Only case 9 advances it, as its tab-position loop index, and case 5
        // reads it while it is still 0.
        int index = 0;
        switch (switchId) {
            // Handles a WebView file-chooser request. object is the page's file-path callback and
            // object2 the chooser parameters. firstArg holds the pending callback, secondArg the
            // activity launcher, and thirdArg a state that holds an error handler.
            case 14: {
                MutableState mutableState = (MutableState) firstArg;
                ActivityResultLauncher fileChooserHandler = (ActivityResultLauncher) secondArg;
                MutableState errorHandlerState = (MutableState) thirdArg;
                ValueCallback filePathCallback = (ValueCallback) object;
                WebChromeClient.FileChooserParams fileChooserParams = (WebChromeClient.FileChooserParams) object2;
                // The state holds the callback of a request still waiting for an answer, or null
                // when none is waiting.
                ValueCallback valueCallback = (ValueCallback) mutableState.getValue();

                // Answers any earlier request still held with null before replacing it, so that
                // callback is not left without a reply.
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                // Stores the new callback so the code that receives the launcher's result can
                // answer it later.
                mutableState.setValue(filePathCallback);
                Object launchResult;
                // Creating the intent or launching it may throw, for example when no activity can
                // handle the chooser intent. The throwable is wrapped as a Kotlin Result failure
                // object instead of escaping invoke.
                try {
                    Intent intent = fileChooserParams.createIntent();
                    fileChooserHandler.launch(intent);
                    launchResult = Unit.INSTANCE;
                }
                catch (Throwable throwable) {
                    launchResult = ResultKt.createFailure(throwable);
                }
                // Any value other than Unit means the launch failed. The stored callback is
                // cleared and answered with null, and the handler held in thirdArg's state
                // receives a fixed message string.
                if (launchResult != Unit.INSTANCE) {
                    mutableState.setValue(null);
                    filePathCallback.onReceiveValue(null);
                    ((Function1) errorHandlerState.getValue())
                            .invoke("\u65e0\u6cd5\u6253\u5f00\u6587\u4ef6\u9009\u62e9\u5668\uff0c\u8bf7\u68c0\u67e5\u7cfb\u7edf\u6587\u4ef6\u5e94\u7528");
                }
                // Returns true in both outcomes, telling WebView the request was taken over; on
                // failure the callback has already been answered above.
                return Boolean.TRUE;
            }
            // Re-invokes Switches.switchRow with the captured modifier, state and content. Only
            // the Composer argument is used, and the changed flags are a fixed value passed
            // through updateChangedFlags.
            case 13: {
                Modifier modifier = (Modifier) firstArg;
                SwitchState switchState = (SwitchState) secondArg;
                ComposableLambda content = (ComposableLambda) thirdArg;
                Composer composer = (Composer) object;
                Switches.switchRow(modifier, switchState, (Function2) content, composer, RecomposeScopeImplKt.updateChangedFlags(391));
                return Unit.INSTANCE;
            }
            // Calls showNoticeButton with label first and detail second, both read back from the
            // fields the five-argument String constructor assigns.
            case 12: {
                String label = (String) secondArg;
                String detail = (String) firstArg;
                Function0 onClick = (Function0) thirdArg;
                Composer composer = (Composer) object;
                SettingsScreensKt.showNoticeButton(label, detail, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(55));
                return Unit.INSTANCE;
            }
            // Draws an account status column: display name, role, a spacer, and one
            // connection-status line with a style tag.
            case 11: {
                AccountSnapshot accountSnapshot = (AccountSnapshot) firstArg;
                ConnectionState connectionState = (ConnectionState) thirdArg;
                String offlineMessage = (String) secondArg;
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                // Compose skip rule: when the low two bits of changed equal 2 and the composer is
                // skipping, nothing changed and the whole group is skipped. Otherwise the content
                // is emitted again.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Modifier padded = ComposeForwarding.paddingAll(emptyModifier, 16.0F);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                    int keyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, padded);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // Opens a reusable layout node: a new node is created while inserting,
                    // otherwise the existing one is reused. The four setNodeValue calls that
                    // follow apply the measure policy, composition locals, key hash and modifier.
                    // The endNode below must close this node after its children; the same sequence
                    // recurs in the other drawing branches.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeForwarding.setNodeValue(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeForwarding.setNodeValue(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeForwarding.setNodeValue(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                    // Title line showing displayName in the titleLarge style of the current
                    // typography.
                    ComposeForwarding.text(accountSnapshot.displayName, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                            ((Typography) composer.consume(TypographyKt.getLocalTypography())).getTitleLarge(), composer, 0, 0, 131070);
                    String roleLabel = accountSnapshot.roleLabel;
                    // A blank roleLabel is replaced by a fixed default label. The line uses the
                    // onSurfaceVariant colour of the current colour scheme.
                    ComposeForwarding.text(StringsKt.isBlank(roleLabel) ? "\u666e\u901a\u7528\u6237" : roleLabel, null,
                            ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0,
                            false, 0, 0, null, composer, 0, 0, 262138);
                    SpacerKt.Spacer(ComposeForwarding.height(emptyModifier, 12.0F), composer, 0);
                    // Maps ordinals 0, 1 and 2 to three labels, and for ordinal 1 a non-blank
                    // offlineMessage replaces the fixed offline label. Any other ordinal goes to
                    // Errors.noWhenBranchMatched instead of emitting a status line.
                    int ordinal = connectionState.ordinal();
                    String statusText;
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                Errors.noWhenBranchMatched();
                                return unit;
                            }
                            statusText = "\u6b63\u5728\u6062\u590d\u8fde\u63a5";
                        } else {
                            statusText = StringsKt.isBlank(offlineMessage)
                                    ? "\u79bb\u7ebf\u6a21\u5f0f\uff0c\u767b\u5f55\u72b6\u6001\u5df2\u4fdd\u7559" : offlineMessage;
                        }
                    } else {
                        statusText = "\u8d26\u6237\u4e0e\u4e91\u7aef\u5df2\u8fde\u63a5";
                    }
                    // Only ONLINE gets the success style tag; every other connection state is
                    // tagged warning.
                    SettingsScreensKt.showLabeledText(statusText, connectionState == ConnectionState.ONLINE ? "success" : "warning", null, composer, 0, 4);
                    composer.endNode();
                }
                else {
                    composer.skipToGroupEnd();
                }
                unit = Unit.INSTANCE;
                return unit;
            }
            // Shows an option list whose selection callback is a wrapper kept across
            // recompositions.
            case 10: {
                OptionGroup optionGroup = (OptionGroup) firstArg;
                Function1 function1 = (Function1) secondArg;
                MutableState mutableState = (MutableState) thirdArg;
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // The wrapper is rebuilt only on first composition or when the function1
                    // instance changes. mutableState is not a key, so a different state object
                    // alone keeps the old wrapper.
                    boolean changedFn = composer.changedInstance(function1);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedFn || rememberedValue == empty) {
                        rememberedValue = new CallbackLambda(22, function1, mutableState);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    SettingsScreens.optionList(optionGroup, (Function1) rememberedValue, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Measure step for a row of equal-width tabs: the tabs slot is subcomposed, each tab
            // gets maxWidth divided by the tab count, and the row takes the height of the tallest
            // tab.
            case 9: {
                ComposableLambda tabsContent = (ComposableLambda) firstArg;
                Function2 divider = (Function2) secondArg;
                Function3 indicator = (Function3) thirdArg;
                SubcomposeMeasureScope scope = (SubcomposeMeasureScope) object;
                Constraints constraints = (Constraints) object2;
                int maxWidth = ComposeForwarding.maxWidth(constraints);
                // Subcomposes the tab content under the Tabs slot key so each tab becomes a
                // separate measurable child.
                List measurables = scope.subcompose(TabSlots.Tabs, (Function2) tabsContent);
                int size = measurables.size();
                IntHolder tabWidth = new IntHolder();
                if (size > 0) {
                    // Integer division drops the remainder: maxWidth 1000 with 3 tabs gives 333 px
                    // per tab, leaving 1 px unused. With no tabs the division is skipped and the
                    // holder keeps its initial value.
                    tabWidth.value = maxWidth / size;
                }
                // Tracks the largest max intrinsic height at the chosen tab width. For tab heights
                // 48, 56 and 40 the row height becomes 56.
                Number maxHeight = 0;
                int size2 = measurables.size();
                for (int j = 0; j < size2; j++) {
                    Measurable measurable = (Measurable) measurables.get(j);
                    int current = maxHeight.intValue();
                    maxHeight = Math.max(measurable.maxIntrinsicHeight(tabWidth.value), current);
                }
                int max = maxHeight.intValue();
                ArrayList list = new ArrayList<>(measurables.size());
                int size3 = measurables.size();
                // Measures every tab at exactly tabWidth by the shared height, so all tabs come
                // out the same size. A negative width or height fails the check below before
                // measuring.
                for (int j = 0; j < size3; j++) {
                    Measurable measurable = (Measurable) measurables.get(j);
                    int width = tabWidth.value;
                    if (width < 0 || max < 0) {
                        throw new IllegalArgumentException("maxWidth must be >= than minWidth,\nmaxHeight must be >= than minHeight,\nminWidth and minHeight must be >= 0");
                    }
                    list.add(ComposeForwarding.measureFixed(measurable, width, max));
                }
                ArrayList list2 = new ArrayList<>(size);
                // Builds one position per tab. The left edge is tabWidth in dp times the index,
                // the width is tabWidth in dp, and the content width is the tab's min intrinsic
                // width at the row height, capped at tabWidth, minus the horizontal padding on
                // both sides.
                for (; index < size; index++) {
                    float contentWidth = ComposeForwarding.toDp(scope, Math.min(((Measurable) measurables.get(index)).minIntrinsicWidth(max), tabWidth.value)) - TabSlots.TAB_HORIZONTAL_PADDING * 2.0F;
                    float e = contentWidth;
                    float e2 = 24.0F;
                    // Content width never drops below 24 dp. For example, a label 40 dp wide with
                    // a padding of 16 dp per side would give 8 dp, which is raised to 24.
                    if (Float.compare(e, e2) < 0) {
                        e = e2;
                    }
                    list2.add(ComposeForwarding.tabPosition(ComposeForwarding.toDp(scope, tabWidth.value) * index, ComposeForwarding.toDp(scope, tabWidth.value), e));
                }
                // Placement is deferred to TabPlacementBlock, which receives the measured tabs,
                // the positions, the divider and indicator slots, and the sizes computed here.
                TabPlacementBlock block = new TabPlacementBlock(list, scope, divider, tabWidth, constraints, max, indicator, list2, maxWidth);
                // Reports the row as maxWidth wide and as tall as its tallest tab, with no
                // alignment lines.
                return scope.layout(maxWidth, max, kotlin.collections.MapsKt.emptyMap(), block);
            }
            // Re-invokes TabRows.tabRow with the captured model, modifier and indicator, using
            // only the Composer argument.
            case 8: {
                TabsModel tabsModel = (TabsModel) firstArg;
                Modifier modifier = (Modifier) secondArg;
                Function3 indicator = (Function3) thirdArg;
                Composer composer = (Composer) object;
                TabRows.tabRow(tabsModel, modifier, indicator, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                return Unit.INSTANCE;
            }
            // Forwards one scroll step. object is treated as a running total, and source.consumed
            // records how much of that total has already been applied.
            case 7: {
                ScrollAccumulator source = (ScrollAccumulator) firstArg;
                ScrollingLogic frameState = (ScrollingLogic) secondArg;
                ScrollLogicHolder holder = (ScrollLogicHolder) thirdArg;
                float floatValue = (Float) object;
                // Sends only the part not yet consumed, reversed if the direction requires it and
                // converted to an offset. Example: a total of 30 with 10 already consumed sends
                // 20.
                long h = frameState.toOffset(frameState.reverseIfNeeded(floatValue - source.consumed));
                ScrollingLogic holderLogic = holder.logic;
                // The amount the scroll logic actually used is converted back, reversed if needed,
                // and added to the running sum. If 15 of the 20 were used, consumed becomes 25,
                // and a later call with the same total of 30 sends the remaining 5.
                float d3 = frameState.reverseIfNeeded(frameState.toFloat(holderLogic.performRawScroll(holderLogic.scrollScope, h, 1)));
                source.consumed += d3;
                return Unit.INSTANCE;
            }
            // Emits one tab per fixed label, three in all, marking the tab whose index equals
            // selectedTab as selected.
            case 6: {
                TabNavigator tabNavigator = (TabNavigator) firstArg;
                View view = (View) secondArg;
                IntState selectedTab = (IntState) thirdArg;
                Composer composer = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    Iterator iterator = CollectionsKt.listOf(new String[]{"\u5386\u53f2", "\u5e94\u7528",
                            "\u89c4\u5219\u4e0e\u4fdd\u7559"}).iterator();
                    int i4 = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int n2 = i4 + 1;
                        // Guards the running index against int overflow, as Kotlin's indexed
                        // iteration does.
                        if (i4 < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        String s4 = (String) next;
                        boolean b = selectedTab.getIntValue() == i4;
                        // Each tab's click lambda takes its own remember slot, because slots are
                        // claimed in call order on every pass through the loop. It is rebuilt when
                        // the index, the navigator or the view instance changes; selectedTab is
                        // not a key.
                        boolean changedKeys = composer.changed(i4) | composer.changedInstance(tabNavigator) | composer.changedInstance(view);
                        Object rememberedValue4 = composer.rememberedValue();
                        if (changedKeys || rememberedValue4 == empty) {
                            rememberedValue4 = new TabClickLambda(i4, tabNavigator, view, selectedTab);
                            composer.updateRememberedValue(rememberedValue4);
                        }
                        // The tab label is a composable lambda remembered under a fixed key, and
                        // it receives the label string.
                        ComposeForwarding.tab(b, (Function0) rememberedValue4, null, false, (Function2) ComposableLambdaKt.rememberComposableLambda(-126055535, true, new TabLabelLambda(s4, 1), composer, 54), 0L, 0L, composer,
                                24576);
                        i4 = n2;
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Draws the pending-transactions card from view-model states: a semibold headline, two
            // explanatory lines, and a row holding a filled button and an outlined button.
            case 5: {
                NotificationViewModel viewModel = (NotificationViewModel) firstArg;
                MutableState pendingCountState = viewModel.pendingCount;
                MutableState verifiedState = viewModel.verified;
                Function0 function2 = (Function0) thirdArg;
                Function0 function20 = (Function0) secondArg;
                Composer composer6 = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 ? true : index != 0 || !composer6.getSkipping()) {
                    Modifier padded = ComposeForwarding.paddingAll(emptyModifier, 12.0F);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeForwarding.spacedBy(4.0F), Alignment.Companion.getStart(), composer6, 6);
                    int keyHash = composer6.getCompoundKeyHash();
                    CompositionLocalMap localMap = composer6.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer6, padded);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer6.startReusableNode();
                    if (composer6.getInserting()) {
                        composer6.createNode(constructor);
                    } else {
                        composer6.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeForwarding.setNodeValue(composer6, columnPolicy, setMeasurePolicy);
                    Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeForwarding.setNodeValue(composer6, localMap, setLocals);
                    Integer boxedKeyHash = keyHash;
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeForwarding.setNodeValue(composer6, boxedKeyHash, setKeyHash);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeForwarding.setNodeValue(composer6, materialized, setModifier);
                    // Headline choice: when verified, the text includes the pending count.
                    // Otherwise a non-blank updateStatus gives a line with the count and an
                    // updating note, and otherwise a fixed line with no count.
                    ComposeForwarding.text(((Boolean) verifiedState.getValue()).booleanValue()
                            ? ("\u5df2\u6838\u5bf9 " + ((Number) pendingCountState.getValue()).intValue() +
                            " \u9879\u5f85\u5904\u7406\u4ea4\u6613")
                            : !StringsKt.isBlank((String) viewModel.updateStatus.getValue())
                            ? ("\u5f85\u5904\u7406 " + ((Number) pendingCountState.getValue()).intValue() +
                            " \u9879 \u00b7 \u6b63\u5728\u66f4\u65b0")
                            : "\u5f85\u5904\u7406\u4ea4\u6613\u6b63\u5728\u6838\u5bf9", null, 0L, 0L, FontWeight.Companion.getSemiBold(), 0L, 0L,
                            0, false, 0, 0, null, composer6, 1572864, 0, 262078);
                    CompositionLocal typographyKey = TypographyKt.getLocalTypography();
                    ComposeForwarding.text("\u8bc6\u522b\u5230\u7684\u652f\u4ed8\u8fd8\u6ca1\u8fdb\u5165\u8d26\u672c\u3002\u53ef\u4ee5\u5728\u8fd9\u91cc\u6838\u5b9e\u91d1\u989d\u3001\u4fee\u6539\u5e76\u8bb0\u8d26\uff0c\u786e\u8ba4\u540e\u4f1a\u5199\u5165\u540c\u4e00\u4e2a\u8d22\u52a1\u8d26\u672c\u3002",
                            null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((Typography) composer6.consume(typographyKey)).getBodySmall(), composer6, 6, 0, 131070);
                    // The second explanatory line also depends on verified, while the line before
                    // it is fixed. It is drawn in bodySmall with the onSurfaceVariant colour.
                    String s6 = ((Boolean) verifiedState.getValue()).booleanValue()
                            ? "\u4e0e\u8d22\u52a1\u9875\u4f7f\u7528\u540c\u4e00\u7ec4\u4e91\u7aef\u5f85\u5904\u7406\u4ea4\u6613\uff1b\u672c\u673a\u672a\u540c\u6b65\u8bb0\u5f55\u5355\u72ec\u4fdd\u7559\uff0c\u4e0d\u52a0\u5165\u5f85\u5904\u7406\u603b\u6570\u3002"
                            : "\u4e91\u7aef\u72b6\u6001\u6682\u65f6\u672a\u5b8c\u6210\u6838\u5bf9\uff1b\u672c\u673a\u672a\u540c\u6b65\u8bb0\u5f55\u4ecd\u4fdd\u7559\uff0c\u6682\u4e0d\u663e\u793a\u672a\u7ecf\u6838\u5b9e\u7684\u5f85\u5904\u7406\u603b\u6570\u3002";
                    TextStyle l4 = ((Typography) composer6.consume(typographyKey)).getBodySmall();
                    ComposeForwarding.text(s6, null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer6.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0, false, 0, 0, l4, composer6, 0, 0, 131066);
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeForwarding.spacedBy(8.0F), Alignment.Companion.getTop(), composer6, 6);
                    int rowKeyHash = composer6.getCompoundKeyHash();
                    CompositionLocalMap rowLocalMap = composer6.getCurrentCompositionLocalMap();
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer6, emptyModifier);
                    composer6.startReusableNode();
                    if (composer6.getInserting()) {
                        composer6.createNode(constructor);
                    } else {
                        composer6.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer6, rowPolicy, setMeasurePolicy);
                    ComposeForwarding.setNodeValue(composer6, rowLocalMap, setLocals);
                    ComposeForwarding.setNodeValue(composer6, rowKeyHash, setKeyHash);
                    ComposeForwarding.setNodeValue(composer6, rowModifier, setModifier);
                    // The filled button runs thirdArg's action when localCount is above zero and
                    // secondArg's action otherwise. The outlined button always runs thirdArg's
                    // action.
                    ComposeForwarding.button(((Number) viewModel.localCount.getValue()).intValue() > 0 ? function2 : function20, null, false, null, null,
                            null, null, NotificationAccessComposables.pendingPrimaryContent, composer6, 805306368, 510);
                    ComposeForwarding.outlinedButton(function2, null, false, null, null, null, NotificationAccessComposables.pendingSecondaryContent, composer6, 805306368, 510);
                    // Closes the button row first and then the outer column, the reverse of the
                    // order in which they were opened.
                    composer6.endNode();
                    composer6.endNode();
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Draws the notification-access prompt: a semibold heading, a body line in bodySmall,
            // and a row with a filled button running thirdArg's action and an outlined button.
            case 4: {
                Function0 function5 = (Function0) thirdArg;
                Context context = (Context) firstArg;
                MutableState mutableState = (MutableState) secondArg;
                Composer composer7 = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer7.getSkipping()) {
                    Modifier height3 = ComposeForwarding.paddingAll(emptyModifier, 12.0F);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeForwarding.spacedBy(4.0F), Alignment.Companion.getStart(), composer7, 6);
                    int int2 = composer7.getCompoundKeyHash();
                    CompositionLocalMap localMap = composer7.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer7, height3);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer7.startReusableNode();
                    if (composer7.getInserting()) {
                        composer7.createNode(constructor);
                    } else {
                        composer7.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeForwarding.setNodeValue(composer7, columnPolicy, setMeasurePolicy);
                    Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeForwarding.setNodeValue(composer7, localMap, setLocals);
                    Integer boxedKeyHash = int2;
                    Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeForwarding.setNodeValue(composer7, boxedKeyHash, setKeyHash);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeForwarding.setNodeValue(composer7, materialized, setModifier);
                    ComposeForwarding.text("\u901a\u77e5\u8bbf\u95ee\u672a\u5f00\u542f", null, 0L, 0L, FontWeight.Companion.getSemiBold(), 0L, 0L, 0, false, 0, 0,
                            null, composer7, 1572870, 0, 262078);
                    ComposeForwarding.text("\u7cfb\u7edf\u901a\u77e5\u680f\u91cc\u7684\u901a\u77e5\u4e0d\u4f1a\u88ab\u4fdd\u5b58\uff0c\u4e5f\u65e0\u6cd5\u7528\u4e8e\u652f\u4ed8\u91d1\u989d\u8bc6\u522b\u3002\u8bf7\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8 Aeris \u7684\u901a\u77e5\u8bbf\u95ee\u3002",
                            null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((Typography) composer7.consume(TypographyKt.getLocalTypography())).getBodySmall(), composer7, 6, 0, 131070);
                    MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(ComposeForwarding.spacedBy(8.0F), Alignment.Companion.getTop(), composer7, 6);
                    int rowKeyHash = composer7.getCompoundKeyHash();
                    CompositionLocalMap rowLocalMap = composer7.getCurrentCompositionLocalMap();
                    Modifier rowModifier = ComposedModifierKt.materializeModifier(composer7, emptyModifier);
                    composer7.startReusableNode();
                    if (composer7.getInserting()) {
                        composer7.createNode(constructor);
                    } else {
                        composer7.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer7, rowPolicy, setMeasurePolicy);
                    ComposeForwarding.setNodeValue(composer7, rowLocalMap, setLocals);
                    ComposeForwarding.setNodeValue(composer7, rowKeyHash, setKeyHash);
                    ComposeForwarding.setNodeValue(composer7, rowModifier, setModifier);
                    ComposeForwarding.button(function5, null, false, null, null, null, null, NotificationAccessComposables.accessPrimaryContent, composer7, 805306368, 510);
                    // The outlined button's action is kept across recompositions and rebuilt only
                    // on first composition or when the context instance changes. mutableState is
                    // captured but is not a key.
                    boolean contextChanged = composer7.changedInstance(context);
                    Object rememberedValue = composer7.rememberedValue();
                    if (contextChanged || rememberedValue == empty) {
                        rememberedValue = new ContextStateLambda(context, mutableState, 0);
                        composer7.updateRememberedValue(rememberedValue);
                    }
                    ComposeForwarding.outlinedButton((Function0) rememberedValue, null, false, null, null, null, NotificationAccessComposables.accessSecondaryContent, composer7, 805306368, 510);
                    // Closes the row before the column, matching the open order in reverse.
                    composer7.endNode();
                    composer7.endNode();
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Re-invokes NotificationScreens.notificationDetail with the captured row, JSON object
            // and action, using only the Composer argument.
            case 3: {
                HistoryRow notificationRow = (HistoryRow) firstArg;
                JSONObject jsonObject = (JSONObject) secondArg;
                Function0 function20 = (Function0) thirdArg;
                Composer composer9 = (Composer) object;
                NotificationScreens.notificationDetail(notificationRow, jsonObject, function20, composer9, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            // Re-invokes Surfaces.surface with the captured modifier, style and content, using
            // only the Composer argument.
            case 2: {
                Modifier modifier = (Modifier) firstArg;
                SurfaceStyle surfaceStyle = (SurfaceStyle) secondArg;
                ComposableLambda content = (ComposableLambda) thirdArg;
                Composer composer10 = (Composer) object;
                Surfaces.surface(modifier, surfaceStyle, (Function2) content, composer10, RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            }
            // Wraps content in a box aligned to the top start. The box reports each global
            // position change through a remembered StateUpdateLambda that writes to secondArg's
            // state.
            case 1: {
                Modifier modifier = (Modifier) firstArg;
                MutableState mutableState4 = (MutableState) secondArg;
                ComposableLambda content = (ComposableLambda) thirdArg;
                Composer composer11 = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer11.getSkipping()) {
                    Object rememberedValue7 = composer11.rememberedValue();
                    // The lambda is created once for its slot with no keys, so a later call
                    // carrying a different state object keeps writing to the first one.
                    if (rememberedValue7 == empty) {
                        rememberedValue7 = new StateUpdateLambda(mutableState4, 0);
                        composer11.updateRememberedValue(rememberedValue7);
                    }
                    Modifier observed = OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, (Function1) rememberedValue7);
                    MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), true);
                    int int3 = composer11.getCompoundKeyHash();
                    CompositionLocalMap currentCompositionLocalScope4 = composer11.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer11, observed);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer11.startReusableNode();
                    if (composer11.getInserting()) {
                        composer11.createNode(constructor);
                    }
                    else {
                        composer11.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer11, boxPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposeForwarding.setNodeValue(composer11, currentCompositionLocalScope4, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposeForwarding.setNodeValue(composer11, int3, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposeForwarding.setNodeValue(composer11, materialized, ComposeUiNode.Companion.getSetModifier());
                    // Content is emitted inside the open box node with changed flags 0, which
                    // leaves the content to run its own change checks.
                    content.invoke(composer11, Integer.valueOf(0));
                    composer11.endNode();
                }
                else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Draws one notification history card: a header row with source and time, then title
            // and body, then a footer row with status, an optional amount and note, and a dismiss
            // button pushed to the end.
            case 0: {
                HistoryRow notificationRow2 = (HistoryRow) firstArg;
                String statusLabel = (String) secondArg;
                Function0 onDismiss = (Function0) thirdArg;
                Composer composer12 = (Composer) object;
                int changed = (Integer) object2;
                if ((changed & 3) != 2 || !composer12.getSkipping()) {
                    Modifier height4 = ComposeForwarding.paddingAll(emptyModifier, 16.0F);
                    MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(ComposeForwarding.spacedBy(4.0F), Alignment.Companion.getStart(), composer12, 6);
                    int n15 = composer12.getCompoundKeyHash();
                    CompositionLocalMap localMap = composer12.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer12, height4);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    composer12.startReusableNode();
                    if (composer12.getInserting()) {
                        composer12.createNode(constructor);
                    }
                    else {
                        composer12.useNode();
                    }
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeForwarding.setNodeValue(composer12, columnPolicy, setMeasurePolicy);
                    Function2 setDensity = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeForwarding.setNodeValue(composer12, localMap, setDensity);
                    Integer boxedKeyHash = n15;
                    Function2 setKey = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeForwarding.setNodeValue(composer12, boxedKeyHash, setKey);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeForwarding.setNodeValue(composer12, materialized, setModifier);
                    Modifier fillWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
                    // The header row fills the width and puts the source name and the timestamp at
                    // opposite ends.
                    MeasurePolicy headerPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getSpaceBetween(), Alignment.Companion.getTop(), composer12, 6);
                    int headerKeyHash = composer12.getCompoundKeyHash();
                    CompositionLocalMap headerLocalMap = composer12.getCurrentCompositionLocalMap();
                    Modifier headerModifier = ComposedModifierKt.materializeModifier(composer12, fillWidth);
                    composer12.startReusableNode();
                    if (composer12.getInserting()) {
                        composer12.createNode(constructor);
                    }
                    else {
                        composer12.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer12, headerPolicy, setMeasurePolicy);
                    ComposeForwarding.setNodeValue(composer12, headerLocalMap, setDensity);
                    ComposeForwarding.setNodeValue(composer12, headerKeyHash, setKey);
                    ComposeForwarding.setNodeValue(composer12, headerModifier, setModifier);
                    String d4 = notificationRow2.sourceName;
                    long a = notificationRow2.amount;
                    FinanceDirection direction = notificationRow2.direction;
                    // A blank source name is replaced by a fixed fallback label, drawn in
                    // labelLarge.
                    String t = StringsKt.isBlank(d4) ? "\u672a\u77e5\u6765\u6e90\u5e94\u7528" : d4;
                    CompositionLocal typographyKey = TypographyKt.getLocalTypography();
                    ComposeForwarding.text(t, null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                            ((Typography) composer12.consume(typographyKey)).getLabelLarge(), composer12, 0, 0, 131070);
                    // timestamp is read as epoch milliseconds and formatted with a month-day,
                    // hour:minute pattern in the default time zone. A new formatter is built on
                    // each recomposition.
                    String s14 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(notificationRow2.timestamp));
                    CompositionLocal colorKey = ColorSchemeKt.getLocalColorScheme();
                    ComposeForwarding.text(s14, null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer12.consume(colorKey)), 0L, null, 0L, 0L, 0,
                            false, 0, 0, null, composer12, 0, 0, 262138);
                    // Closes the header row, so the title and body lines below are emitted into
                    // the outer column.
                    composer12.endNode();
                    String m = notificationRow2.title;
                    // A blank title is replaced by a fixed placeholder, drawn in titleSmall.
                    ComposeForwarding.text(StringsKt.isBlank(m) ? "\uff08\u65e0\u6807\u9898\uff09" : m, null, 0L, 0L, null, 0L, 0L,
                            0, false, 0, 0, ((Typography) composer12.consume(typographyKey)).getTitleSmall(), composer12, 0, 0, 131070);
                    // Body text falls back from body to subBody to footer, and to a fixed
                    // placeholder when all three are blank.
                    String t2 = notificationRow2.body;
                    if (StringsKt.isBlank(t2)) {
                        t2 = notificationRow2.subBody;
                    }
                    if (StringsKt.isBlank(t2)) {
                        t2 = notificationRow2.footer;
                    }
                    ComposeForwarding.text(StringsKt.isBlank(t2) ? "\uff08\u65e0\u6b63\u6587\uff09" : t2, null, 0L, 0L, null, 0L, 0L,
                            0, false, 0, 0, null, composer12, 0, 0, 262142);
                    // The footer row centres its children vertically with 8 dp gaps.
                    MeasurePolicy footerPolicy = RowKt.rowMeasurePolicy(ComposeForwarding.spacedBy(8.0F), Alignment.Companion.getCenterVertically(), composer12, 54);
                    int footerKeyHash = composer12.getCompoundKeyHash();
                    CompositionLocalMap footerLocalMap = composer12.getCurrentCompositionLocalMap();
                    Modifier footerModifier = ComposedModifierKt.materializeModifier(composer12, emptyModifier);
                    composer12.startReusableNode();
                    if (composer12.getInserting()) {
                        composer12.createNode(constructor);
                    }
                    else {
                        composer12.useNode();
                    }
                    ComposeForwarding.setNodeValue(composer12, footerPolicy, setMeasurePolicy);
                    ComposeForwarding.setNodeValue(composer12, footerLocalMap, setDensity);
                    ComposeForwarding.setNodeValue(composer12, footerKeyHash, setKey);
                    ComposeForwarding.setNodeValue(composer12, footerModifier, setModifier);
                    ComposeForwarding.text(statusLabel, null, ComposeForwarding.primary((ColorScheme) composer12.consume(colorKey)), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer12, 0, 0, 262138);
                    // The amount appears only when the direction is known and the amount is
                    // positive, so zero or negative amounts are hidden. The text is the lowercased
                    // direction name passed through capitalize, a space, and the amount formatted
                    // for the row's currency code.
                    if (direction != FinanceDirection.UNKNOWN && a > 0L) {
                        composer12.startReplaceGroup(-1630685327);
                        String string3 = direction.name().toLowerCase(Locale.ROOT);
                        ComposeForwarding.text(NotificationScreens.capitalize(string3) + " " + CurrencyAmounts.INSTANCE.formatAmount(notificationRow2.currencyCode, a), null,
                                ComposeForwarding.onSurfaceVariant((ColorScheme) composer12.consume(colorKey)), 0L, null, 0L, 0L, 0,
                                false, 0, 0, null, composer12, 0, 0, 262138);
                    }
                    else {
                        // Each optional piece opens a replace group in both branches, so the
                        // shared endReplaceGroup after it always has a matching start. The absent
                        // case opens an empty group under its own key, keeping the slot layout
                        // consistent whichever branch runs.
                        composer12.startReplaceGroup(-1652688290);
                    }
                    composer12.endReplaceGroup();
                    // The note is shown only when it is not blank; it uses the onSurfaceVariant
                    // colour like the amount.
                    if (!StringsKt.isBlank(notificationRow2.note)) {
                        composer12.startReplaceGroup(-1630372723);
                        ComposeForwarding.text(notificationRow2.note, null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer12.consume(colorKey)), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer12, 0, 0,
                                262138);
                    }
                    else {
                        composer12.startReplaceGroup(-1652688290);
                    }
                    composer12.endReplaceGroup();
                    // A weighted spacer with fill takes all the remaining row width, which pushes
                    // the dismiss button to the end of the footer.
                    SpacerKt.Spacer(new LayoutWeightElement(1.0F, true), composer12, 0);
                    Shape shape = ButtonDefaults.INSTANCE.getTextShape(composer12, 6);
                    ButtonDefaults colorsDefaults = ButtonDefaults.INSTANCE;
                    // Dismiss is a text button with the default text-button shape and the scheme's
                    // error colour as content colour, and it runs thirdArg's action.
                    ComposeForwarding.textButton(onDismiss, null, false, shape, ComposeForwarding.textButtonColors(ComposeForwarding.error((ColorScheme) composer12.consume(colorKey)), composer12), null, null, NotificationComposables.dismissContent, composer12,
                            805309440, 486);
                    // Closes the footer row and then the outer column; the header row was closed
                    // earlier.
                    composer12.endNode();
                    composer12.endNode();
                }
                else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Any switchId outside 0 to 14 runs QueryHolder.query with the two captured strings
            // placed around the two call arguments. Those arguments must be Long or null, and any
            // other type fails the cast.
            default: {
                QueryHolder qp = (QueryHolder) firstArg;
                String s = (String) secondArg;
                String s1 = (String) thirdArg;
                return qp.query(s, (Long) object, (Long) object2, s1);
            }
        }
    }
}
