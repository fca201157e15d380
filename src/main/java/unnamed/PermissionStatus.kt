/*
 * Reports which system permissions and special access the app holds, and lays native views out at
 * a Compose node's root position. buildPermissionItems is the main path: it calls the two service
 * checks in this file, reads runtime permissions, install and battery state, and turns each
 * reading into a PermissionItem with status and hint text. Each call reads system state fresh, so
 * the result is a snapshot and must be rebuilt after the user returns from settings. The remaining
 * helpers are small adapters: an app-details settings intent, key event conversion and a scroll
 * connection that consumes nothing.
 */
package unnamed

import android.Manifest
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.core.content.ContextCompat
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import uk.ralnetec.app.task21.payment.PaymentAccessibilityStatus
import uk.ralnetec.app.task21.payment.RalnetecPaymentAccessibilityService

/**
 * Every callback keeps the NestedScrollConnection defaults, which consume no scroll or fling, so a
 * parent using it behaves as if no connection were attached.
 */
val defaultHelper = object : NestedScrollConnection {}

internal fun layoutChild(ts: View, sp: LayoutCoordinates) {
    // Converts the node's origin to root coordinates, so the view is placed relative to the root
    // layout rather than to its direct parent.
    val packedPosition = sp.localToRoot(Offset.Zero).let { (it.x.toRawBits().toLong() shl 32) or (it.y.toRawBits().toLong() and 0xffffffffL) }
    // The position is packed as two float bit patterns: x in the high 32 bits, y in the low 32 bits.
    val left = Math.round(Float.fromBits((packedPosition shr 32).toInt()))
    // Each float is rounded to the nearest pixel, e.g. x = 10.6 gives left = 11 and y = 4.4 gives
    // top = 4.
    val top = Math.round(Float.fromBits((packedPosition and 0xffffffffL).toInt()))
    // Uses the view's current measured size, so the view must be measured before this call or it
    // is laid out with stale or zero bounds.
    ts.layout(left, top, ts.measuredWidth + left, ts.measuredHeight + top)
}

/**
 * A missing AccessibilityManager or a failing query both yield false, so callers treat "could not
 * check" the same as "not enabled".
 */
internal fun isAccessibilityServiceEnabled(context: Context): Boolean {
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        ?: return false
    val target = ComponentName(context, RalnetecPaymentAccessibilityService::class.java)
    return runCatching {
        accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_ALL_MASK
        )
    }.getOrDefault(emptyList()).any { info ->
        val serviceInfo = info.resolveInfo?.serviceInfo ?: return@any false
        // Matches on package plus class name, so another app's service with the same class name
        // does not count.
        ComponentName(serviceInfo.packageName, serviceInfo.name) == target
    }
}

/**
 * NEW_TASK lets the intent start from a non-Activity context such as an application context.
 */
internal fun appSettingsIntent(context: Context): Intent {
    return Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:${context.packageName}")
    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}

/**
 * Passes the platform key code through Compose's Key wrapper and returns its Long key code.
 */
internal fun KeyEvent.toCommandKeyCode(): Long = Key(keyCode).keyCode

/**
 * Only down and up get distinct codes; any other action, such as ACTION_MULTIPLE, maps to 0.
 */
internal fun KeyEvent.toCommandActionType(): Int = when (action) {
    KeyEvent.ACTION_DOWN -> 2
    KeyEvent.ACTION_UP -> 1
    else -> 0
}

/**
 * The secure setting holds a colon-separated list of flattened component names; if it is unset the
 * listener is reported as disabled.
 */
internal fun isNotificationListenerEnabled(context: Context): Boolean {
    val selectedListeners = Settings.Secure.getString(
        context.contentResolver,
        "enabled_notification_listeners"
    ) ?: return false

    val target = ComponentName(context, RalnetecNotificationListenerService::class.java)

    // Entries that cannot be unflattened become null and never equal the target, so malformed
    // entries are skipped rather than throwing.
    return selectedListeners
        .split(':')
        .any { flattened ->
            ComponentName.unflattenFromString(flattened) == target
        }
}


