package unnamed;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import uk.ralnetec.app.core.auth.AccountSnapshot;

/**
 * Composable content for the account screen: a padded box with the header, the selected tab's body
 * and any open dialogs.
 */
public final class AccountScreen implements ScreenContent {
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
    public final SessionStatus session;
    public final ComposableStateBinding binding;
    public final AccountUiState uiState;
    public final Function1 onSettingChange;
    public final Function1 onShowNotice;
    public final Function0 onFeedback;
    public final Function0 onAbout;
    public final Function0 onLogout;
    public final RecognitionRequest recognitionRequest;
    public final Function0 onRecognize;
    public final StateHolder dialogState;
    public final ProgressCallback progress;

    public AccountScreen(AccountTab tab, String userName, int primaryCount, int secondaryCount, Function0 onHeaderClick, Function0 onEditProfile, Function1 onTabSelected, Function1 onAction, Function1 onNavigate, CoroutineScope scope, Context context, Function1 onOpenPage, Activity activity, SessionStatus session, ComposableStateBinding binding, AccountUiState uiState, Function1 onSettingChange, Function1 onShowNotice, Function0 onFeedback, Function0 onAbout, Function0 onLogout, RecognitionRequest recognitionRequest, Function0 onRecognize, StateHolder dialogState, ProgressCallback progress) {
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
        SessionStatus session = this.session;
        AccountSnapshot account = session.account;
        ConnectionState connection = session.connection;
        ContentPadding padding = (ContentPadding) obj;
        xs composer = (xs) obj2;
        int changed = (Integer) obj3;
        padding.getClass();
        // If the caller gave no change information for padding, it is compared here: 4 means
        // changed, 2 means unchanged.
        if ((changed & 6) == 0) {
            changed |= composer.f(padding) ? 4 : 2;
        }
        // The body can be skipped only when the parameters are unchanged; otherwise, or when
        // skipping is not allowed, it recomposes.
        if (composer.O(changed & 1, (changed & 19) != 18)) {
            FillModifier fillModifier = BaseModifiers.fillMaxSize;
            wz0 boxModifier = Paddings.padding(fillModifier, padding).c(new PaddingConsumer(padding, ConsumeModes.DEFAULT));
            LayoutPolicy measurePolicy = BoxPolicies.remember(lo.e, false);
            int keyHash = Long.hashCode(composer.T);
            LocalValues locals = composer.l();
            wz0 materialized = ModifierMaterializer.materialize(composer, boxModifier);
            UiNodes.defaults.getClass();
            NodeFactory factory = ns.b;
            composer.Z();
            // A new layout node is created on first composition; later passes reuse the existing
            // one.
            if (composer.S) {
                composer.k(factory);
            } else {
                composer.i0();
            }
            // The measure policy, locals, key hash and materialized modifier are written to the
            // node each pass, so a changed value replaces the old one.
            NodeUpdates.set(composer, measurePolicy, ns.f);
            NodeUpdates.set(composer, locals, ns.e);
            NodeUpdates.setHash(composer, keyHash, ns.g);
            NodeUpdates.init(composer, ns.h);
            NodeUpdates.set(composer, materialized, ns.d);
            AccountTab tab = this.tab;
            boolean noDetail = tab.detail == null;
            StateHolder dialogState = this.dialogState;
            DialogFlags flags = (DialogFlags) dialogState.getValue();
            boolean anyDialog = flags.infoVisible || flags.accountVisible || flags.detailsVisible || flags.recognitionVisible;
            // The header is enabled only when the tab has a detail and no dialog is open.
            boolean headerEnabled = !noDetail && !anyDialog;
            int progressValue = this.progress.getProgress();
            Object ignoreHandler = composer.L();
            SlotMarker empty = SlotMarkers.EMPTY;
            // Each handler is created once and kept in the slot table; a handler whose captured
            // values can change is rebuilt whenever any of them changes.
            if (ignoreHandler == empty) {
                ignoreHandler = new ConstantLambda(13);
                composer.f0(ignoreHandler);
            }
            Function1 onIgnore = (Function1) ignoreHandler;
            CoroutineScope scope = this.scope;
            boolean scopeChanged = composer.h(scope);
            Context context = this.context;
            boolean contextChanged = scopeChanged | composer.h(context);
            Function1 onAction = this.onAction;
            // The flags are OR-ed rather than short-circuited, so every comparison runs and the
            // slot table stays aligned across passes.
            boolean actionChanged = contextChanged | composer.f(onAction);
            Object actionHandler = composer.L();
            // Rebuilding the action handler when scope, context or onAction changes keeps it from
            // holding stale values.
            if (actionChanged || actionHandler == empty) {
                actionHandler = new ActionLambda(scope, onAction, context, dialogState);
                composer.f0(actionHandler);
            }
            Function1 onHeaderAction = (Function1) actionHandler;
            // The tab is compared by its ordinal, so switching tabs rebuilds the open handler.
            boolean tabChanged = composer.d(tab.ordinal());
            Function1 onOpenPage = this.onOpenPage;
            boolean pageChanged = tabChanged | composer.f(onOpenPage);
            Activity activity = this.activity;
            boolean activityChanged = pageChanged | composer.h(activity);
            Object openHandler = composer.L();
            if (activityChanged || openHandler == empty) {
                openHandler = new TripleArgLambda(tab, onOpenPage, activity, 12);
                composer.f0(openHandler);
            }
            Function0 onOpen = (Function0) openHandler;
            Function0 onHeaderClick = this.onHeaderClick;
            Function0 onEditProfile = this.onEditProfile;
            // Passes onIgnore, which never changes, together with the freshly built header and
            // open handlers.
            AccountHeaders.AccountHeader(this.userName, this.primaryCount, this.secondaryCount, progressValue, onHeaderClick, onEditProfile, this.onTabSelected, onIgnore, onAction, this.onNavigate, onHeaderAction, null, onOpen, headerEnabled, composer, 12582912, 0, 2048);
            Function1 onShowNotice = this.onShowNotice;
            if (tab == AccountTab.MY) {
                // Each branch opens a group with its own key, so switching tabs swaps the whole
                // subtree instead of reusing another tab's slots.
                composer.W(1995709626);
                AccountSnapshot snapshot = session.account;
                String message = session.message;
                boolean openChanged = composer.f(onOpenPage);
                Object myOpenHandler = composer.L();
                if (openChanged || myOpenHandler == empty) {
                    myOpenHandler = new CallbackLambda(onOpenPage, 0);
                    composer.f0(myOpenHandler);
                }
                Function0 onOpenMy = (Function0) myOpenHandler;
                Object accountHandler = composer.L();
                if (accountHandler == empty) {
                    // The DialogLambda codes choose which dialog flag a handler changes; each
                    // handler keeps its own code between passes.
                    accountHandler = new DialogLambda(dialogState, 12);
                    composer.f0(accountHandler);
                }
                Function0 openAccountDialog = (Function0) accountHandler;
                Object detailsHandler = composer.L();
                if (detailsHandler == empty) {
                    detailsHandler = new DialogLambda(dialogState, 13);
                    composer.f0(detailsHandler);
                }
                Function0 openDetailsDialog = (Function0) detailsHandler;
                AccountTabContent.MyTab(snapshot, connection, message, this.binding, this.uiState, this.onSettingChange, onShowNotice, onOpenMy, openAccountDialog, openDetailsDialog, onHeaderClick, this.onFeedback, this.onAbout, this.onLogout, onEditProfile, composer, 906002440);
                composer.p(false);
            } else if (tab == AccountTab.NOTIFICATIONS) {
                composer.W(1996638665);
                AccountSnapshot snapshot = session.account;
                Object actionDialogHandler = composer.L();
                if (actionDialogHandler == empty) {
                    actionDialogHandler = new DialogLambda(dialogState, 14);
                    composer.f0(actionDialogHandler);
                }
                Function0 notificationsAction = (Function0) actionDialogHandler;
                boolean noticeChanged = composer.f(onShowNotice);
                Object noticeHandler = composer.L();
                if (noticeChanged || noticeHandler == empty) {
                    noticeHandler = new CallbackLambda(onShowNotice, 1);
                    composer.f0(noticeHandler);
                }
                Function0 onNotice = (Function0) noticeHandler;
                Object dismissHandler = composer.L();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 15);
                    composer.f0(dismissHandler);
                }
                NotificationsContent.NotificationsTab(snapshot, notificationsAction, onNotice, (Function0) dismissHandler, fillModifier, composer, 27704);
                composer.p(false);
            } else {
                // Any tab other than MY and NOTIFICATIONS shows a warning banner while not online.
                if (connection != ConnectionState.ONLINE) {
                    composer.W(1997109214);
                    String message = session.message;
                    // A blank session message is replaced by a fixed default notice.
                    AccountTabContent.StatusBanner(StringsKt.isBlank(message)
                            ? "\u5f53\u524d\u79bb\u7ebf\uff0c\u672c\u5730\u529f\u80fd\u4ecd\u53ef\u4f7f\u7528" : message,
                            "warning", Paddings.paddingAll(BaseModifiers.none, 12.0F), composer, 48, 0);
                } else {
                    // The empty branch still opens a group so that the group calls stay balanced
                    // with the p(false) that follows.
                    composer.W(1977011418);
                }
                composer.p(false);
            }
            // The dialog flags are read again here, so the dialogs reflect state set by the
            // handlers above.
            if (((DialogFlags) dialogState.getValue()).accountVisible) {
                composer.W(1997392213);
                Object dismissHandler = composer.L();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 16);
                    composer.f0(dismissHandler);
                }
                // Both account dialogs use the snapshot read at the top of invoke.
                AccountDialogs.AccountDialog(account, (Function0) dismissHandler, composer, 56);
            } else {
                composer.W(1977011418);
            }
            composer.p(false);
            if (((DialogFlags) dialogState.getValue()).detailsVisible) {
                composer.W(1997623039);
                Object dismissHandler = composer.L();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 10);
                    composer.f0(dismissHandler);
                }
                AccountDetailsDialogs.AccountDetailsDialog(account, (Function0) dismissHandler, composer, 56);
            } else {
                composer.W(1977011418);
            }
            composer.p(false);
            if (((DialogFlags) dialogState.getValue()).infoVisible) {
                composer.W(1997844968);
                Object dismissHandler = composer.L();
                if (dismissHandler == empty) {
                    dismissHandler = new DialogLambda(dialogState, 11);
                    composer.f0(dismissHandler);
                }
                InfoDialogs.InfoDialog((Function0) dismissHandler, composer, 6);
            } else {
                composer.W(1977011418);
            }
            composer.p(false);
            // The recognition dialog's handlers are built only while it is shown and are rebuilt
            // when onRecognize, onShowNotice or context change.
            if (((DialogFlags) dialogState.getValue()).recognitionVisible) {
                composer.W(1998022536);
                Function0 onRecognize = this.onRecognize;
                boolean recognizeChanged = composer.f(onRecognize);
                Object confirmHandler = composer.L();
                if (recognizeChanged || confirmHandler == empty) {
                    confirmHandler = new PairArgLambda(onRecognize, dialogState);
                    composer.f0(confirmHandler);
                }
                Function0 onConfirm = (Function0) confirmHandler;
                // Both values are compared on every pass, so the slot reads stay in the same
                // order.
                boolean callbacksChanged = composer.f(onRecognize) | composer.f(onShowNotice);
                Object noticeHandler = composer.L();
                if (callbacksChanged || noticeHandler == empty) {
                    noticeHandler = new TripleArgLambda(onRecognize, onShowNotice, dialogState, 11);
                    composer.f0(noticeHandler);
                }
                Function0 onNotice = (Function0) noticeHandler;
                boolean contextChangedAgain = composer.h(context);
                Object contextHandler = composer.L();
                if (contextChangedAgain || contextHandler == empty) {
                    contextHandler = new ContextLambda(context, 4);
                    composer.f0(contextHandler);
                }
                Function1 onContextAction = (Function1) contextHandler;
                RecognitionDialogs.RecognitionDialog(this.recognitionRequest, onConfirm, onNotice, onContextAction, composer, 8);
            } else {
                composer.W(1977011418);
            }
            composer.p(false);
            // Closes the node opened for the box.
            composer.p(true);
        } else {
            // Nothing changed, so the previous output is kept.
            composer.R();
        }
        return Unit.INSTANCE;
    }
}
