/*
 * A Compose content lambda that works in one of two modes, chosen by which constructor built it.
 * Each constructor copies its arguments into fields, and invoke reads them back according to
 * variant. Variant 0 emits the scrolling account page: an outer column node holding a header
 * column of two text lines, several SectionCards, the accessibility and update sections from
 * SettingsScreensKt, and a bottom spacer. Variant 1 passes every field on to
 * SettingsScreensKt.showAccountSection. The state field holds a State in variant 0 and a StateFlow
 * in variant 1.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.StateFlow;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import uk.ralnetec.app.core.auth.AccountSnapshot;

public final class AccountPageContent implements Function2 {
   /**
    * Selects the branch in invoke: the second constructor sets 0 and the first constructor sets 1.
    */
   public final int variant;
   /**
    * Typed Object because it holds a Compose State or a StateFlow, depending on variant; invoke
    * casts it to match, so any other type fails with ClassCastException.
    */
   public final Object state;
   public final Function0 onBack;
   public final Function0 onRefresh;
   public final Function0 onOpenSettings;
   public final AccountUiState sessionState;
   public final Function0 onLogout;
   public final Function0 onSupport;
   public final Function0 onHistory;
   public final Function0 onDismiss;
   public final Function0 onRetry;
   public final AccountSnapshot account;
   public final ConnectionState eventHandler;
   public final String label;
   public final Function1 onSelect;
   public final Function1 onAction;

   /**
    * Builds the forwarding mode (variant 1); here state is a StateFlow that invoke hands to
    * showAccountSection unchanged.
    */
   public AccountPageContent(AccountSnapshot account, ConnectionState eventHandler, String label, StateFlow state, AccountUiState sessionState, Function1 onSelect, Function1 onAction, Function0 onBack, Function0 onRefresh, Function0 onOpenSettings, Function0 onLogout, Function0 onSupport, Function0 onHistory, Function0 onDismiss, Function0 onRetry, int changed) {
      this.variant = 1;
      this.account = account;
      this.eventHandler = eventHandler;
      this.label = label;
      this.state = state;
      this.sessionState = sessionState;
      this.onSelect = onSelect;
      this.onAction = onAction;
      this.onBack = onBack;
      this.onRefresh = onRefresh;
      this.onOpenSettings = onOpenSettings;
      this.onLogout = onLogout;
      this.onSupport = onSupport;
      this.onHistory = onHistory;
      this.onDismiss = onDismiss;
      this.onRetry = onRetry;
   }

   /**
    * Builds the page-drawing mode (variant 0); here state is a Compose State whose value feeds the
    * update section.
    */
   public AccountPageContent(Function0 onBack, Function0 onRefresh, Function0 onOpenSettings, AccountUiState sessionState, Function0 onLogout, Function0 onSupport, Function0 onHistory, Function0 onDismiss, Function0 onRetry, AccountSnapshot account, ConnectionState eventHandler, String label, Function1 onSelect, Function1 onAction, State state) {
      this.variant = 0;
      this.onBack = onBack;
      this.onRefresh = onRefresh;
      this.onOpenSettings = onOpenSettings;
      this.sessionState = sessionState;
      this.onLogout = onLogout;
      this.onSupport = onSupport;
      this.onHistory = onHistory;
      this.onDismiss = onDismiss;
      this.onRetry = onRetry;
      this.account = account;
      this.eventHandler = eventHandler;
      this.label = label;
      this.onSelect = onSelect;
      this.onAction = onAction;
      this.state = state;
   }

   // variant 0 draws the page body, the other variant forwards to the account section
   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.variant) {
         case 0: {
            State updateState = (State) this.state;
            Composer composer = (Composer) composerArg;
            int changed = (Integer) changedArg;
            // The body is skipped only when the low two bits of changed equal 2 and the composer
            // reports that it may skip. For example, changed 2 while skipping jumps to
            // skipToGroupEnd, while changed 3 emits the whole tree again.
            if ((changed & 3) != 2 || !composer.getSkipping()) {
               // Padding is applied after verticalScroll, so the 16 inset lies inside the scrolled
               // content and scrolls with it; the scroll state is remembered with an initial
               // position of 0.
               Modifier columnModifier = ComposeForwarding.paddingAll(ScrollKt.verticalScroll(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false), 16.0F);
               Arrangement.HorizontalOrVertical arrangement = ComposeForwarding.spacedBy(16.0F);
               Alignment.Horizontal alignment = Alignment.Companion.getStart();
               // The outer column stacks its children with 16 of space between them and aligns
               // them to the start.
               MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, 6);
               int keyHash = composer.getCompoundKeyHash();
               CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
               Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
               Function0 factory = ComposeUiNode.Companion.getConstructor();
               // When first inserting, a new layout node is created from the factory; when
               // recomposing, the existing node is reused. This node is closed by the last
               // endNode, after the spacer.
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               // The node receives its measure policy, composition locals, compound key hash and
               // modifier through the ComposeUiNode setters, in that order. The header node
               // repeats the same four steps below.
               Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
               ComposeForwarding.setNodeValue(composer, columnPolicy, setMeasurePolicy);
               Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
               ComposeForwarding.setNodeValue(composer, locals, setLocals);
               Integer boxedKeyHash = keyHash;
               Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
               ComposeForwarding.setNodeValue(composer, boxedKeyHash, setCompositeKeyHash);
               Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
               ComposeForwarding.setNodeValue(composer, materialized, setModifier);
               // The header is a nested column with top arrangement, no spacing and an empty
               // modifier; its node is closed by the endNode that follows the two texts.
               MeasurePolicy headerPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), alignment, composer, 0);
               int headerKeyHash = composer.getCompoundKeyHash();
               CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
               Modifier empty = Modifier.Companion;
               Modifier headerModifier = ComposedModifierKt.materializeModifier(composer, empty);
               composer.startReusableNode();
               if (composer.getInserting()) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               ComposeForwarding.setNodeValue(composer, headerPolicy, setMeasurePolicy);
               ComposeForwarding.setNodeValue(composer, headerLocals, setLocals);
               ComposeForwarding.setNodeValue(composer, headerKeyHash, setCompositeKeyHash);
               ComposeForwarding.setNodeValue(composer, headerModifier, setModifier);
               // Uses the headlineSmall style of the current LocalTypography.
               ComposeForwarding.text("我的", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((Typography) composer.consume(TypographyKt.getLocalTypography())).getHeadlineSmall(), composer, 6, 0, 131070);
               // Tinted with the onSurfaceVariant colour taken from the current LocalColorScheme.
               ComposeForwarding.text("同一个账户，连接 app.example 的全部服务", null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
               composer.endNode();
               // All cards share this full-width modifier.
               Modifier cardModifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
               AccountSnapshot account = this.account;
               // The first card renders a ComposeLambdaHolder in mode 11 with the account, event
               // handler and label. The second card renders AccountCardContent with onSelect and
               // the account.
               SignInContentKt.SectionCard(cardModifier, null, (Function2) ComposableLambdaKt.rememberComposableLambda(-1416945668, true, new ComposeLambdaHolder(11, account, this.eventHandler, this.label, false), composer, 54), composer, 390);
               SignInContentKt.SectionCard(cardModifier, null, (Function2) ComposableLambdaKt.rememberComposableLambda(1920062949, true, new AccountCardContent(this.onSelect, account), composer, 54), composer, 390);
               // The three callbacks are passed to the accessibility section in the order it
               // expects.
               SettingsScreensKt.showAccessibilitySection(this.onBack, this.onRefresh, this.onOpenSettings, composer, 0);
               AccountUiState session = this.sessionState;
               // The session card appears only while session.active is true. Each branch opens a
               // replace group with its own key, and both close at the shared endReplaceGroup, so
               // the presence of the card changes the group structure cleanly.
               if (session.active) {
                  composer.startReplaceGroup(-1189931742);
                  SignInContentKt.SectionCard(cardModifier, null, (Function2) ComposableLambdaKt.rememberComposableLambda(359330113, true, new AccountCardContent(0, session, this.onAction), composer, 54), composer, 390);
               } else {
                  composer.startReplaceGroup(-1222067024);
               }

               composer.endReplaceGroup();
               // Reading updateState.getValue during composition ties this scope to that State, so
               // a new value recomposes the update section. The value is cast to UiStateValue.
               SettingsScreensKt.showUpdateSection((UiStateValue) updateState.getValue(), this.onLogout, this.onSupport, this.onHistory, this.onDismiss, this.onRetry, composer, 0);
               // Leaves 24 of empty space after the last section.
               SpacerKt.Spacer(ComposeForwarding.height(empty, 24.0F), composer, 0);
               composer.endNode();
            } else {
               // Keeps the output from the previous composition when nothing asks for
               // recomposition.
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         default: {
            StateFlow screenState = (StateFlow) this.state;
            Composer composer = (Composer) composerArg;
            int flags = RecomposeScopeImplKt.updateChangedFlags(905969665);
            // Every field is passed in the same order as the first constructor's parameters,
            // together with the StateFlow and the flags computed just above.
            SettingsScreensKt.showAccountSection(this.account, this.eventHandler, this.label, screenState, this.sessionState, this.onSelect, this.onAction, this.onBack, this.onRefresh, this.onOpenSettings, this.onLogout, this.onSupport, this.onHistory, this.onDismiss, this.onRetry, composer, flags, 0);
            return Unit.INSTANCE;
         }
      }
   }
}
