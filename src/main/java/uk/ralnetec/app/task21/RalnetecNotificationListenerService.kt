package uk.ralnetec.app.task21

import android.service.notification.NotificationListenerService

/** The notification listener the system binds once notification access is granted (capture is issue 5). */
class RalnetecNotificationListenerService : NotificationListenerService()
