/*
 * Composable body for an update dialog, chosen by kind. Kind 0 lays out a padded column with a
 * title, a fixed info line, a status message picked from the state's type, an optional progress
 * bar, and a row with a dismiss button and at most one action button; kind 1 forwards everything
 * to UploadSourceScreen.content. Both branches share the state object, locked flag and three
 * callbacks, and the node and group calls must stay balanced and in order for the composer.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public final class UpdateDialogContent implements Function2 {
    /**
     * 1 for the UploadSource constructor, 0 for the UiStateValue one; invoke treats any value
     * other than 0 as the forwarding branch.
     */
    public final int kind;
    public final Object updateState;
    /**
     * In kind 0 a true value disables the dismiss button; kind 1 passes it through unchanged.
     */
    public final boolean locked;
    public final Function0 onDismiss;
    public final Function0 onUpdate;
    public final Function0 onInstall;

    /**
     * The leading int parameter is ignored; the stored state must be an UploadSource for the cast
     * in invoke.
     */
    public UpdateDialogContent(int unused, UploadSource uploadSource, Function0 function0, Function0 function1, Function0 function2, boolean z) {
        this.kind = 1;
        this.updateState = uploadSource;
        this.locked = z;
        this.onDismiss = function0;
        this.onUpdate = function1;
        this.onInstall = function2;
    }

    /**
     * Kind 0 constructor; the stored state must be a UiStateValue.
     */
    public UpdateDialogContent(UiStateValue uiStateValue, boolean z, Function0 function0, Function0 function1, Function0 function2) {
        this.kind = 0;
        this.updateState = uiStateValue;
        this.locked = z;
        this.onDismiss = function0;
        this.onUpdate = function1;
        this.onInstall = function2;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Object updateState = this.updateState;
        switch (this.kind) {
            case 0: {
                boolean locked = this.locked;
                Function0 onUpdate = this.onUpdate;
                Function0 onDismiss = this.onDismiss;
                Function0 onInstall = this.onInstall;

                UiStateValue updateUiState = (UiStateValue) updateState;
                Composer composer = (Composer) composerObj;
                int i = (Integer) flagsObj;

                // Composes unless the low two flag bits equal 2 and the composer is skipping, e.g.
                // flags 2 while skipping jumps to the group end.
                if ((i & 3) != 2 || !composer.getSkipping()) {
                    Modifier columnModifier = Modifier.Companion;
                    // 24 padding on all sides for the column; the plain Modifier.Companion value
                    // is reused later as the row's modifier.
                    Modifier cardModifier = ComposeForwarding.paddingAll(columnModifier, 24.0f);

                    Arrangement.HorizontalOrVertical cardShape = ComposeForwarding.spacedBy(8.0f);
                    // Column children are spaced 8 apart and aligned to the start.
                    MeasurePolicy columnArrangement = ColumnKt.columnMeasurePolicy(cardShape, Alignment.Companion.getStart(), composer, 0);

                    // Hash, locals and materialized modifier are read before the node is started
                    // and applied to it by the setters below.
                    int columnMeasurePolicyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap columnCurrentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier columnMeasuredModifier = ComposedModifierKt.materializeModifier(composer, cardModifier);
                    ComposeUiNode.Companion.getClass();
                    Function0 factory = ComposeUiNode.Companion.getConstructor();
                    composer.startReusableNode();

                    // While inserting, a new node is created from the ComposeUiNode constructor;
                    // otherwise the existing node is reused, and the four setters follow either
                    // way.
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }

                    // The four setter functions are fetched once and reused for the row node
                    // further down.
                    Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                    ComposeForwarding.setNodeValue(composer, columnArrangement, setMeasurePolicy);
                    Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                    ComposeForwarding.setNodeValue(composer, columnCurrentCompositionLocalMap, setLocalMap);
                    Function2 setCompositeHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                    ComposeForwarding.setNodeValue(composer, columnMeasurePolicyHash, setCompositeHash);
                    Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                    ComposeForwarding.setNodeValue(composer, columnMeasuredModifier, setModifier);

                    // Title text uses the titleMedium style read from the local typography.
                    ComposeForwarding.text("App 更新", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                            ((Typography) composer.consume(TypographyKt.getLocalTypography())).getTitleMedium(), composer, 6, 0, 131070);
                    // The local color scheme read here supplies the onSurfaceVariant color for
                    // both secondary texts.
                    CompositionLocal spacingLocal = ColorSchemeKt.getLocalColorScheme();
                    ComposeForwarding.text("\u5f53\u524d 1.3.37 (50)", null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(spacingLocal)), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);

                    String statusText;
                    // Status text depends on the state's type; the first matching check wins and
                    // any unmatched state gets the last default message.
                    if (updateUiState instanceof UpToDateState) {
                        statusText = "\u5f53\u524d\u5df2\u662f\u6700\u65b0\u7248\u3002";
                    } else if (updateUiState instanceof UpdateAvailableState) {
                        UpdateAvailableState available = (UpdateAvailableState) updateUiState;
                        // Notes are appended on a new line after a fixed label only when not
                        // blank; e.g. version name 2.0, code 7 and blank notes end the text with
                        // v2.0 (7).
                        String notes = available.notes;
                        statusText = "\u65b0\u7248\u672c v" + available.versionName + " (" + available.versionCode + ")"
                                + (!StringsKt.isBlank(notes) ? "\n\u66f4\u65b0\u8bf4\u660e\uff1a" + notes : "");
                    } else if (updateUiState instanceof InstallPermissionState) {
                        statusText = "\u8bf7\u5148\u5141\u8bb8 Aeris \u5b89\u88c5\u5e94\u7528\uff1b\u8fd4\u56de\u5e94\u7528\u540e\u7ee7\u7eed\u66f4\u65b0\u6d41\u7a0b\u3002";
                    } else if (updateUiState instanceof VerifiedState) {
                        statusText = "\u5b89\u88c5\u5305\u5df2\u901a\u8fc7 SHA-256 \u6821\u9a8c\uff0c\u5373\u5c06\u6253\u5f00\u7cfb\u7edf\u5b89\u88c5\u5668\u3002";
                    } else if (updateUiState instanceof ErrorState) {
                        // An error state shows its own message verbatim.
                        statusText = ((ErrorState) updateUiState).message;
                    } else {
                        statusText = "\u66f4\u65b0\u4f7f\u7528\u5b98\u7f51\u6b63\u5f0f\u5730\u5740\uff0c\u4e0b\u8f7d\u5b8c\u6210\u540e\u7531 Android \u7cfb\u7edf\u5b89\u88c5\u5668\u786e\u8ba4\u5b89\u88c5\u3002";
                    }
                    ComposeForwarding.text(statusText, null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(spacingLocal)), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138);

                    // Each progress case uses a replace group with its own key, so a state change
                    // swaps the group; the final empty group keeps a group present when no bar is
                    // shown.
                    if (updateUiState instanceof DownloadingState) {
                        composer.startReplaceGroup(44920859);
                        // The Thunk progress source is remembered and rebuilt only when the state
                        // changes or the slot is still empty.
                        boolean changed = composer.changed(updateUiState);
                        Object progress = composer.rememberedValue();
                        if (changed || progress == Composer.Companion.getEmpty()) {
                            progress = new Thunk(10, updateUiState);
                            composer.updateRememberedValue(progress);
                        }
                        ComposeForwarding.linearProgress((Function0) progress, SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0L, 0L, 0, 0.0f, null, composer, 48);
                        composer.endReplaceGroup();
                    } else if (updateUiState instanceof VerifyingState) {
                        composer.startReplaceGroup(44927413);
                        // Verifying shows an indeterminate full-width bar with no progress source.
                        ComposeForwarding.linearProgressIndeterminate(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0L, 0L, 0, 0.0f, composer, 6);
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(44930046);
                        composer.endReplaceGroup();
                    }

                    Arrangement.HorizontalOrVertical actionRowShape = ComposeForwarding.spacedBy(8.0f);
                    // Action row nested inside the still-open column: children spaced 8 apart,
                    // aligned to the top, with an unpadded modifier.
                    MeasurePolicy actionRowArrangement = RowKt.rowMeasurePolicy(actionRowShape, Alignment.Companion.getTop(), composer, 0);
                    int rowMeasurePolicyHash = composer.getCompoundKeyHash();
                    CompositionLocalMap rowCurrentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                    Modifier rowMeasuredModifier = ComposedModifierKt.materializeModifier(composer, columnModifier);
                    composer.startReusableNode();

                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }

                    ComposeForwarding.setNodeValue(composer, actionRowArrangement, setMeasurePolicy);
                    ComposeForwarding.setNodeValue(composer, rowCurrentCompositionLocalMap, setLocalMap);
                    ComposeForwarding.setNodeValue(composer, rowMeasurePolicyHash, setCompositeHash);
                    ComposeForwarding.setNodeValue(composer, rowMeasuredModifier, setModifier);

                    // Dismiss uses the text button shape and is enabled only when locked is false.
                    Shape closePadding = ButtonDefaults.INSTANCE.getTextShape(composer, 6);
                    boolean closePressable = !locked;
                    ComposeForwarding.textButton(
                            onDismiss,
                            null,
                            closePressable,
                            closePadding,
                            null,
                            null,
                            null,
                            RegexUtils.closeLabel,
                            composer,
                            805306368,
                            498
                    );

                    // At most one primary button follows dismiss: the update label with onUpdate,
                    // the install label with onInstall, or the permission label also with
                    // onInstall.
                    if (updateUiState instanceof UpdateAvailableState) {
                        composer.startReplaceGroup(-1059090581);
                        SignInContentKt.PrimaryButton(RegexUtils.updateLabel, onUpdate, null, false, null, composer, 6, 28);
                        composer.endReplaceGroup();
                    } else if (updateUiState instanceof VerifiedState) {
                        composer.startReplaceGroup(-1059084273);
                        SignInContentKt.PrimaryButton(RegexUtils.installLabel, onInstall, null, false, null, composer, 6, 28);
                        composer.endReplaceGroup();
                    } else if (updateUiState instanceof InstallPermissionState) {
                        composer.startReplaceGroup(-1059077587);
                        SignInContentKt.PrimaryButton(RegexUtils.permissionLabel, onInstall, null, false, null, composer, 6, 28);
                        composer.endReplaceGroup();
                    } else {
                        // Empty group keeps the group structure when no primary button is shown.
                        composer.startReplaceGroup(-1059072222);
                        composer.endReplaceGroup();
                    }

                    // The first endNode closes the row and the second closes the column, matching
                    // the two startReusableNode calls.
                    composer.endNode();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }

                return Unit.INSTANCE;
            }
            default: {
                UploadSource uploadSource = (UploadSource) updateState;
                Composer composer = (Composer) composerObj;
                ((Integer) flagsObj).getClass();
                // The incoming flags are only cast to Integer; the changed flags passed on come
                // from updateChangedFlags(9), not from the caller.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(9);
                // Kind 1 hands the state, the locked flag and all three callbacks to
                // UploadSourceScreen.content.
                UploadSourceScreen.content(uploadSource, this.locked, this.onDismiss, this.onUpdate, this.onInstall, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
