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
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject
import uk.ralnetec.app.core.auth.AccountSnapshot

typealias OverlayState = ShellOverlayState

/** One signed-in account's payment verification session. */
class RecognitionRequest(val context: Context, val accountId: String)

typealias PaymentSession = RecognitionRequest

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
fun AccessibilitySectionContent(onOpenNotificationSettings: () -> Unit, onOpenAccessibilitySettings: () -> Unit, onOpenAppSettings: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onOpenNotificationSettings, modifier = Modifier.fillMaxWidth()) { Text("通知历史") }
        OutlinedButton(onClick = onOpenAccessibilitySettings, modifier = Modifier.fillMaxWidth()) { Text("账户信息") }
        OutlinedButton(onClick = onOpenAppSettings, modifier = Modifier.fillMaxWidth()) { Text("云端文件") }
    }
}

/**
 * The "更新与高级" section, in the order AccountPageContent hands its actions on: the update card
 * (its update button starts the download, check and installer), then checking for an update,
 * syncing the session, the accessibility settings and signing out.
 */
@Composable
fun UpdateSectionContent(
    state: UiStateValue,
    onRefreshSession: () -> Unit,
    onCheckForUpdate: () -> Unit,
    onStartUpdate: () -> Unit,
    onOpenAccessibilitySettings: () -> Unit,
    onLogout: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = onCheckForUpdate, modifier = Modifier.fillMaxWidth()) { Text("检查更新") }
        OutlinedButton(onClick = onRefreshSession, modifier = Modifier.fillMaxWidth()) { Text("立即同步会话") }
        OutlinedButton(onClick = onOpenAccessibilitySettings, modifier = Modifier.fillMaxWidth()) { Text("无障碍设置") }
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
 * then goes back in its history, and with none left calls [onNoPageBack] (null: the app is left).
 * The web view is kept while the shell shows other tabs and is placed only while [shown]; the page's
 * messages come through its bridge (`window.WYJAndroid.postMessage`), a refused page (401) ends the
 * session, and [WebViewDisposer] releases it when it leaves composition.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
@Composable
fun ShellWebView(
    displayUrl: String,
    reloadRevision: Int,
    routeRevision: Int,
    backPresses: Int,
    onSessionExpired: () -> Unit,
    onLogout: () -> Unit,
    onRouteChanged: (String) -> Unit,
    onTitleChanged: (String) -> Unit,
    onNotice: (String) -> Unit,
    onThemeChanged: (Boolean) -> Unit,
    onWebMessage: ((String) -> Unit)?,
    downloads: Any? = null,
    onNoPageBack: (() -> Unit)?,
    shown: Boolean,
) {
    val context = LocalContext.current
    val router = remember { CallbackSet() }
    val pendingChooser = remember { mutableStateOf<Any?>(null) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { FileChooserCallback(15, pendingChooser).invoke(it) }
    val messages = rememberUpdatedState(onWebMessage)
    val logout = rememberUpdatedState(onLogout)
    val expired = rememberUpdatedState(onSessionExpired)
    val main = remember { Handler(Looper.getMainLooper()) }
    val bridge = remember {
        ViewCallback { message ->
            if (runCatching { JSONObject(message).optString("type") }.getOrNull() == "logout") main.post { logout.value() }
            else messages.value?.invoke(message)
        }
    }
    val webView = remember {
        WebView(context).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            addJavascriptInterface(bridge, "WYJAndroid")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    onTitleChanged(view.title.orEmpty())
                    val base = SessionRegistry.baseUrl()
                    if (base != null && url.startsWith(base)) onRouteChanged(url.removePrefix(base).ifEmpty { "/" })
                }

                override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
                    if (request.isForMainFrame && response.statusCode == 401) expired.value()
                }
            }
            webChromeClient = AuthWebChromeClient(router, FileChooserLauncher(pendingChooser, picker))
            val registry = DownloadRegistry(main) { onNotice(it.message) }
            setDownloadListener(DownloadHandler(registry, router, this, context, StateSetterLambda(mutableStateOf(onNotice), 7)))
        }
    }
    DisposableEffect(webView) {
        onDispose { WebViewDisposer(bridge, pendingChooser, webView, ContainerHolder(main, webView)).dispose() }
    }
    val loadState = remember { LoadState() }
    LaunchedEffect(routeRevision, reloadRevision) {
        if (SessionRegistry.baseUrl() == null) onNotice("未设置服务器地址")
        else WebViewLoader(true, webView, router, displayUrl, loadState, routeRevision, reloadRevision).load()
    }
    val handledBack = remember { intArrayOf(0) }
    LaunchedEffect(backPresses) {
        WebViewBackNavigator(backPresses > 0, backPresses, handledBack[0], webView, BackPressHandler { onNoPageBack?.invoke() ?: (context as? Activity)?.finish() }).navigateBack()
        handledBack[0] = backPresses
    }
    // The kept web view leaves the container of a tab it was placed in before it is placed again.
    if (shown) AndroidView(factory = { (webView.parent as? ViewGroup)?.removeView(webView); webView }, modifier = Modifier.fillMaxSize())
}
