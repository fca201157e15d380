package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import uk.ralnetec.app.core.auth.AccountSnapshot;

/**
 * One class backs two composable lambdas, chosen by variant. The second constructor sets 0 and
 * renders the page body. The first sets 1 and forwards every field to showAccountSection.
 */
public final class AccountPageContent implements Function2 {
   public final int variant;
   public final Object state;
   public final Function0 onBack;
   public final Function0 onRefresh;
   public final Function0 onOpenSettings;
   public final SessionState sessionState;
   public final Function0 onLogout;
   public final Function0 onSupport;
   public final Function0 onHistory;
   public final Function0 onDismiss;
   public final Function0 onRetry;
   public final AccountSnapshot account;
   public final EventHandler eventHandler;
   public final String label;
   public final Function1 onSelect;
   public final Function1 onAction;

   /**
    * changed is not stored. The forwarding branch builds its own flags instead.
    */
   public AccountPageContent(AccountSnapshot account, EventHandler eventHandler, String label, ScreenState state, SessionState sessionState, Function1 onSelect, Function1 onAction, Function0 onBack, Function0 onRefresh, Function0 onOpenSettings, Function0 onLogout, Function0 onSupport, Function0 onHistory, Function0 onDismiss, Function0 onRetry, int changed) {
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

   public AccountPageContent(Function0 onBack, Function0 onRefresh, Function0 onOpenSettings, SessionState sessionState, Function0 onLogout, Function0 onSupport, Function0 onHistory, Function0 onDismiss, Function0 onRetry, AccountSnapshot account, EventHandler eventHandler, String label, Function1 onSelect, Function1 onAction, MutableState state) {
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
            // state is cast according to variant, so each constructor must be given a state of the
            // type its branch casts to.
            AnimatedFloatState updateState = (AnimatedFloatState) this.state;
            ComposeContext composer = (ComposeContext) composerArg;
            int changed = (Integer) changedArg;
            // Bit 0 of changed, and whether the low two bits differ from 2, go to shouldExecute.
            // When it returns false, skipToGroupEnd keeps the previous output.
            if (composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
               // The outer column fills the size, scrolls vertically and is padded by 16. Its
               // children are spaced 16 apart.
               UiModifier columnModifier = Spacer.padding(ScrollLayouts.applyScrollModifier(PaddingValues.fullSize, ScrollLayouts.rememberScrollState(composer)), 16.0F);
               SpacedArrangement arrangement = new SpacedArrangement(16.0F, new AlignmentLambda(1));
               HorizontalAlignment alignment = Alignments.start;
               ColumnPolicy columnPolicy = RememberedPairs.rememberPair(arrangement, alignment, composer, 6);
               int keyHash = Long.hashCode(composer.compoundKeyHash);
               CompositionLocals locals = composer.currentLocals();
               UiModifier materialized = ModifierMaterializer.materialize(composer, columnModifier);
               NodeFactory factory = NodeSetters.nodeFactory;
               // Either a node is created while inserting or the existing one is reused. The
               // measure policy, locals, key hash, initializer and modifier must be applied before
               // any child is emitted.
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeSetter setMeasurePolicy = NodeSetters.setMeasurePolicy;
               NodeUpdater.set(composer, columnPolicy, setMeasurePolicy);
               NodeSetter setLocals = NodeSetters.setLocals;
               NodeUpdater.set(composer, locals, setLocals);
               Integer boxedKeyHash = keyHash;
               NodeSetter setCompositeKeyHash = NodeSetters.setCompositeKeyHash;
               NodeUpdater.setKey(composer, boxedKeyHash, setCompositeKeyHash);
               NodeUpdate initializeNode = NodeSetters.initializeNode;
               NodeUpdater.update(composer, initializeNode);
               NodeSetter setModifier = NodeSetters.setModifier;
               NodeUpdater.set(composer, materialized, setModifier);
               // Nested header column with top arrangement. It is closed by end(true) after its
               // two text lines.
               ColumnPolicy headerPolicy = RememberedPairs.rememberPair(Arrangements.top, alignment, composer, 0);
               int headerKeyHash = Long.hashCode(composer.compoundKeyHash);
               CompositionLocals headerLocals = composer.currentLocals();
               Dimens empty = Dimens.EMPTY;
               UiModifier headerModifier = ModifierMaterializer.materialize(composer, empty);
               composer.startReusableNode();
               if (composer.inserting) {
                  composer.createNode(factory);
               } else {
                  composer.useNode();
               }

               NodeUpdater.set(composer, headerPolicy, setMeasurePolicy);
               NodeUpdater.set(composer, headerLocals, setLocals);
               StringUtils.applyKeyHash(headerKeyHash, composer, setCompositeKeyHash, composer, initializeNode);
               NodeUpdater.set(composer, headerModifier, setModifier);
               SettingsItem.text("我的", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, ((TextStyles) composer.consume(TextKey.local)).heading, composer, 6, 0, 131070);
               SettingsItem.text("同一个账户，连接 app.example 的全部服务", null, ((ThemeColors) composer.consume(ColorKey.local)).secondaryText, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
               composer.end(true);
               SolidColorElement cardModifier = PaddingValues.fullWidth;
               AccountSnapshot account = this.account;
               // The numeric keys given to composableLambda must stay the same across
               // recompositions, or the card content is not matched to its earlier group.
               SectionCard.render(cardModifier, null, RequestUtils.composableLambda(-1416945668, new ComposeLambdaHolder(11, account, this.eventHandler, this.label, false), composer), composer, 390);
               SectionCard.render(cardModifier, null, RequestUtils.composableLambda(1920062949, new AccountCardContent(this.onSelect, account), composer), composer, 390);
               SettingsScreensKt.showAccessibilitySection(this.onBack, this.onRefresh, this.onOpenSettings, composer, 0);
               SessionState session = this.sessionState;
               // The two branches open replace groups with different keys, so toggling
               // session.active replaces the group. Both branches are closed by the single
               // end(false) below.
               if (session.active) {
                  composer.startReplaceGroup(-1189931742);
                  SectionCard.render(cardModifier, null, RequestUtils.composableLambda(359330113, new AccountCardContent(0, session, this.onAction), composer), composer, 390);
               } else {
                  composer.startReplaceGroup(-1222067024);
               }

               composer.end(false);
               SettingsScreensKt.showUpdateSection((UpdateState) updateState.getValue(), this.onLogout, this.onSupport, this.onHistory, this.onDismiss, this.onRetry, composer, 0);
               // Bottom spacer of 24, added after the update section.
               Spacer.render(composer, PaddingValues.height(empty, 24.0F));
               // Closes the outer column node opened at the top of this branch.
               composer.end(true);
            } else {
               composer.skipToGroupEnd();
            }

            return Unit.INSTANCE;
         }
         default: {
            ScreenState screenState = (ScreenState) this.state;
            ComposeContext composer = (ComposeContext) composerArg;
            // Flags come from a fixed constant, not from the caller's changed value.
            int flags = ChangeFlags.update(905969665);
            SettingsScreensKt.showAccountSection(this.account, this.eventHandler, this.label, screenState, this.sessionState, this.onSelect, this.onAction, this.onBack, this.onRefresh, this.onOpenSettings, this.onLogout, this.onSupport, this.onHistory, this.onDismiss, this.onRetry, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
