@file:JvmName("SettingsScreensKt")

package unnamed

import android.content.ComponentName
import android.provider.Settings

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.net.URI

import kotlinx.coroutines.flow.StateFlow

import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import uk.ralnetec.app.task21.payment.PaymentAccessibilityStatus

@Composable
fun showAuthStatusCard(
    state: AuthState,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Only Pending, Verifying and Failed count as needing action; every other AuthState renders
    // the card without the action flag.
    val needsAction = state is AuthState.Pending || state is AuthState.Verifying || state is AuthState.Failed
    SectionCard(Modifier.fillMaxWidth(), null) {
        AuthStatusContent(state, needsAction, onRetry, onBack, onDismiss)
    }
}

@Composable
fun showNoticeCard(text: String, expanded: Boolean, onClick: () -> Unit) {
    if (expanded) {
        PrimaryButton({ Text(text) }, onClick)
    } else {
        OutlinedButton(onClick = onClick, shape = AppShape) { Text(text) }
    }
}

@Composable
fun showLoginForm(
    initialEmail: String,
    allowRegister: Boolean,
    onLogin: (String, String) -> Unit,
    onRegister: (String, String, Boolean) -> Unit,
) {
    // Fields start empty whatever initialEmail holds, and plain remember keeps them across
    // recomposition but not across activity recreation.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val visible = remember { mutableStateOf(false) }
    val termsAccepted = remember { mutableStateOf(false) }
    val showTerms = remember { mutableStateOf(false) }
    val uriHandler = LocalUriHandler.current
    // With terms accepted the password must pass isValidPassword; otherwise any non-empty password
    // enables submit. For example, a one-character password can enable submit only while
    // termsAccepted is false.
    val canSubmit = email.value.isNotBlank() &&
        if (termsAccepted.value) isValidPassword(password.value) else password.value.isNotEmpty()
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        LoginScreenContent(
            initialEmail,
            uriHandler,
            onRegister,
            onLogin,
            canSubmit,
            allowRegister,
            termsAccepted,
            email,
            password,
            visible,
            showTerms,
        )
    }
}

