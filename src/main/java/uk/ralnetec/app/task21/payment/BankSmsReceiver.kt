package uk.ralnetec.app.task21.payment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.RalnetecNotificationListenerService

/**
 * Receives incoming SMS and hands each sender's message to recognition for the signed-in account,
 * off the main thread, on the capture thread.
 */
class BankSmsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Telephony.Sms.Intents.SMS_RECEIVED_ACTION) return
        val pendingResult = goAsync()
        RalnetecNotificationListenerService.captureExecutor.execute { handleReceive(this, context, pendingResult, intent) }
    }

    companion object {
        /** Finishes the pending result whatever recognition does. */
        fun handleReceive(receiver: BankSmsReceiver, context: Context, pendingResult: PendingResult?, intent: Intent) {
            try {
                val accountId = NotificationSessionProvider(context).currentAccount()?.takeIf { it.isActive }?.accountId ?: return
                val messages = Telephony.Sms.Intents.getMessagesFromIntent(intent).orEmpty().filterNotNull()
                messages.groupBy { it.displayOriginatingAddress.orEmpty() }.forEach { (sender, parts) ->
                    val body = parts.joinToString("") { it.displayMessageBody.orEmpty() }
                    if (sender.isNotBlank() && body.isNotBlank()) {
                        AndroidPaymentRecognitionHook.get(context).onSmsReceived(accountId, sender, body, parts.first().timestampMillis)
                    }
                }
            } finally {
                pendingResult?.finish()
            }
        }
    }
}
