package uk.ralnetec.app.task21

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import uk.ralnetec.app.task21.payment.AndroidPaymentRecognitionHook
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.NotificationPolicyStore
import unnamed.EventRepository
import unnamed.NotificationArchive
import unnamed.NotificationCapture
import unnamed.NotificationCaptureInput

/**
 * Captures every posted notification of an enabled app into the notification database for the
 * signed-in account. The database work runs on one background thread, in posting order.
 */
class RalnetecNotificationListenerService : NotificationListenerService() {

    override fun onListenerConnected() {
        val accountId = activeAccountId() ?: return
        captureExecutor.execute {
            EventRepository(NotificationDatabase.get(this)).importArchive(accountId, NotificationArchive(File(filesDir, ARCHIVE_FILE)), System.currentTimeMillis())
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val accountId = activeAccountId() ?: return
        val input = captureInput(sbn)
        captureExecutor.execute {
            if (NotificationPolicyStore(this).isAppEnabled(accountId, input.sourcePackage)) {
                val revisionId = EventRepository(NotificationDatabase.get(this)).insertCapture(accountId, input.toCapture(), input.receivedAtMs)
                // A new revision (not a repeat of stored content) goes on to payment recognition;
                // the app's own status notifications are no payments.
                if (revisionId != null && input.sourcePackage != packageName) AndroidPaymentRecognitionHook.get(this).onNotificationCaptured(
                    accountId, input.sourcePackage, revisionId, input.title, input.text, input.subText, input.bigText, input.postTime, input.sourceUid,
                )
            }
        }
    }

    private fun activeAccountId(): String? =
        NotificationSessionProvider(this).currentAccount()?.takeIf { it.isActive }?.accountId

    private fun captureInput(sbn: StatusBarNotification): NotificationCaptureInput {
        val notification = sbn.notification
        val extras = notification.extras
        fun text(key: String) = extras.getCharSequence(key)?.toString().orEmpty()
        return NotificationCaptureInput(
            sourcePackage = sbn.packageName,
            sourceType = "notification",
            notificationKey = sbn.key.orEmpty(),
            notificationId = sbn.id,
            tag = sbn.tag.orEmpty(),
            groupKey = sbn.groupKey.orEmpty(),
            channelId = notification.channelId.orEmpty(),
            postTime = sbn.postTime,
            isGroup = sbn.isGroup,
            isGroupSummary = notification.flags and Notification.FLAG_GROUP_SUMMARY != 0,
            isOngoing = sbn.isOngoing,
            isForegroundService = notification.flags and Notification.FLAG_FOREGROUND_SERVICE != 0,
            title = text(Notification.EXTRA_TITLE),
            text = text(Notification.EXTRA_TEXT),
            bigText = text(Notification.EXTRA_BIG_TEXT),
            subText = text(Notification.EXTRA_SUB_TEXT),
            infoText = text(Notification.EXTRA_INFO_TEXT),
            summaryText = text(Notification.EXTRA_SUMMARY_TEXT),
            textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.map { it.toString() }.orEmpty(),
            messageIdentity = "",
            mediaPath = "",
            mediaMime = "",
            mediaState = "none",
            mediaOrigin = "",
            mediaSourceUri = "",
            mediaBitmap = null,
            screenshotEvent = false,
            mediaFingerprint = "",
            identityOverride = "",
            eventTimeMs = sbn.postTime,
            receivedAtMs = System.currentTimeMillis(),
            paymentEventId = "",
            coalesceWithPrevious = false,
            archiveKind = if (notification.flags and Notification.FLAG_GROUP_SUMMARY != 0) "group_summary" else "message",
            sourceUid = sbn.uid,
        )
    }

    private fun NotificationCaptureInput.toCapture() = NotificationCapture(
        sourcePackage, sourceType, notificationKey, notificationId, tag, groupKey, channelId, postTime, isGroup,
        isGroupSummary, title, text, bigText, subText, infoText, summaryText, textLines,
        mediaPath = mediaPath, mediaMime = mediaMime, mediaState = mediaState,
        identityOverride = NotificationPolicyStore.buildLookupKey(this), mediaFingerprint = mediaFingerprint,
        mediaOrigin = mediaOrigin, coalesceWithPrevious = coalesceWithPrevious, archiveKind = archiveKind,
    )

    companion object {
        /** The old archive file, imported once per account when the listener connects. */
        const val ARCHIVE_FILE = "notification-archive.tsv"

        internal val captureExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    }
}
