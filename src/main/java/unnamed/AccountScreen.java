package unnamed;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.StateFlow;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import uk.ralnetec.app.core.auth.AccountSnapshot;

/**
 * Composable content for the account screen: a padded box with the header, the selected tab's body
 * and any open dialogs.
 */
public final class AccountScreen implements Function3 {
    public final AccountTab tab;
    public final String userName;
    public final int primaryCount;
    public final int secondaryCount;
    public final Function0 onHeaderClick;
    public final Function0 onEditProfile;
    public final Function1 onTabSelected;
    public final Function1 onAction;
    public final Function1 onNavigate;
    public final CoroutineScope scope;
    public final Context context;
    public final Function1 onOpenPage;
    public final Activity activity;
    public final AppUiState.Authenticated session;
    public final StateFlow binding;
    public final AccountUiState uiState;
    public final Function1 onSettingChange;
    public final Function1 onShowNotice;
    public final Function0 onFeedback;
    public final Function0 onAbout;
    public final Function0 onLogout;
    public final RecognitionRequest recognitionRequest;
    public final Function0 onRecognize;
    public final MutableState dialogState;
    public final MutableIntState progress;

    public AccountScreen(AccountTab tab, String userName, int primaryCount, int secondaryCount, Function0 onHeaderClick, Function0 onEditProfile, Function1 onTabSelected, Function1 onAction, Function1 onNavigate, CoroutineScope scope, Context context, Function1 onOpenPage, Activity activity, AppUiState.Authenticated session, StateFlow binding, AccountUiState uiState, Function1 onSettingChange, Function1 onShowNotice, Function0 onFeedback, Function0 onAbout, Function0 onLogout, RecognitionRequest recognitionRequest, Function0 onRecognize, MutableState dialogState, MutableIntState progress) {
        this.tab = tab;
        this.userName = userName;
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
        this.onHeaderClick = onHeaderClick;
        this.onEditProfile = onEditProfile;
        this.onTabSelected = onTabSelected;
        this.onAction = onAction;
        this.onNavigate = onNavigate;
        this.scope = scope;
        this.context = context;
        this.onOpenPage = onOpenPage;
        this.activity = activity;
        this.session = session;
        this.binding = binding;
        this.uiState = uiState;
        this.onSettingChange = onSettingChange;
        this.onShowNotice = onShowNotice;
        this.onFeedback = onFeedback;
        this.onAbout = onAbout;
        this.onLogout = onLogout;
        this.recognitionRequest = recognitionRequest;
        this.onRecognize = onRecognize;
        this.dialogState = dialogState;
        this.progress = progress;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        AppUiState.Authenticated session = this.session;
        AccountSnapshot account = session.account;
        ConnectionState connection = session.connection;
        PaddingValues padding = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int changed = (Integer) obj3;
        padding.getClass();
        // If the caller gave no change information for padding, it is compared here: 4 means
        // changed, 2 means unchanged.
        if ((changed & 6) == 0) {
            changed |= composer.changed(padding) ? 4 : 2;
        }
        // The body can be skipped only when the parameters are unchanged; otherwise, or when
        // skipping is not allowed, it recomposes.
        if ((changed & 19) != 18 || !composer.getSkipping()) {
            Modifier fillModifier = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            Modifier boxModifier = WindowInsetsPaddingKt.consumeWindowInsets(PaddingKt.padding(fillModifier, padding), padding);
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, boxModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            composer.startReusableNode();
            // A new layout node is created on first composition; later passes reuse the existing
            // one.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The measure policy, locals, key hash and materialized modifier are written to the
            // node each pass, so a changed value replaces the old one.
            ComposeForwarding.setNodeValue(composer, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeForwarding.setNodeValue(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposeForwarding.setNodeValue(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            // (no node initializer in this Compose)
            ComposeForwarding.setNodeValue(composer, materialized, ComposeUiNode.Companion.getSetModifier());
            AccountTab tab = this.tab;
            boolean noDetail = tab.detail == null;
            MutableState dialogState = this.dialogState;
            ShellOverlayState flags = (ShellOverlayState) dialogState.getValue();
            boolean anyDialog = flags.permissions || flags.archive || flags.transfer || flags.paymentVerification;
            // The header is enabled only when the tab has a detail and no dialog is open.
            boolean headerEnabled = !noDetail && !anyDialog;
            int progressValue = this.progress.getIntValue();
            Object ignoreHandler = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            // Each handler is created once and kept in the slot table; a handler whose captured
            // values can change is rebuilt whenever any of them changes.
            if (ignoreHandler == empty) {
                ignoreHandler = new ConstantLambda(13);
                composer.updateRememberedValue(ignoreHandler);
            }
            Function1 onIgnore = (Function1) ignoreHandler;
            CoroutineScope scope = this.scope;
            boolean scopeChanged = composer.changedInstance(scope);
            Context context = this.context;
            boolean contextChanged = scopeChanged | composer.changedInstance(context);
            Function1 onAction = this.onAction;
            // The flags are OR-ed rather than short-circuited, so every comparison runs and the
            // slot table stays aligned across passes.
            boolean actionChanged = contextChanged | composer.changed(onAction);
            Object actionHandler = composer.rememberedValue();
            // Rebuilding the action handler when scope, context or onAction changes keeps it from
            // holding stale values.
            if (actionChanged || actionHandler == empty) {
                actionHandler = new ActionLambda(scope, onAction, context, dialogState);
                composer.updateRememberedValue(actionHandler);
            }
            Function1 onHeaderAction = (Function1) actionHandler;
            // The tab is compared by its ordinal, so switching tabs rebuilds the open handler.
            boolean tabChanged = composer.changed(tab.ordinal());
            Function1 onOpenPage = this.onOpenPage;
            boolean pageChanged = tabChanged | composer.changed(onOpenPage);
            Activity activity = this.activity;
            boolean activityChanged = pageChanged | composer.changedInstance(activity);
            Object openHandler = composer.rememberedValue();
            if (activityChanged || openHandler == empty) {
                openHandler = new TripleArgLambda(tab, onOpenPage, activity, 12);
                composer.updateRememberedValue(openHandler);
            }
            Function0 onOpen = (Function0) openHandler;
            Function0 onHeaderClick = this.onHeaderClick;
            Function0 onEditProfile = this.onEditProfile;
            // Passes onIgnore, which never changes, together with the freshly built header and
            // open handlers.
            ShellContentKt.ShellWebView(this.userName, this.primaryCount, this.secondaryCount, progressValue, onHeaderClick, onEditProfile, this.onTabSelected, onIgnore, onAction, this.onNavigate, onHeaderAction, null, onOpen, headerEnabled, composer, 12582912, 0, 2048);
            Function1 onShowNotice = this.onShowNotice;
            if (tab == AccountTab.MY) {
                // Each branch opens a group with its own key, so switching tabs swaps the whole
                // subtree instead of reusing another tab's slots.
                composer.startReplaceGroup(1995709626);
                AccountSnapshot snapshot = session.account;
                String message = session.message;
                boolean openChanged = composer.changed(onOpenPage);
                Object myOpenHandler = composer.rememberedValue();
                if (openChanged || myOpenHandler == empty) {
                    myOpenHandler = new CallbackLambda(onOpenPage, 0);
                    composer.updateRememberedValue(myOpenHandler);
                }
                Function0 onOpenMy = (Function0) myOpenHandler;
                Object accountHandler = composer.rememberedValue();
                if (accountHandler == empty) {
                    // The DialogLambda codes choose which dialog flag a handler changes; each
                    // handler keeps its own code between passes.
                    accountHandler = new DialogLambda(dialogState, 12);
                    composer.updateRememberedValue(accountHandler);
                }
                Function0 openAccountDialog = (Function0) accountHandler;
                Object detailsHandler = composer.rememberedValue();
                if (detailsHandler == empty) {
                    detailsHandler = new DialogLambda(dialogState, 13);
                    composer.updateRememberedValue(detailsHandler);
                }
                Function0 openDetailsDialog = (Function0) detailsHandler;
                SettingsScreensKt.showAccountSection(snapshot, connection, message, this.binding, this.uiState, this.onSettingChange, onShowNotice, onOpenMy, openAccountDialog, openDetailsDialog, onHeaderClick, this.onFeedback, this.onAbout, this.onLogout, onEditProfile, composer, 906002440, 0);
                composer.endReplaceGroup();
            } else if (tab == AccountTab.NOTIFICATIONS) {
                composer.startReplaceGroup(1996638665);
                AccountSnapshot snapshot = session.account;
                Object actionDialogHandler = composer.rememberedValue();
                if (actionDialogHandler == empty) {
                    actionDialogHandler = new DialogLambda(dialogState, 14);
                    composer.updateRememberedValue(actionDialogHandler);
                }
                Function0 notificationsAction = (Function0) actionDialogHandler;
                boolean noticeChanged = composer.changed(onShowNotice);
                Object noticeHandler = composer.rememberedValue();
                if (noticeChanged || noticeHandler == empty) {
                    noticeHandler = new CallbackLambda(onShowNotice, 1);
                    composer.updateRememberedValue(noticeHandler);
                }
                Function0 onNotice = (Function0) noticeHandler;
                Object dismissHandler = composer.rememberedValue();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 15);
                    composer.updateRememberedValue(dismissHandler);
                }
                NotificationsContent.NotificationsTab(snapshot, notificationsAction, onNotice, (Function0) dismissHandler, fillModifier, composer, 27704);
                composer.endReplaceGroup();
            } else {
                // Any tab other than MY and NOTIFICATIONS shows a warning banner while not online.
                if (connection != ConnectionState.ONLINE) {
                    composer.startReplaceGroup(1997109214);
                    String message = session.message;
                    // A blank session message is replaced by a fixed default notice.
                    SettingsScreensKt.showLabeledText(StringsKt.isBlank(message)
                            ? "\u5f53\u524d\u79bb\u7ebf\uff0c\u672c\u5730\u529f\u80fd\u4ecd\u53ef\u4f7f\u7528" : message,
                            "warning", ComposeForwarding.paddingAll(Modifier.Companion, 12.0F), composer, 48, 0);
                } else {
                    // The empty branch still opens a group so that the group calls stay balanced
                    // with the p(false) that follows.
                    composer.startReplaceGroup(1977011418);
                }
                composer.endReplaceGroup();
            }
            // The dialog flags are read again here, so the dialogs reflect state set by the
            // handlers above.
            if (((ShellOverlayState) dialogState.getValue()).archive) {
                composer.startReplaceGroup(1997392213);
                Object dismissHandler = composer.rememberedValue();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 16);
                    composer.updateRememberedValue(dismissHandler);
                }
                // Both account dialogs use the snapshot read at the top of invoke.
                AccountDialogs.AccountDialog(account, (Function0) dismissHandler, composer, 56);
            } else {
                composer.startReplaceGroup(1977011418);
            }
            composer.endReplaceGroup();
            if (((ShellOverlayState) dialogState.getValue()).transfer) {
                composer.startReplaceGroup(1997623039);
                Object dismissHandler = composer.rememberedValue();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 10);
                    composer.updateRememberedValue(dismissHandler);
                }
                AccountDetailsDialogs.AccountDetailsDialog(account, (Function0) dismissHandler, composer, 56);
            } else {
                composer.startReplaceGroup(1977011418);
            }
            composer.endReplaceGroup();
            if (((ShellOverlayState) dialogState.getValue()).permissions) {
                composer.startReplaceGroup(1997844968);
                Object dismissHandler = composer.rememberedValue();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 11);
                    composer.updateRememberedValue(dismissHandler);
                }
                InfoDialogs.InfoDialog((Function0) dismissHandler, composer, 6);
            } else {
                composer.startReplaceGroup(1977011418);
            }
            composer.endReplaceGroup();
            // The recognition dialog's handlers are built only while it is shown and are rebuilt
            // when onRecognize, onShowNotice or context change.
            if (((ShellOverlayState) dialogState.getValue()).paymentVerification) {
                composer.startReplaceGroup(1998022536);
                Function0 onRecognize = this.onRecognize;
                boolean recognizeChanged = composer.changed(onRecognize);
                Object confirmHandler = composer.rememberedValue();
                if (recognizeChanged || confirmHandler == empty) {
                    confirmHandler = new PairArgLambda(onRecognize, dialogState);
                    composer.updateRememberedValue(confirmHandler);
                }
                Function0 onConfirm = (Function0) confirmHandler;
                // Both values are compared on every pass, so the slot reads stay in the same
                // order.
                boolean callbacksChanged = composer.changed(onRecognize) | composer.changed(onShowNotice);
                Object noticeHandler = composer.rememberedValue();
                if (callbacksChanged || noticeHandler == empty) {
                    noticeHandler = new TripleArgLambda(onRecognize, onShowNotice, dialogState, 11);
                    composer.updateRememberedValue(noticeHandler);
                }
                Function0 onNotice = (Function0) noticeHandler;
                boolean contextChangedAgain = composer.changedInstance(context);
                Object contextHandler = composer.rememberedValue();
                if (contextChangedAgain || contextHandler == empty) {
                    contextHandler = new ContextLambda(context, 4);
                    composer.updateRememberedValue(contextHandler);
                }
                Function1 onContextAction = (Function1) contextHandler;
                RecognitionDialogs.RecognitionDialog(this.recognitionRequest, onConfirm, onNotice, onContextAction, composer, 8);
            } else {
                composer.startReplaceGroup(1977011418);
            }
            composer.endReplaceGroup();
            // Closes the node opened for the box.
            composer.endNode();
        } else {
            // Nothing changed, so the previous output is kept.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
