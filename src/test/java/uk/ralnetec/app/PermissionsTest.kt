package uk.ralnetec.app

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The permissions overlay, opened from the NOTIFICATIONS tab's notification-access card: each item
 * with the state Android reports, its buttons and their settings pages; back closes it.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionsTest : SignedInShell() {
    /** Taps the [index]-th button showing [text]. */
    private fun tap(activity: Activity, text: String, index: Int = 0) {
        screenNodes(activity).filter { n ->
            n.config.contains(SemanticsActions.OnClick) && n.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        }[index].config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun itemsShowTheirStateAndButtonsOpenTheirSettings() {
        val activity = launch()
        click(activity, "通知")
        waitFor(activity) { "通知访问未开启" in it }
        tap(activity, "开启权限")
        val before = waitFor(activity) { "权限设置" in it }
        assertTrue(before.joinToString("\n"), before.containsAll(listOf("通知权限", "未开启", "[button] 允许通知", "安装未知应用", "[button] 允许受限设置")))

        // Granting POST_NOTIFICATIONS through the runtime request: the row shows it on the answer.
        tap(activity, "允许通知")
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        val after = lines(activity)
        val row = after.indexOf("通知权限")
        assertEquals(listOf("已开启", "[button] 查看系统设置"), listOf(after[row + 2], after[row + 3]))

        val started = shadowOf(activity)
        tap(activity, "打开系统设置", 0)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, started.nextStartedActivity.action)
        tap(activity, "打开系统设置", 1)
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started.nextStartedActivity.action)
        tap(activity, "允许安装")
        started.nextStartedActivity.let { assertEquals(listOf(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}")), listOf(it.action, it.data)) }
        tap(activity, "打开电池设置")
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started.nextStartedActivity.action)
        tap(activity, "允许受限设置")
        started.nextStartedActivity.let { assertEquals(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}")), listOf(it.action, it.data)) }
        tap(activity, "查看系统设置")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.nextStartedActivity.action)
        tap(activity, "允许读取短信")
        assertEquals(listOf(Manifest.permission.RECEIVE_SMS), started.lastRequestedPermission.requestedPermissions.toList())

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue("权限设置" !in lines(activity) && "通知访问未开启" in lines(activity))
    }
}
