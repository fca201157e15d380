package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import uk.ralnetec.app.core.auth.AccountSnapshot

typealias OverlayState = ShellOverlayState

/** One signed-in account's payment verification session. */
class PaymentSession(val context: Context, val accountId: String)

/** Haptic feedback for a tap on a bottom destination. */
class NavigationFeedback {
    fun perform(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}

enum class AccessibilityRecognitionState { UNGRANTED, GRANTED_NOT_CONNECTED, CONNECTED, RECOGNIZING, RECOGNIZED, NO_EVIDENCE, RUNTIME_ERROR }

/** The accessibility setting lists this app's service as "package/class". */
fun isPaymentAccessibilityEnabled(context: Context): Boolean =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES).orEmpty()
        .split(':').any { it.substringBefore('/') == context.packageName }

/** The payment verification overlay is open exactly while a verification is set; the other overlays are kept. */
suspend fun syncPaymentOverlay(paymentVerification: String?, overlay: MutableState<OverlayState>) {
    overlay.value = ShellOverlayState.copy(overlay.value, false, false, paymentVerification != null, 7)
}

/** Back closes an open overlay first, then returns to HOME; on HOME it is counted for the web page. */
fun handleShellBack(destination: AppDestination, onSelectDestination: (AppDestination) -> Unit, overlay: MutableState<OverlayState>, backPresses: MutableIntState) {
    val open = overlay.value
    when {
        open.permissions || open.archive || open.transfer || open.paymentVerification -> overlay.value = ShellOverlayState(false, false, false, false)
        destination != Screen.HOME -> onSelectDestination(Screen.HOME)
        else -> backPresses.intValue += 1
    }
}

@Composable
fun ShellBottomBar(destination: AppDestination, onSelectDestination: (AppDestination) -> Unit, overlay: MutableState<OverlayState>) {
    // An open overlay covers the destinations, so the bar is hidden under it.
    val open = overlay.value
    if (!(open.permissions || open.archive || open.transfer || open.paymentVerification)) showChannelSelector(destination, onSelectDestination)
}

@Composable
fun RowScope.DestinationItems(
    current: AppDestination,
    feedback: NavigationFeedback,
    view: View,
    onSelect: (AppDestination) -> Unit,
    selected: MutableState<AppDestination?>,
) {
    for (destination in Screen.entries) {
        NavigationBarItem(
            selected = selected.value == destination,
            onClick = {
                if (destination != current) feedback.perform(view)
                selected.value = destination
                onSelect(destination)
            },
            icon = {},
            label = { Text(destination.label) },
        )
    }
}

@Composable
fun ShellContent(
    padding: PaddingValues,
    destination: AppDestination,
    route: String,
    reloadRevision: Int,
    routeRevision: Int,
    onRefreshSession: () -> Unit,
    onLogout: () -> Unit,
    onWebRouteChanged: (String) -> Unit,
    onNotice: (String) -> Unit,
    onWebThemeChanged: (Boolean) -> Unit,
    scope: CoroutineScope,
    context: Context,
    onSelectDestination: (AppDestination) -> Unit,
    activity: Activity?,
    state: AppUiState.Authenticated,
    paymentProgress: StateFlow<*>,
    featureConfig: FeatureConfig,
    onSelectReleaseChannel: (ReleaseChannel) -> Unit,
    onOpenRoute: (String) -> Unit,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
    billing: PaymentSession,
    onClosePaymentVerification: () -> Unit,
    overlay: MutableState<OverlayState>,
    backPresses: MutableIntState,
) {
    Box(Modifier.fillMaxSize().padding(padding)) {
        if (overlay.value.paymentVerification) {
            PendingReviewScreen(onClosePaymentVerification)
        } else if (destination.route == null) {
            showAccountSection(
                state.account, featureConfig.channel, route, paymentProgress, featureConfig, onSelectReleaseChannel, onOpenRoute,
                { context.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) },
                onOpenAccessibilitySettings,
                {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                },
                onLogout, onCheckForUpdate, onStartUpdate, onRefreshSession,
                { onSelectReleaseChannel(ReleaseChannel.all[(ReleaseChannel.all.indexOf(featureConfig.channel) + 1) % ReleaseChannel.all.size]) },
            )
        } else {
            showWebContent(route, routeRevision, reloadRevision, onWebRouteChanged, onRefreshSession, onNotice, onWebThemeChanged)
        }
    }
}

@Composable
fun AccountPageContent(
    onOpenNotificationSettings: () -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
    onOpenAppSettings: () -> Unit,
    featureConfig: FeatureConfig,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onRefreshSession: () -> Unit,
    onLogout: () -> Unit,
    onSelectChannel: () -> Unit,
    snapshot: AccountSnapshot,
    channel: ReleaseChannel,
    route: String,
    onOpenRoute: (String) -> Unit,
    onSelectReleaseChannel: (ReleaseChannel) -> Unit,
    progress: State<Any?>,
) {
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text("我的", style = MaterialTheme.typography.headlineSmall)
        SectionCard(Modifier.fillMaxWidth(), null) {
            Text(snapshot.username, style = MaterialTheme.typography.titleMedium)
            Text("${snapshot.membershipLabel} · ${channel.id}")
        }
        showAccessibilitySection(onOpenNotificationSettings, onOpenAccessibilitySettings, onOpenAppSettings)
        // The notification history's tabs (历史, 应用, 规则与保留) sit on the account page.
        showExpandableCard("通知历史", "本机保存的通知、应用与保存规则", initiallyExpanded = false) { NotificationsTab(snapshot, {}, {}, {}, Modifier.heightIn(max = 1600.dp)) }
        showUpdateSection(AuthState.Idle, onCheckForUpdate, onStartUpdate, onRefreshSession, onLogout, onSelectChannel)
    }
}