@Composable
fun showPaymentContent(
    state: AppUiState.Authenticated,
    destination: AppDestination,
    route: String,
    routeRevision: Int,
    reloadRevision: Int,
    paymentProgress: StateFlow<*>,
    featureConfig: FeatureConfig,
    onSelectReleaseChannel: (ReleaseChannel) -> Unit,
    onSelectDestination: (AppDestination) -> Unit,
    onOpenRoute: (String) -> Unit,
    onWebRouteChanged: (String) -> Unit,
    onRefreshSession: () -> Unit,
    onLogout: () -> Unit,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onWebThemeChanged: (Boolean) -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
    onNotice: (String) -> Unit,
    paymentVerification: String?,
    onClosePaymentVerification: () -> Unit,
) {
    val snapshot = state.account
    val activity = LocalActivity.current
    // One counter is shared by the BackHandler and ShellContent, so both see the same count.
    val backPresses = remember { mutableIntStateOf(0) }
    // All four overlay flags start false and are not saved, so activity recreation resets them.
    val overlay = remember { mutableStateOf(OverlayState(false, false, false, false)) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the account id, so a different account gets a fresh PaymentSession instead of
    // reusing the previous one.
    val billing = remember(snapshot.id) { PaymentSession(context, snapshot.id) }
    // Restarts on every change of paymentVerification, including a change back to null, so the
    // overlay follows it.
    LaunchedEffect(paymentVerification) { syncPaymentOverlay(paymentVerification, overlay) }
    // Always enabled, so every back press goes through handleShellBack and never straight to the
    // activity.
    BackHandler { handleShellBack(destination, onSelectDestination, overlay, backPresses) }
    Scaffold(
        modifier = Modifier.imePadding(),
        bottomBar = { ShellBottomBar(destination, onSelectDestination, overlay) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        AccountScreen(
            destination,
            route,
            reloadRevision,
            routeRevision,
            onRefreshSession,
            onLogout,
            onWebRouteChanged,
            onNotice,
            onWebThemeChanged,
            scope,
            context,
            onSelectDestination,
            activity,
            state,
            paymentProgress,
            featureConfig,
            onSelectReleaseChannel,
            onOpenRoute,
            onCheckForUpdate,
            onStartUpdate,
            onOpenAccessibilitySettings,
            billing,
            onClosePaymentVerification,
            overlay,
            backPresses,
        ).invoke(padding, currentComposer, 0)
    }
}

@Composable
fun showVerificationForm(
    state: AppUiState.Verification,
    inFlight: Boolean,
    onVerify: (String) -> Unit,
    onCompleteTemporaryPassword: (String, String) -> Unit,
    onCancel: () -> Unit,
) {
    val challenge = state.challenge
    // All four fields are keyed on challenge.id, so a new challenge clears what was typed for the
    // previous one.
    val email = remember(challenge.id) { mutableStateOf("") }
    val code = remember(challenge.id) { mutableStateOf("") }
    val password = remember(challenge.id) { mutableStateOf("") }
    val passwordVisible = remember(challenge.id) { mutableStateOf(false) }
    val temporaryPassword = challenge.isTemporaryPassword
    // Back is ignored while a request is in flight, so cancel cannot race a pending verify.
    BackHandler(enabled = !inFlight, onBack = onCancel)
    Surface(modifier = Modifier.fillMaxSize()) {
        VerificationFormContent(
            temporaryPassword,
            state,
            code,
            password,
            email,
            inFlight,
            onCompleteTemporaryPassword,
            onVerify,
            onCancel,
            passwordVisible,
        )
    }
}

@Composable
fun showLoadingIndicator() {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    }
}

@Composable
fun showUpdateSection(
    state: UiStateValue,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onRefreshSession: () -> Unit,
    onLogout: () -> Unit,
    onSelectChannel: () -> Unit,
) {
    showExpandableCard("更新与高级", "版本检查、会话同步与退出登录", initiallyExpanded = false) {
        UpdateSectionContent(state, onCheckForUpdate, onStartUpdate, onRefreshSession, onLogout, onSelectChannel)
    }
}

@Composable
fun showAccessibilitySection(
    onOpenNotificationSettings: () -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
    onOpenAppSettings: () -> Unit,
) {
    val context = LocalContext.current
    // Notification access counts as enabled only when our listener component is in the system list.
    val systemEnabled = remember {
        // The setting is a colon-separated list of flattened component names and is null when
        // nothing is enabled.
        val listeners = Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        val enabled = if (listeners != null) {
            val component = ComponentName(context, RalnetecNotificationListenerService::class.java)
            listeners.split(":").any { ComponentName.unflattenFromString(it) == component }
        } else {
            false
        }
        mutableStateOf(enabled)
    }
    val accessibilityEnabled = remember { mutableStateOf(isPaymentAccessibilityEnabled(context)) }
    val serviceConnected by PaymentAccessibilityStatus.serviceConnected.collectAsState()
    val recognition by PaymentAccessibilityStatus.recognitionState.collectAsState()
    // Re-reads the accessibility setting once after the first composition; the empty onDispose
    // means nothing is cleaned up.
    DisposableEffect(Unit) {
        accessibilityEnabled.value = isPaymentAccessibilityEnabled(context)
        onDispose { }
    }
    // The system setting takes precedence: when it is off, the state is UNGRANTED whatever the
    // service flows report. When it is on, the live recognition flow is used only while the
    // service is connected, and currentStatus() otherwise.
    val accessibilityState = if (accessibilityEnabled.value) {
        if (serviceConnected) recognition else PaymentAccessibilityStatus.currentStatus()
    } else {
        AccessibilityRecognitionState.UNGRANTED
    }
    // As an expression over the enum this when must be exhaustive, so a new state will not compile
    // until it gets a label.
    val statusLabel = when (accessibilityState) {
        AccessibilityRecognitionState.UNGRANTED -> "未授权"
        AccessibilityRecognitionState.GRANTED_NOT_CONNECTED -> "已授权但服务未连接"
        AccessibilityRecognitionState.CONNECTED -> "服务已连接"
        AccessibilityRecognitionState.RECOGNIZING -> "正在识别"
        AccessibilityRecognitionState.RECOGNIZED -> "识别成功"
        AccessibilityRecognitionState.NO_EVIDENCE -> "无有效支付页面或缺少必要证据"
        AccessibilityRecognitionState.RUNTIME_ERROR -> "真实运行异常"
    }
    showExpandableCard("Android 能力", "通知访问${if (systemEnabled.value) "已开启" else "未开启"} · 无障碍：$statusLabel", initiallyExpanded = true) {
        AccessibilitySectionContent(onOpenNotificationSettings, onOpenAccessibilitySettings, onOpenAppSettings)
    }
}

@Composable
fun showExpandableCard(title: String, summary: String, initiallyExpanded: Boolean, content: @Composable () -> Unit) {
    // Saved per call position; initiallyExpanded is used only for the first composition, and later
    // changes to it are ignored.
    var expanded by rememberSaveable { mutableStateOf(initiallyExpanded) }
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().clickable { expanded = !expanded }.padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(title, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                // A blank summary drops the second line entirely.
                if (summary.isNotBlank()) {
                    Text(summary, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
            // The label names the action a tap will perform, not the current state.
            val semanticsLabel = if (expanded) "收起" else "展开"
            Text(semanticsLabel, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
        }
        HorizontalDivider()
        if (expanded) {
            Spacer(Modifier.height(8.dp))
            content()
        }
    }
}

@Composable
fun showAccountSection(
    snapshot: AccountSnapshot,
    channel: ConnectionPhase,
    route: String,
    paymentProgress: StateFlow<*>,
    featureConfig: FeatureConfig,
    onSelectReleaseChannel: (ReleaseChannel) -> Unit,
    onOpenRoute: (String) -> Unit,
    onOpenNotificationSettings: () -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
    onOpenAppSettings: () -> Unit,
    onLogout: () -> Unit,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onRefreshSession: () -> Unit,
    onSelectChannel: () -> Unit,
) {
    val progress = paymentProgress.collectAsState()
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        AccountPageContent(
            onOpenNotificationSettings,
            onOpenAccessibilitySettings,
            onOpenAppSettings,
            featureConfig,
            onCheckForUpdate,
            onStartUpdate,
            onRefreshSession,
            onLogout,
            onSelectChannel,
            snapshot,
            channel,
            route,
            onOpenRoute,
            onSelectReleaseChannel,
            progress,
        ).invoke(currentComposer, 0)
    }
}

@Composable
fun showWebContent(
    displayUrl: String,
    routeRevision: Int,
    reloadRevision: Int,
    onRouteChanged: (String) -> Unit,
    onReload: () -> Unit,
    onNotice: (String) -> Unit,
    onThemeChanged: (Boolean) -> Unit,
) {
    // Back presses are counted and handed to the web view instead of leaving the screen.
    val backPresses = remember { mutableIntStateOf(0) }
    // Remembered so the callback keeps one identity; the count only grows, and each increase tells
    // the web view about one more back press.
    val onBack: () -> Unit = remember { { backPresses.intValue += 1 } }
    BackHandler(onBack = onBack)
    // Remembered no-op callbacks keep stable identities, so ShellWebView is not handed new lambdas
    // on every recomposition.
    val onWebReady = remember<() -> Unit> { {} }
    val onWebMessage = remember<(String) -> Unit> { {} }
    ShellWebView(
        displayUrl,
        reloadRevision,
        routeRevision,
        backPresses.intValue,
        onWebReady,
        onReload,
        onRouteChanged,
        onWebMessage,
        onNotice,
        onThemeChanged,
        null,
        null,
        null,
        true,
    )
}

@Composable
fun showNoticeButton(text: String, description: String, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp),
        contentPadding = PaddingValues(16.dp),
    ) {
        Column {
            Text(text)
            Text(description)
        }
    }
}

