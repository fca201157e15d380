package unnamed

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import androidx.compose.runtime.MutableState

class ListenerEnabledCheck(
  private val finish: Context,
  private val state: MutableState<Any?>,
  private val key: Int
) : () -> Unit {
  override fun invoke() {
    // Key 0 checks the secure setting for this app's listener; any other key rebinds using the
    // state's value as a String.
    when (key) {
      0 -> {
        val raw = Settings.Secure.getString(finish.contentResolver, "enabled_notification_listeners")
        val expected = ComponentName(finish, RalnetecNotificationListenerService::class.java)
        // Entries are colon-separated flattened component names; a null setting or no matching
        // entry yields false.
        state.value = raw
          ?.split(":")
          ?.any { ComponentName.unflattenFromString(it) == expected } == true
      }
      else -> NotificationRebinder.rebind(finish, state.value as String?)
    }
  }
}
