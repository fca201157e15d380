@file:JvmName("InfoDialogs")

package unnamed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect

/** The page of the system settings where [item] is switched on, as a new task. */
fun permissionSettingsIntent(context: Context, item: PermissionItem): Intent = when (item.type) {
    PermissionType.NOTIFICATION_LISTENER -> Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    PermissionType.ACCESSIBILITY -> Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    PermissionType.INSTALL_PACKAGES ->
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    PermissionType.BATTERY_OPTIMIZATION -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Runtime permissions are switched on the app's own details page.
    else -> appSettingsIntent(context)
}

/** The runtime permissions that grant [type], as buildPermissionItems checks them on this SDK. */
fun runtimePermissions(type: PermissionType): Array<String> = when (type) {
    PermissionType.POST_NOTIFICATIONS -> arrayOf(Manifest.permission.POST_NOTIFICATIONS)
    PermissionType.RECEIVE_SMS -> arrayOf(Manifest.permission.RECEIVE_SMS)
    PermissionType.SCREENSHOT_MEDIA -> when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        Build.VERSION.SDK_INT >= 33 -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
    else -> emptyArray()
}

/**
 * The permissions overlay: each item of [buildPermissionItems] with its state, drawn with the
 * permission row's buttons (ContentLambda5 kind 2). The list is read again when the app comes back
 * from the settings and when a runtime request is answered. Back or 关闭 closes it.
 */
@Composable
fun InfoDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val revision = remember { mutableIntStateOf(0) }
    val items = remember(revision.intValue) { buildPermissionItems(context).orEmpty() }
    val request = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { revision.intValue++ }
    LifecycleResumeEffect(Unit) {
        revision.intValue++
        onPauseOrDispose {}
    }
    BackHandler(onBack = onDismiss)
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("权限设置", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
                TextButton(onClick = onDismiss) { Text("关闭") }
            }
            items.forEach { item ->
                Text(item.title, style = MaterialTheme.typography.titleMedium)
                Text(item.description, style = MaterialTheme.typography.bodySmall)
                Text(item.statusText, color = if (item.isEnabled) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error)
                if (item.restrictedHintText.isNotEmpty()) Text(item.restrictedHintText, style = MaterialTheme.typography.bodySmall)
                val row = ContentLambda5(
                    item,
                    { context.startActivity(permissionSettingsIntent(context, item)) },
                    { request.launch(runtimePermissions(item.type)) },
                    { context.startActivity(appSettingsIntent(context)) },
                    2,
                )
                @Suppress("UNCHECKED_CAST")
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp), content = row as @Composable RowScope.() -> Unit)
                HorizontalDivider()
            }
        }
    }
}
