package unnamed

import android.content.ComponentName
import android.content.Context
import android.service.notification.NotificationListenerService
import uk.ralnetec.app.task21.RalnetecNotificationListenerService

/** Asks the system to bind the notification listener again (the given flattened component, or this app's). */
object NotificationRebinder {
    fun rebind(context: Context, component: String?) {
        NotificationListenerService.requestRebind(
            component?.let(ComponentName::unflattenFromString)
                ?: ComponentName(context, RalnetecNotificationListenerService::class.java)
        )
    }
}

