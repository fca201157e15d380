/*
 * Starts the launcher activity of an app given by a booking item's package name and uid, and
 * returns whether a start was made. When the uid maps to the caller's own user, the package
 * manager must confirm that uid before the app's launch intent is tried, then a MAIN/LAUNCHER
 * intent limited to the package. For any other user profile the start goes through LauncherApps
 * instead.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.os.Process
import android.os.UserHandle

object AppLauncher {

    @JvmStatic
    fun launchApp(context: Context, item: BookingItem): Boolean {
        val pkg = item.packageName.trim().toString()
        // A null or negative uid ends the call with false before any lookup.
        val targetUid = item.uid?.takeIf { it >= 0 } ?: return false
        if (pkg.isBlank()) return false

        val handle = UserHandle.getUserHandleForUid(targetUid)
        val current = Process.myUserHandle()

        if (handle == current) {
            val pm = context.packageManager
            val actualUid = runCatching { pm.getApplicationInfo(pkg, 0).uid }.getOrNull() ?: return false
            // A package installed under a different uid than the item records is not launched.
            if (actualUid != targetUid) return false

            val launch = runCatching { pm.getLaunchIntentForPackage(pkg)?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }.getOrNull()
            // A start that throws counts as failure and moves on to the fallback intent.
            if (launch != null && runCatching { context.startActivity(launch) }.isSuccess) return true

            val fallback = Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(pkg)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return runCatching { context.startActivity(fallback); true }.getOrDefault(false)
        }

        // The app belongs to another user profile, so it is started through LauncherApps
        return runCatching {
            val launcherApps = context.getSystemService(LauncherApps::class.java) ?: return false
            // The returns inside this inline runCatching leave launchApp itself with false. Only
            // profiles listed by LauncherApps are accepted.
            if (!launcherApps.profiles.contains(handle)) return false
            // The activity must match both the package and the item's uid.
            val activity = launcherApps.getActivityList(pkg, handle).firstOrNull {
                it.componentName.packageName == pkg && it.applicationInfo.uid == targetUid
            } ?: return false
            launcherApps.startMainActivity(activity.componentName, handle, null, null)
            true
        }.getOrDefault(false)
    }
}
