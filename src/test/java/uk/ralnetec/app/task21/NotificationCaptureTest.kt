package uk.ralnetec.app.task21

import android.app.Notification
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Process
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.task21.store.NotificationAppPolicyEntity
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.NotificationRetention
import uk.ralnetec.app.task21.store.RetentionCleaner
import unnamed.EventRepository
import unnamed.NotificationArchive
import unnamed.NotificationCapture
import unnamed.NotificationRecord

@RunWith(RobolectricTestRunner::class)
class NotificationCaptureTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val database get() = NotificationDatabase.get(context)
    private val listener by lazy { Robolectric.buildService(RalnetecNotificationListenerService::class.java).create().get() }

    // Room refuses the main thread: reads and writes of the test run on the listener's capture thread.
    private fun <T> db(block: () -> T): T = RalnetecNotificationListenerService.captureExecutor.submit<T>(block).get()

    // The stored credentials of a sign-in, as SessionManager keeps them.
    private fun signIn(accountId: String) = SecureCredentialStore(context).saveActive(
        DeviceCredentials("access", Long.MAX_VALUE, "refresh", Long.MAX_VALUE, "d1", AccountSnapshot(accountId, "li", "user", "free", emptySet(), false, emptySet())),
    )

    private fun post(pkg: String, id: Int, title: String, text: String): StatusBarNotification {
        val notification = Notification.Builder(context, "payments").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title).setContentText(text).build()
        val sbn = StatusBarNotification(pkg, pkg, id, null, 10123, 0, notification, Process.myUserHandle(), null, 1_000L)
        listener.onNotificationPosted(sbn)
        RalnetecNotificationListenerService.captureExecutor.submit {}.get()
        return sbn
    }

    @Test
    fun postedNotificationIsStoredOnceAndChangedTextAddsRevision() {
        signIn("acct-capture")
        val sbn = post("com.example.bank", 7, "Payment", "Paid 12.30")
        post("com.example.bank", 7, "Payment", "Paid 12.30")
        val dao = database.notificationDao()
        val instance = db { dao.findActiveInstance("acct-capture", sbn.key)!! }
        assertEquals(1, instance.revisionCount)
        assertEquals("Paid 12.30", db { dao.latestRevision("acct-capture", instance.instanceId)!!.text })

        post("com.example.bank", 7, "Payment", "Paid 45.00")
        val updated = db { dao.findActiveInstance("acct-capture", sbn.key)!! }
        assertEquals(instance.instanceId, updated.instanceId)
        assertEquals(2, updated.revisionCount)
        assertEquals("Paid 45.00", db { dao.latestRevision("acct-capture", instance.instanceId)!!.text })
    }

    @Test
    fun switchedOffPackageIsNotStoredAndNoSessionStoresNothing() {
        signIn("acct-policy")
        db { database.notificationRepository().upsertAppPolicy(NotificationAppPolicyEntity("acct-policy", "com.example.chat", 0, 1L)) }
        val off = post("com.example.chat", 1, "Hi", "muted")
        val on = post("com.example.shop", 1, "Order", "shipped")
        assertNull(db { database.notificationDao().findActiveInstance("acct-policy", off.key) })
        assertNotNull(db { database.notificationDao().findActiveInstance("acct-policy", on.key) })

        SecureCredentialStore(context).remove("active")
        val unsigned = post("com.example.shop", 2, "Order", "delivered")
        assertNull(db { database.notificationDao().findActiveInstance("acct-policy", unsigned.key) })
    }

    @Test
    fun retentionRemovesOlderRowsAndZeroKeepsAll() {
        val repository = EventRepository(database)
        val now = System.currentTimeMillis()
        fun capture(key: String, at: Long) = repository.insertCapture("acct-keep", NotificationCapture(
            "com.example.bank", "notification", key, 1, "", "", "", at, false, false, "t", key, "", ""), at)
        db { capture("old", now - 10L * 24 * 3600 * 1000); capture("pinned", now - 10L * 24 * 3600 * 1000); capture("new", now) }
        val retention = NotificationRetention(context, "acct-keep")
        val dao = database.notificationDao()
        runBlocking { RetentionCleaner(context, "acct-keep").setPinned(db { dao.findActiveInstance("acct-keep", "pinned") }!!.instanceId, true) }

        runBlocking { retention.purgeExpired("com.example.bank", 0) }
        assertNotNull(db { dao.findActiveInstance("acct-keep", "old") })
        runBlocking { retention.purgeExpired("com.example.bank", 7) }
        assertNull(db { dao.findActiveInstance("acct-keep", "old") })
        assertNotNull(db { dao.findActiveInstance("acct-keep", "new") })
        assertNotNull(db { dao.findActiveInstance("acct-keep", "pinned") })
    }

    @Test
    fun oldArchiveIsImportedOnceWhenTheListenerConnects() {
        signIn("acct-archive")
        val archive = NotificationArchive(File(context.filesDir, RalnetecNotificationListenerService.ARCHIVE_FILE))
        fun record(id: String) = NotificationRecord(id, "Refund", "Received 5.00", "", "pay", "com.example.wallet", "",
            "", 2_000L, NotificationRecord.Priority.DEFAULT, FinanceDirection.values().first(), 0L, "", "", 1)
        archive.writeRecords(listOf(record("a1"), record("a2")))
        listener.onListenerConnected()
        RalnetecNotificationListenerService.captureExecutor.submit {}.get()
        assertEquals(2, db { database.notificationRepository().settings("acct-archive")!!.legacyImportedCount })
        assertNotNull(db { database.notificationDao().findActiveInstance("acct-archive", "archive:a1") })

        archive.writeRecords(listOf(record("a1"), record("a2"), record("a3")))
        listener.onListenerConnected()
        RalnetecNotificationListenerService.captureExecutor.submit {}.get()
        assertNull(db { database.notificationDao().findActiveInstance("acct-archive", "archive:a3") })
    }
}
