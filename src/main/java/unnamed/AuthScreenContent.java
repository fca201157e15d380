/*
 * Renders a sign-in and registration screen in Compose through one Function2 whose variant picks
 * what to draw. Variant 0 lays out a scrollable, centred column with an image, a title, a subtitle
 * and a card. The card's content is a second instance with variant 1, which draws the form. Both
 * instances hold the same MutableState objects for mode, email, password, visibility and
 * agreement, so edits in the form land in the states the caller supplied. The form's layout and
 * submit rules follow registerMode, and each layout node opened with startReusableNode is closed
 * by a matching endNode.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

/**
 * The composer invokes this with itself and an Int of change flags, and it always returns Unit.
 */
public final class AuthScreenContent implements Function2 {
    /**
     * 0 draws the outer screen, and any other value draws the form card.
     */
    public final int variant;
    /**
     * Shown under the password field only when it is not blank.
     */
    public final String errorText;
    /**
     * Handed to every AuthLinkAction, and a new instance of it makes the composer rebuild those
     * actions.
     */
    public final UriHandler viewModel;
    /**
     * Passed into SubmitAction together with onSubmit. A change to either one makes the composer
     * build a new submit action.
     */
    public final Function3 scope;
    public final Function2 onSubmit;
    public final boolean submitEnabled;
    /**
     * While true, the agreement checkbox and the submit button are disabled.
     */
    public final boolean loading;
    /**
     * True means registration mode, and false means login. Both tabs, the title, the password
     * support content and the submit rules read it.
     */
    public final MutableState registerMode;
    public final MutableState emailText;
    public final MutableState passwordText;
    public final MutableState passwordVisible;
    public final MutableState agreementChecked;

