package uk.ralnetec.app.task21.payment

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import unnamed.NotificationPayload

/**
 * Posts each status payload as an Android notification under its notification id, so a later
 * status of the same payment replaces the earlier one. A payload with an action target opens that
 * app. Returns false when the app may not post notifications.
 */
class AndroidPaymentStatusNotifier(private val context: Context) : PaymentStatusNotifier {

    override fun deliver(payload: NotificationPayload): Boolean {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return false
        if (!manager.areNotificationsEnabled()) return false
        val importance = when {
            payload.priority >= 48 -> NotificationManager.IMPORTANCE_HIGH
            payload.priority >= 32 -> NotificationManager.IMPORTANCE_LOW
            else -> NotificationManager.IMPORTANCE_MIN
        }
        val channelId = "$CHANNEL_PREFIX$importance"
        manager.createNotificationChannel(NotificationChannel(channelId, CHANNEL_NAME, importance))
        val builder = Notification.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_more)
            .setContentTitle(payload.title)
            .setContentText(payload.text)
            .setStyle(Notification.BigTextStyle().bigText(payload.text))
            .setAutoCancel(true)
        payload.actionTarget?.takeIf { it.isNotBlank() }
            ?.let { context.packageManager.getLaunchIntentForPackage(it) }
            ?.let { builder.setContentIntent(PendingIntent.getActivity(context, payload.notificationId, it, PendingIntent.FLAG_IMMUTABLE)) }
        manager.notify(payload.notificationId, builder.build())
        return true
    }

    private companion object {
        const val CHANNEL_PREFIX = "payment_status_"
        const val CHANNEL_NAME = "交易识别"
    }
}