/**
 * Reads every status up front, then builds seven items in a fixed display order; the values are
 * not cached, so the list reflects the moment of the call.
 */
internal fun buildPermissionItems(context: Context): List<PermissionItem>? {
    val sdk = Build.VERSION.SDK_INT
    val listenerEnabled = isNotificationListenerEnabled(context)
    val accessibilityEnabled = isAccessibilityServiceEnabled(context)

    // Any exception from the install-source lookup becomes null, which the sideload check below
    // treats as an unknown installer.
    val installerPackage = runCatching {
        context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
    }.getOrNull()
    val isAndroid13OrNewer = sdk >= 33

    // && binds tighter than ||. For example, on SDK 34 a null installer gives true,
    // "com.android.vending" gives false, and any SDK below 33 gives false whatever the installer.
    val possibleSideloaded = isAndroid13OrNewer && (
        installerPackage.isNullOrEmpty() ||
            !installerPackage.contains("vending") &&
            !installerPackage.contains("google")
        )

    // Below SDK 33 posting notifications needs no runtime grant, so it is reported as granted.
    val notificationsGranted = if (sdk >= 33) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    } else {
        true
    }

    val smsGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) ==
        PackageManager.PERMISSION_GRANTED
    val installAllowed = context.packageManager.canRequestPackageInstalls()
    // If no PowerManager is available the item is reported as already exempt, so it is not shown
    // as a missing step.
    val batteryIgnored = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
        ?.isIgnoringBatteryOptimizations(context.packageName)
        ?: true
    // The first matching branch wins. On SDK 34 a full image grant gives FULL even when the
    // user-selected grant is also held. Only the user-selected grant gives LIMITED. On SDK 30 a
    // storage grant gives FULL.
    val photoAccess = when {
        sdk >= 33 && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES,
        ) == PackageManager.PERMISSION_GRANTED -> PhotoAccess.FULL
        sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
            ) == PackageManager.PERMISSION_GRANTED -> PhotoAccess.LIMITED
        sdk < 33 && ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED -> PhotoAccess.FULL
        else -> PhotoAccess.DENIED
    }
    // The restricted-settings hint text is non-empty only when the app looks sideloaded and that
    // item is still off; the three system-settings items share this rule.
    return listOf(
        PermissionItem(
            type = PermissionType.NOTIFICATION_LISTENER,
            title = "通知访问",
            description = "把系统通知栏里的通知保存到本机通知历史，并用于支付金额识别。Aeris 只在本地保存原文。",
            actionText = "打开系统设置",
            settingsKind = SettingsKind.SYSTEM_SETTINGS,
            isEnabled = listenerEnabled,
            statusText = if (listenerEnabled) "已开启" else "需要在系统设置中开启",
            showRestrictedHint = possibleSideloaded,
            restrictedHintText = if (possibleSideloaded && !listenerEnabled) {
                "Android 13 及以上（含三星）会默认限制侧载应用的「受限设置」。如果系统设置里的开关是灰色的，请先进入「应用信息 → 右上角菜单 → 允许受限设置」，再回到本页开启。"
            } else {
                ""
            },
        ),
        PermissionItem(
            type = PermissionType.ACCESSIBILITY,
            title = "无障碍（金额核实）",
            description = "仅在你点击「核实交易金额」后的 90 秒内读取对应应用的交易页面，用于补全金额；不执行自动点击。",
            actionText = "打开系统设置",
            settingsKind = SettingsKind.SYSTEM_SETTINGS,
            isEnabled = accessibilityEnabled,
            statusText = when {
                // Enabled state is checked first, so the connection flag is only consulted once
                // the service is on in settings.
                !accessibilityEnabled -> "无障碍未开启"
                // Reads the shared connected flag at build time; the service can be enabled in
                // settings yet not connected, which gives the pending text below.
                PaymentAccessibilityStatus.connected -> "无障碍已连接"
                else -> "无障碍已开启、服务待连接"
            },
            showRestrictedHint = possibleSideloaded,
            restrictedHintText = if (possibleSideloaded && !accessibilityEnabled) {
                "Android 13 及以上（含三星）会默认限制侧载应用的「受限设置」。如果系统设置里的开关是灰色的，请先进入「应用信息 → 右上角菜单 → 允许受限设置」，再回到本页开启。"
            } else {
                ""
            },
        ),
        PermissionItem(
            type = PermissionType.POST_NOTIFICATIONS,
            title = "通知权限",
            description = "允许 Aeris 主动发送「已识别交易 / 待核实」通知；拒绝后识别结果只在应用内显示。",
            actionText = "允许通知",
            settingsKind = SettingsKind.RUNTIME,
            isEnabled = notificationsGranted,
            statusText = if (notificationsGranted) "已开启" else "未开启",
            showRestrictedHint = false,
            restrictedHintText = "",
        ),
        PermissionItem(
            type = PermissionType.SCREENSHOT_MEDIA,
            title = "截图归档（照片读取）",
            description = "三星手机每张新截图都会覆盖同一个系统通知，只有允许读取截图才能把每一张都保存到通知历史。Android 14 及以上如果只选择「部分照片」，新截图不会被读取，应用会如实显示该状态并退回通知自带图片。",
            actionText = "允许读取截图",
            settingsKind = SettingsKind.RUNTIME,
            isEnabled = photoAccess == PhotoAccess.FULL,
            statusText = when (photoAccess) {
                // Only FULL counts as enabled, so a LIMITED grant is still shown as needing
                // action, with its own status text.
                PhotoAccess.FULL -> "已开启（可读取全部截图）"
                PhotoAccess.LIMITED -> "仅选择了部分照片（新截图不可读取）"
                PhotoAccess.DENIED -> "未开启"
            },
            showRestrictedHint = false,
            restrictedHintText = "",
        ),
        PermissionItem(
            type = PermissionType.RECEIVE_SMS,
            title = "短信（银行通知）",
            description = "读取银行短信中的金额与收支方向，用于财务识别；不读取验证码以外的其他短信用途。",
            actionText = "允许读取短信",
            settingsKind = SettingsKind.RUNTIME,
            isEnabled = smsGranted,
            statusText = if (smsGranted) "已开启" else "未开启",
            showRestrictedHint = false,
            restrictedHintText = "",
        ),
        PermissionItem(
            type = PermissionType.INSTALL_PACKAGES,
            title = "安装未知应用",
            description = "允许 Aeris 调起系统安装器安装新版本 APK。安装过程始终由 Android 系统界面确认。",
            actionText = "允许安装",
            settingsKind = SettingsKind.SYSTEM_SETTINGS,
            isEnabled = installAllowed,
            statusText = if (installAllowed) "已开启" else "需要在系统设置中开启",
            showRestrictedHint = possibleSideloaded,
            restrictedHintText = if (possibleSideloaded && !installAllowed) {
                "Android 13 及以上（含三星）会默认限制侧载应用的「受限设置」。如果系统设置里的开关是灰色的，请先进入「应用信息 → 右上角菜单 → 允许受限设置」，再回到本页开启。"
            } else {
                ""
            },
        ),
        PermissionItem(
            type = PermissionType.BATTERY_OPTIMIZATION,
            title = "后台运行（可选）",
            description = "关闭电池优化可让上传续传与会话刷新更稳定；不开启不影响日常使用。",
            actionText = "打开电池设置",
            settingsKind = SettingsKind.OPTIONAL_SETTINGS,
            isEnabled = batteryIgnored,
            statusText = when {
                // Reports the same true value used for isEnabled, including the fallback when
                // PowerManager is missing.
                batteryIgnored -> "已开启"
                else -> "可选，未开启"
            },
            showRestrictedHint = false,
            restrictedHintText = "",
        ),
    )
}