@Composable
fun AccessibilitySectionContent(onOpenNotificationSettings: () -> Unit, onOpenAccessibilitySettings: () -> Unit, onOpenAppSettings: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onOpenNotificationSettings, modifier = Modifier.fillMaxWidth()) { Text("通知访问设置") }
        OutlinedButton(onClick = onOpenAccessibilitySettings, modifier = Modifier.fillMaxWidth()) { Text("无障碍设置") }
        OutlinedButton(onClick = onOpenAppSettings, modifier = Modifier.fillMaxWidth()) { Text("应用设置") }
    }
}

@Composable
fun UpdateSectionContent(
    state: AuthState,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onRefreshSession: () -> Unit,
    onLogout: () -> Unit,
    onSelectChannel: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (state != AuthState.Idle) showAuthStatusCard(state, onStartUpdate, onCheckForUpdate, onCheckForUpdate)
        OutlinedButton(onClick = onCheckForUpdate, modifier = Modifier.fillMaxWidth()) { Text("检查更新") }
        OutlinedButton(onClick = onSelectChannel, modifier = Modifier.fillMaxWidth()) { Text("切换更新通道") }
        OutlinedButton(onClick = onRefreshSession, modifier = Modifier.fillMaxWidth()) { Text("同步会话") }
        TextButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) { Text("退出登录") }
    }
}

@Composable
fun AuthStatusContent(state: AuthState, needsAction: Boolean, onRetry: () -> Unit, onBack: () -> Unit, onDismiss: () -> Unit) {
    Text(
        when (state) {
            AuthState.Idle -> ""
            AuthState.Pending -> "等待中"
            AuthState.Verifying -> "正在校验"
            is AuthState.Failed -> state.message
        },
    )
    if (needsAction) {
        if (state is AuthState.Failed) TextButton(onClick = onRetry) { Text("重试") }
        TextButton(onClick = onBack) { Text("返回") }
    } else {
        TextButton(onClick = onDismiss) { Text("关闭") }
    }
}

/** A failed or refused status gets the error colors, a finished one the primary colors. */
fun statusContainerColor(colors: ColorScheme, value: String): Color = when {
    value.contains("失败") || value.contains("异常") -> colors.errorContainer
    value.contains("成功") || value.contains("已") -> colors.primaryContainer
    else -> colors.surfaceVariant
}

fun statusContentColor(colors: ColorScheme, value: String): Color = when {
    value.contains("失败") || value.contains("异常") -> colors.onErrorContainer
    value.contains("成功") || value.contains("已") -> colors.onPrimaryContainer
    else -> colors.onSurfaceVariant
}

/**
 * The web page at [displayUrl] under the server address, loaded by [WebViewLoader] with the session
 * cookie when the route or reload revision changes; each new back press asks the page first and
 * then goes back in its history, and leaves the app when there is none.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ShellWebView(
    displayUrl: String,
    reloadRevision: Int,
    routeRevision: Int,
    backPresses: Int,
    onWebReady: () -> Unit,
    onReload: () -> Unit,
    onRouteChanged: (String) -> Unit,
    onWebMessage: (String) -> Unit,
    onNotice: (String) -> Unit,
    onThemeChanged: (Boolean) -> Unit,
    fileChooser: Any?,
    downloads: Any?,
    onSessionExpired: () -> Unit,
    debugging: Boolean,
) {
    val context = LocalContext.current
    val router = remember { CallbackSet() }
    val pendingChooser = remember { mutableStateOf<Any?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { FileChooserCallback(15, pendingChooser).invoke(it) }
    val webView = remember {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    onWebReady()
                    val base = SessionRegistry.baseUrl()
                    if (base != null && url.startsWith(base)) onRouteChanged(url.removePrefix(base).ifEmpty { "/" })
                }
            }
            webChromeClient = AuthWebChromeClient(router, FileChooserLauncher(pendingChooser, picker))
            val registry = DownloadRegistry(Handler(Looper.getMainLooper())) { onNotice(it.message) }
            setDownloadListener(DownloadHandler(registry, router, this, context, StateSetterLambda(mutableStateOf(onNotice), 7)))
        }
    }
    val loadState = remember { LoadState() }
    LaunchedEffect(routeRevision, reloadRevision) {
        if (SessionRegistry.baseUrl() == null) onNotice("未设置服务器地址")
        else WebViewLoader(true, webView, router, displayUrl, loadState, routeRevision, reloadRevision).load()
    }
    val handledBack = remember { intArrayOf(0) }
    LaunchedEffect(backPresses) {
        WebViewBackNavigator(backPresses > 0, backPresses, handledBack[0], webView, BackPressHandler { (context as? Activity)?.finish() }).navigateBack()
        handledBack[0] = backPresses
    }
    AndroidView(factory = { webView }, modifier = Modifier.fillMaxSize())
}