    /**
     * Variant is the last argument, so the outer screen can build the card instance by passing the
     * same state objects with 1.
     */
    public AuthScreenContent(String errorText, UriHandler viewModel, Function3 scope, Function2 onSubmit,
            boolean submitEnabled, boolean loading, MutableState registerMode, MutableState emailText,
            MutableState passwordText, MutableState passwordVisible, MutableState agreementChecked, int variant) {
        this.variant = variant;
        this.errorText = errorText;
        this.viewModel = viewModel;
        this.scope = scope;
        this.onSubmit = onSubmit;
        this.submitEnabled = submitEnabled;
        this.loading = loading;
        this.registerMode = registerMode;
        this.emailText = emailText;
        this.passwordText = passwordText;
        this.passwordVisible = passwordVisible;
        this.agreementChecked = agreementChecked;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int variant = this.variant;
        Modifier.Companion modifier = Modifier.Companion;
        switch (variant) {
            case 0:
                {
                    // Outer screen: logo, title, subtitle and the form card
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    // The body runs unless the low two flag bits equal 2 and the composer allows
                    // skipping. For example, flags 2 with skipping on jumps to the group end and
                    // keeps the previous output.
                    if ((flags & 3) != 2 || !composer.getSkipping()) {
                        // The chain fills the screen, scrolls vertically with a remembered scroll
                        // state and adds IME padding so the keyboard does not cover the fields.
                        // The inner padding of 24 and 40 comes last, so it sits inside the
                        // scrolling area.
                        Modifier columnModifier = ComposeForwarding.paddingHV(WindowInsetsPadding_androidKt.imePadding(ScrollKt.verticalScroll(
                                SizeKt.fillMaxSize(modifier, 1.0F), ScrollKt.rememberScrollState(0, composer, 0, 1), true, null, false)), 24.0F, 40.0F);
                        // Centres the children on both axes, so short content sits in the middle
                        // of the screen and taller content scrolls.
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getCenter(),
                                Alignment.Companion.getCenterHorizontally(), composer, 6);
                        // The key hash, the current locals and the materialized modifier are read
                        // before the node starts, then copied onto it below.
                        int keyHash = composer.getCompoundKeyHash();
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
                        Function0 factory = ComposeUiNode.Companion.getConstructor();
                        // On first composition a new layout node is created with the factory. On
                        // later passes the existing node is reused, so its state survives.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        // Measure policy, locals, key hash and modifier are copied onto the node,
                        // which makes it behave as an inline Column.
                        ComposeForwarding.setNodeValue(composer, columnPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeForwarding.setNodeValue(composer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposeForwarding.setNodeValue(composer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposeForwarding.setNodeValue(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                        ImageKt.Image(PainterResources_androidKt.painterResource(2131165300, composer, 6), "Aeris",
                                ComposeForwarding.size(modifier, 64.0F), null, null, 0.0F, null, composer, 440, 120);
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 16.0F), composer, 6);
                        CompositionLocal typographyLocal = TypographyKt.getLocalTypography();
                        ComposeForwarding.text("Aeris", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                                ((Typography) composer.consume(typographyLocal)).getDisplaySmall(), composer, 6, 0, 131070);
                        // This empty replace group still takes a group with a fixed key, so the
                        // group sequence stays the same on every pass.
                        composer.startReplaceGroup(-904305029);
                        composer.endReplaceGroup();
                        // The colour comes from the theme's onSurfaceVariant and the style from
                        // bodyLarge, both read from composition locals at composition time.
                        ComposeForwarding.text("\u5b66\u4e60\u3001\u5de5\u5177\u3001\u8d22\u52a1\u4e0e\u5206\u4eab\uff0c\u4e00\u4e2a\u8d26\u6237\u81ea\u7136\u8854\u63a5\u3002",
                                null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L, 0L,
                                0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).getBodyLarge(), composer, 6,
                                0, 131066);
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 24.0F), composer, 6);
                        // The card content is remembered under a fixed key, so it keeps its
                        // identity across recompositions. It is a new instance with variant 1 that
                        // shares every state object with this one.
                        SignInContentKt.SectionCard(SizeKt.fillMaxWidth(modifier, 1.0F), null,
                                ComposeForwarding.rememberComposableLambda(1159705265,
                                new AuthScreenContent(this.errorText, this.viewModel, this.scope, this.onSubmit,
                                submitEnabled, this.loading, this.registerMode, this.emailText, this.passwordText,
                                this.passwordVisible, this.agreementChecked, 1), composer), composer, 390);
                        // Closes the column node opened by startReusableNode above. Without it,
                        // the node tree would stay unbalanced.
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Form card: mode tabs, fields, password checklist, agreement and submit button
                    Composer composer = (Composer) composerArg;
                    int flags = (Integer) flagsArg;
                    Alignment.Vertical rowAlignment = Alignment.Companion.getTop();
                    // The body uses the same skip rule as the outer variant.
                    if ((flags & 3) != 2 || !composer.getSkipping()) {
                        // Padding of 24 on all sides, with children stacked from the top and
                        // centred horizontally.
                        Modifier columnModifier = ComposeForwarding.paddingAll(modifier, 24.0F);
                        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(),
                                Alignment.Companion.getCenterHorizontally(), composer, 0);
                        int keyHash = composer.getCompoundKeyHash();
                        CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
                        Function0 factory = ComposeUiNode.Companion.getConstructor();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        // The setter functions are kept in locals because the tabs row below uses
                        // the same four.
                        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposeForwarding.setNodeValue(composer, columnPolicy, setMeasurePolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposeForwarding.setNodeValue(composer, locals, setLocals);
                        Integer boxedKeyHash = keyHash;
                        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposeForwarding.setNodeValue(composer, boxedKeyHash, setKeyHash);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposeForwarding.setNodeValue(composer, materialized, setModifier);
                        // The tabs row spaces its children 8 apart and aligns them to the top.
                        MeasurePolicy tabsPolicy = RowKt.rowMeasurePolicy(
                                ComposeForwarding.spacedBy(8.0F), rowAlignment, composer, 6);
                        int tabsKeyHash = composer.getCompoundKeyHash();
                        CompositionLocalMap tabsLocals = composer.getCurrentCompositionLocalMap();
                        Modifier tabsModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        ComposeForwarding.setNodeValue(composer, tabsPolicy, setMeasurePolicy);
                        ComposeForwarding.setNodeValue(composer, tabsLocals, setLocals);
                        ComposeForwarding.setNodeValue(composer, tabsKeyHash, setKeyHash);
                        ComposeForwarding.setNodeValue(composer, tabsModifier, setModifier);
                        MutableState registerMode = this.registerMode;
                        // Exactly one of the two tabs is selected at a time, because loginSelected
                        // is the negation of registerMode.
                        boolean loginSelected = !(Boolean) registerMode.getValue();
                        // rememberedValue returns the Empty marker on first composition. The
                        // action is then built once and stored, so the tab gets the same instance
                        // on every recomposition.
                        Object loginAction = composer.rememberedValue();
                        Object empty = Composer.Companion.getEmpty();
                        if (loginAction == empty) {
                            // Bound to registerMode. Its number, 20, differs from the 21 that the
                            // register tab's action uses.
                            loginAction = new StateToggle(registerMode, 20);
                            composer.updateRememberedValue(loginAction);
                        }
                        SettingsScreensKt.showNoticeCard("\u767b\u5f55", loginSelected, (Function0) loginAction, composer, 390);
                        boolean registerSelected = (Boolean) registerMode.getValue();
                        Object registerAction = composer.rememberedValue();
                        if (registerAction == empty) {
                            registerAction = new StateToggle(registerMode, 21);
                            composer.updateRememberedValue(registerAction);
                        }
                        SettingsScreensKt.showNoticeCard("\u6ce8\u518c", registerSelected, (Function0) registerAction, composer, 390);
                        // Closes the tabs row node, so the following children go back into the
                        // card column.
                        composer.endNode();
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 24.0F), composer, 6);
                        // The title text is one of two strings, chosen by registerMode.
                        ComposeForwarding.text(((Boolean) registerMode.getValue()).booleanValue() ? "\u521b\u5efa Aeris \u8d26\u6237"
                                : "\u6b22\u8fce\u56de\u6765", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                                ((Typography) composer.consume(TypographyKt.getLocalTypography())).getTitleLarge(), composer,
                                0, 0, 131070);
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 16.0F), composer, 6);
                        MutableState emailText = this.emailText;
                        String email = (String) emailText.getValue();
                        // The email setter is remembered once and writes each edit into emailText,
                        // which the submit action also reads.
                        Object emailSetter = composer.rememberedValue();
                        if (emailSetter == empty) {
                            emailSetter = new StateSetter(emailText, 11);
                            composer.updateRememberedValue(emailSetter);
                        }
                        Function1 onEmailChange = (Function1) emailSetter;
                        // The full-width modifier and the app shape are shared by both text
                        // fields.
                        Modifier fillWidth = SizeKt.fillMaxWidth(modifier, 1.0F);
                        Shape fieldShape = SignInContentKt.getAppShape();
                        ComposeForwarding.outlinedTextField(email, onEmailChange, fillWidth, false, null,
                                AuthScreenLambdas.ACCOUNT_FIELD_LABEL, null, null, null, null, null, true, 0, 0,
                                fieldShape, null, composer, 1573296, 12582912, 48, 6160312);
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 12.0F), composer, 6);
                        MutableState passwordText = this.passwordText;
                        String password = (String) passwordText.getValue();
                        MutableState passwordVisible = this.passwordVisible;
                        // When passwordVisible is true, the text shows as typed. Otherwise each
                        // character is drawn as the given mask character.
                        VisualTransformation transformation = ((Boolean) passwordVisible.getValue()).booleanValue()
                                ? VisualTransformation.Companion.getNone() : new PasswordVisualTransformation('\u2022');
                        KeyboardOptions keyboardOptions = ComposeForwarding.keyboardOptions(7, 121);
                        Object passwordSetter = composer.rememberedValue();
                        if (passwordSetter == empty) {
                            passwordSetter = new StateSetter(passwordText, 12);
                            composer.updateRememberedValue(passwordSetter);
                        }
                        Function1 onPasswordChange = (Function1) passwordSetter;
                        // Both composable lambdas are remembered under fixed keys. One is built
                        // over passwordVisible and the other over registerMode, so they redraw
                        // when those states change.
                        ComposableLambda visibilityToggle = ComposeForwarding.rememberComposableLambda(289915725,
                                new StateContent(passwordVisible, 3), composer);
                        ComposableLambda passwordSupport = ComposeForwarding.rememberComposableLambda(-1013040227,
                                new StateContent(registerMode, 4), composer);
                        ComposeForwarding.outlinedTextField(password, onPasswordChange, fillWidth, false, null,
                                AuthScreenLambdas.PASSWORD_FIELD_LABEL, visibilityToggle, passwordSupport,
                                transformation, keyboardOptions, null, true, 0, 0, fieldShape, null, composer, 806879664,
                                12583296, 48, 6106552);
                        String errorText = this.errorText;
                        // Empty or whitespace-only error text skips the spacer and the label.
                        if (!StringsKt.isBlank(errorText)) {
                            // Each branch opens a replace group with its own key, so switching
                            // between showing and hiding the error replaces only this group.
                            composer.startReplaceGroup(1175790072);
                            SpacerKt.Spacer(ComposeForwarding.height(modifier, 12.0F), composer, 6);
                            SettingsScreensKt.showLabeledText(errorText, "error", null, composer, 48, 4);
                        } else {
                            composer.startReplaceGroup(1161223079);
                        }
                        composer.endReplaceGroup();
                        // The mode is read once here to pick a branch. Each branch has its own
                        // group key, so a mode switch swaps the whole section.
                        boolean registering = (Boolean) registerMode.getValue();
                        UriHandler viewModel = this.viewModel;
                        boolean loading = this.loading;
                        MutableState agreementChecked = this.agreementChecked;
                        State agreementState;
                        if (registering) {
                            composer.startReplaceGroup(1176004840);
                            // The number of rule lines depends on what PasswordRules.evaluate
                            // returns, so the loop sits in its own group.
                            composer.startReplaceGroup(-2040273379);
                            Set requirements = PasswordRules.REQUIREMENTS;
                            // One text line is drawn for each rule result from the current
                            // password, so the list updates as the user types.
                            for (PasswordRuleResult rule : (List<PasswordRuleResult>) PasswordRules.evaluate(
                                    (String) passwordText.getValue())) {
                                // The prefix mark changes with rule.satisfied, so each line shows
                                // whether its rule is met.
                                ComposeForwarding.text(rule.satisfied ? "\u2713 " + rule.label : "\u25cb " + rule.label,
                                        null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                                        ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodySmall(),
                                        composer, 0, 0, 131070);
                            }
                            composer.endReplaceGroup();
                            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
                            // The checkbox and its statement share one row, centred vertically.
                            MeasurePolicy agreementPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(),
                                    centerVertically, composer, 48);
                            int agreementKeyHash = composer.getCompoundKeyHash();
                            CompositionLocalMap agreementLocals = composer.getCurrentCompositionLocalMap();
                            Modifier agreementModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                            Function0 rowFactory = ComposeUiNode.Companion.getConstructor();
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(rowFactory);
                            } else {
                                composer.useNode();
                            }
                            Function2 rowSetMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                            ComposeForwarding.setNodeValue(composer, agreementPolicy, rowSetMeasurePolicy);
                            Function2 rowSetLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                            ComposeForwarding.setNodeValue(composer, agreementLocals, rowSetLocals);
                            Integer boxedAgreementKeyHash = agreementKeyHash;
                            Function2 rowSetKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                            ComposeForwarding.setNodeValue(composer, boxedAgreementKeyHash, rowSetKeyHash);
                            Function2 rowSetModifier = ComposeUiNode.Companion.getSetModifier();
                            ComposeForwarding.setNodeValue(composer, agreementModifier, rowSetModifier);
                            // The checkbox reflects agreementChecked, and its remembered setter
                            // writes the user's toggle back to the same state.
                            boolean agreed = (Boolean) agreementChecked.getValue();
                            Object agreementSetter = composer.rememberedValue();
                            if (agreementSetter == empty) {
                                agreementSetter = new StateSetter(agreementChecked, 13);
                                composer.updateRememberedValue(agreementSetter);
                            }
                            Function1 onAgreementChange = (Function1) agreementSetter;
                            // Both branches assign the same state, so SubmitAction always gets the
                            // agreement state, even in login mode.
                            agreementState = agreementChecked;
                            CheckboxKt.Checkbox(agreed, onAgreementChange, null, !loading, null, null, composer, 48, 52);
                            ComposeForwarding.text("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u300aAeris \u4f7f\u7528\u6761\u6b3e\u300b\uff0c\u5e76\u5df2\u83b7\u63d0\u4f9b\u300aAeris \u9690\u79c1\u653f\u7b56\u300b\u548c\u300aAeris \u5b89\u5168\u4e0e\u9690\u79c1\u8bf4\u660e\u300b\u3002",
                                    null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0,
                                    ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodySmall(),
                                    composer, 6, 0, 131070);
                            // Closes the agreement row before the row of link buttons opens.
                            composer.endNode();
                            // This row reuses the setters and node factory from the agreement row.
                            MeasurePolicy linksPolicy = RowKt.rowMeasurePolicy(
                                    ComposeForwarding.spacedBy(8.0F), rowAlignment, composer, 6);
                            int linksKeyHash = composer.getCompoundKeyHash();
                            CompositionLocalMap linksLocals = composer.getCurrentCompositionLocalMap();
                            Modifier linksModifier = ComposedModifierKt.materializeModifier(composer, modifier);
                            composer.startReusableNode();
                            if (composer.getInserting()) {
                                composer.createNode(rowFactory);
                            } else {
                                composer.useNode();
                            }
                            ComposeForwarding.setNodeValue(composer, linksPolicy, rowSetMeasurePolicy);
                            ComposeForwarding.setNodeValue(composer, linksLocals, rowSetLocals);
                            ComposeForwarding.setNodeValue(composer, linksKeyHash, rowSetKeyHash);
                            ComposeForwarding.setNodeValue(composer, linksModifier, rowSetModifier);
                            // changedInstance checks whether viewModel is a different instance. If
                            // it is, or nothing is stored yet, a new AuthLinkAction replaces the
                            // remembered one.
                            boolean termsChanged = composer.changedInstance(viewModel);
                            Object termsAction = composer.rememberedValue();
                            if (termsChanged || termsAction == empty) {
                                termsAction = new AuthLinkAction(viewModel, 1);
                                composer.updateRememberedValue(termsAction);
                            }
                            // Each of the three link buttons gets weight 1 with fill, so they
                            // split the row width equally.
                            ComposeForwarding.textButton((Function0) termsAction, new LayoutWeightElement(1.0F, true), false, null,
                                    null, null, AuthScreenLambdas.TERMS_BUTTON, composer, 805306368, 508);
                            boolean privacyChanged = composer.changedInstance(viewModel);
                            Object privacyAction = composer.rememberedValue();
                            if (privacyChanged || privacyAction == empty) {
                                privacyAction = new AuthLinkAction(viewModel, 2);
                                composer.updateRememberedValue(privacyAction);
                            }
                            ComposeForwarding.textButton((Function0) privacyAction, new LayoutWeightElement(1.0F, true), false, null,
                                    null, null, AuthScreenLambdas.PRIVACY_BUTTON, composer, 805306368, 508);
                            boolean securityChanged = composer.changedInstance(viewModel);
                            Object securityAction = composer.rememberedValue();
                            if (securityChanged || securityAction == empty) {
                                securityAction = new AuthLinkAction(viewModel, 3);
                                composer.updateRememberedValue(securityAction);
                            }
                            ComposeForwarding.textButton((Function0) securityAction, new LayoutWeightElement(1.0F, true), false, null,
                                    null, null, AuthScreenLambdas.SECURITY_BUTTON, composer, 805306368, 508);
                            // Closes the links row, and the endReplaceGroup that follows closes
                            // the registration group.
                            composer.endNode();
                            composer.endReplaceGroup();
                        } else {
                            agreementState = agreementChecked;
                            composer.startReplaceGroup(1177214367);
                            // In login mode, only one help link button is shown. Its
                            // AuthLinkAction uses index 0 and is rebuilt when viewModel changes.
                            boolean helpChanged = composer.changedInstance(viewModel);
                            Object helpAction = composer.rememberedValue();
                            if (helpChanged || helpAction == empty) {
                                helpAction = new AuthLinkAction(viewModel, 0);
                                composer.updateRememberedValue(helpAction);
                            }
                            ComposeForwarding.textButton((Function0) helpAction, null, false, null, null, null,
                                    AuthScreenLambdas.LOGIN_HELP_BUTTON, composer, 805306368, 510);
                            composer.endReplaceGroup();
                        }
                        // Example of the submit button's enabled flag: with submitEnabled true,
                        // loading false and registration mode on, the button stays disabled until
                        // the agreement box is checked. In login mode, the agreement is ignored.
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 24.0F), composer, 6);
                        // The button label is a remembered composable built over registerMode, so
                        // its content follows the mode.
                        Function2 submitLabel = ComposeForwarding.rememberComposableLambda(-2104539767,
                                new StateContent(registerMode, 2), composer);
                        Function3 scope = this.scope;
                        boolean scopeChanged = composer.changed(scope);
                        Function2 onSubmit = this.onSubmit;
                        // The non-short-circuit | makes both changed calls run on every pass. Each
                        // call uses a slot, so the composer's slot order stays the same.
                        boolean inputsChanged = scopeChanged | composer.changed(onSubmit);
                        Object submitAction = composer.rememberedValue();
                        // SubmitAction takes the mode, email, password and agreement states
                        // themselves rather than their current values, so it can read them when
                        // the button is pressed.
                        if (inputsChanged || submitAction == empty) {
                            submitAction = new SubmitAction(scope, onSubmit, registerMode, emailText, passwordText,
                                    agreementState, 2);
                            composer.updateRememberedValue(submitAction);
                        }
                        // Registration additionally requires the agreement to be checked
                        SignInContentKt.PrimaryButton(submitLabel, (Function0) submitAction,
                                ComposeForwarding.height(SizeKt.fillMaxWidth(modifier, 1.0F), 48.0F),
                                submitEnabled && !loading
                                        && (!(Boolean) registerMode.getValue() || (Boolean) agreementState.getValue()),
                                null, composer, 390, 16);
                        SpacerKt.Spacer(ComposeForwarding.height(modifier, 12.0F), composer, 6);
                        // This footer uses the same onSurfaceVariant colour as the subtitle, with
                        // the bodyMedium style.
                        ComposeForwarding.text("\u957f\u671f\u4f1a\u8bdd\u7531 Android Keystore \u4fdd\u62a4\u3002\u7f51\u7edc\u53d8\u5316\u6216\u77ed\u6682\u79bb\u7ebf\u4e0d\u4f1a\u6e05\u9664\u767b\u5f55\u3002",
                                null, ComposeForwarding.onSurfaceVariant((ColorScheme) composer.consume(ColorSchemeKt.getLocalColorScheme())), 0L, null, 0L,
                                0L, 0, false, 0, 0,
                                ((Typography) composer.consume(TypographyKt.getLocalTypography())).getBodyMedium(),
                                composer, 6, 0, 131066);
                        // Closes the card column node opened at the start of this branch.
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