@Composable
fun showLabeledText(label: String, value: String, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = AppShape,
        color = statusContainerColor(MaterialTheme.colorScheme, value),
        contentColor = statusContentColor(MaterialTheme.colorScheme, value),
    ) {
        // Only the label is drawn; value only selects the container and content colors.
        Text(label)
    }
}

@Composable
fun showMainScreen(viewModel: AppViewModel) {
    val screenState by viewModel.screenState.collectAsState()
    val destination by viewModel.destination.collectAsState()
    val route by viewModel.route.collectAsState()
    val routeRevision by viewModel.routeRevision.collectAsState()
    val reloadRevision by viewModel.reloadRevision.collectAsState()
    val snackbarMessage by viewModel.snackbarMessage.collectAsState()
    viewModel.sessionState.collectAsState()
    val busy by viewModel.isBusy.collectAsState()
    val paymentVerification by viewModel.paymentVerification.collectAsState()
    val featureConfig by viewModel.featureConfig.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Start and stop are paired with this screen entering and leaving composition.
    DisposableEffect(Unit) {
        viewModel.onScreenStarted()
        onDispose { viewModel.onScreenStopped() }
    }
    // The effect restarts only when the message changes, so clearing it after showSnackbar returns
    // lets an identical later message be shown again. A new message cancels the running effect,
    // and the snackbar that was showing is removed.
    LaunchedEffect(snackbarMessage) {
        val message = snackbarMessage ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        viewModel.clearSnackbarMessage()
    }
    Box(Modifier.fillMaxSize()) {
        val parsed = runCatching { URI(route) }.getOrNull()
        val isWebViewMainRoot = parsed?.scheme == null && parsed?.rawAuthority == null && parsed?.rawPath == "/transfer"
        // The relative /transfer route opens in the web view until the user is signed in.
        if (!isWebViewMainRoot || screenState is AppUiState.Authenticated) {
            when (val state = screenState) {
                AppUiState.Loading -> showLoadingIndicator()
                is AppUiState.Error -> Surface(modifier = Modifier.fillMaxSize()) {
                    StartupErrorContent(state, viewModel)
                }
                is AppUiState.Login -> showLoginForm(state.email, !busy, viewModel::login, viewModel::register)
                is AppUiState.Verification -> showVerificationForm(
                    state,
                    busy,
                    viewModel::verifyAuthentication,
                    viewModel::completeTemporaryPassword,
                    viewModel::cancelAuthentication,
                )
                is AppUiState.Authenticated -> showPaymentContent(
                    state,
                    destination,
                    route,
                    routeRevision,
                    reloadRevision,
                    viewModel.paymentProgress,
                    featureConfig,
                    viewModel::selectReleaseChannel,
                    viewModel::select,
                    viewModel::openRoute,
                    viewModel::onWebRouteChanged,
                    viewModel::refreshSession,
                    viewModel::logout,
                    viewModel::checkForUpdate,
                    viewModel::startUpdate,
                    viewModel::onWebThemeChanged,
                    { viewModel.openAccessibilitySettings(context) },
                    viewModel::setNotice,
                    paymentVerification,
                    viewModel::closePaymentVerification,
                )
            }
        } else {
            showWebContent(
                route,
                routeRevision,
                reloadRevision,
                viewModel::onWebRouteChanged,
                { viewModel.refreshSession() },
                viewModel::setNotice,
                viewModel::onWebThemeChanged,
            )
        }
        // Placed last in the Box so it draws above either branch.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

@Composable
fun showChannelSelector(current: AppDestination, onSelect: (AppDestination) -> Unit) {
    val view = LocalView.current
    // Recreated only when the hosting view changes.
    val feedback = remember(view) { NavigationFeedback() }
    // Starts as null and is set to current after composition and again on every change of current.
    val selected = remember { mutableStateOf<AppDestination?>(null) }
    LaunchedEffect(current) { selected.value = current }
    NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
        DestinationItems(current, feedback, view, onSelect, selected)
    }
}
