package uk.ralnetec.app.task21.payment

import android.content.Context
import java.util.Collections
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import unnamed.NoopListener
import unnamed.PaymentTask

/**
 * Where captured payment signals enter recognition: the notification listener hands over each
 * newly stored notification revision, the SMS receiver each bank SMS. One per process.
 */
class AndroidPaymentRecognitionHook private constructor(val context: Context) {

    fun recognitionCoordinator(): PaymentRecognitionCoordinator = PaymentRecognitionCoordinator(
        context, RoomPaymentRecognitionStore(NotificationDatabase.get(context)), AndroidPaymentStatusNotifier(context),
    )

    /** A stored notification revision; its event key is "notification#event#" and the revision id. */
    fun onNotificationCaptured(
        accountId: String,
        sourcePackage: String,
        revisionId: String,
        title: String,
        text: String,
        subText: String,
        bigText: String,
        postedAtMs: Long,
        sourceUid: Int?,
    ): PaymentRecognitionCoordinator.Outcome = recognitionCoordinator().recognize(
        accountId, sourcePackage, PaymentSourceType.NOTIFICATION, "notification#event#$revisionId",
        title, text, subText, bigText, postedAtMs, sourceUid,
    )

    /** One bank SMS (its parts joined); the sender address is its source, the same as the parsers know it. */
    fun onSmsReceived(accountId: String, sender: String, body: String, sentAtMs: Long): PaymentRecognitionCoordinator.Outcome =
        recognitionCoordinator().recognize(
            accountId, sender, PaymentSourceType.SMS, "sms#$sender#$sentAtMs#${body.hashCode()}",
            "", body, "", "", sentAtMs, null,
        )

    /**
     * Binds the account's session to the currency references: its preferences, then the references
     * of its transactions, sync with the server (PaymentTask kind 1); on a thread of its own when background.
     */
    fun bind(accountId: String, token: String, client: NoopListener, background: Boolean) {
        val sync = PaymentTask(this, accountId, token, client, 1)
        if (background) Thread(sync, "currency-sync").start() else sync.run()
    }

    companion object {
        /** Source events whose enrichment publish is still running. */
        val inFlightEvents: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

        @Volatile
        private var instance: AndroidPaymentRecognitionHook? = null

        /** The hook of the running application (a new application context gets a new hook). */
        fun get(context: Context): AndroidPaymentRecognitionHook = current(context) ?: synchronized(this) {
            current(context) ?: AndroidPaymentRecognitionHook(context.applicationContext).also { instance = it }
        }

        private fun current(context: Context) = instance?.takeIf { it.context === context.applicationContext }
    }
}
