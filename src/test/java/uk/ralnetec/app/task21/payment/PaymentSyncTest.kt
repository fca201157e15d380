package uk.ralnetec.app.task21.payment

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Telephony
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.TestWorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.core.auth.DeviceCredentials
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ServerSettings
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.MainActivity
import uk.ralnetec.app.click
import uk.ralnetec.app.freshWorkManager
import uk.ralnetec.app.settleWhile
import uk.ralnetec.app.type
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import uk.ralnetec.app.task21.store.PaymentReconciliationEntity
import unnamed.CurrencyCache
import unnamed.RecognitionReconciler
import unnamed.SchedulerHelper

/** Bookings published by PaymentSyncWorker under WorkManager, and the server's reconciliation applied. */
@RunWith(RobolectricTestRunner::class)
class PaymentSyncTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val store get() = RoomPaymentRecognitionStore(NotificationDatabase.get(context))
    private val executor = RalnetecNotificationListenerService.captureExecutor
    private lateinit var server: HttpServer
    private var account = ""
    private var now = System.currentTimeMillis()

    // Room refuses the main thread: reads run on the capture thread, which also runs the worker.
    private fun <T> db(block: () -> T): T = executor.submit<T>(block).get()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        ServerSettings.setBaseUrl(context, StubServer.baseUrl(server))
        // WorkManager's own steps run at once on the calling thread, the worker on the capture thread.
        val configuration = Configuration.Builder().setTaskExecutor(SynchronousExecutor()).setExecutor(executor).setClock { now }.build()
        WorkManagerImpl.setDelegate(TestWorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor)))
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Later tests get WorkManager as the app's own tests make it, not this one on the capture thread.
        freshWorkManager(context)
    }

    private fun register(email: String): JSONObject {
        val connection = URL(StubServer.baseUrl(server) + "/api/auth/register").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("""{"email":"$email","password":"pw123456","terms_accepted":true}""".toByteArray()) }
        return JSONObject(connection.inputStream.bufferedReader().readText()).also { account = it.getJSONObject("account").getString("id") }
    }

    private fun signIn(email: String) {
        val json = register(email)
        SecureCredentialStore(context).saveActive(DeviceCredentials(json.getString("access_token"), json.getLong("access_expires_at"),
            json.getString("refresh_token"), json.getLong("refresh_expires_at"), "d1", AccountSnapshot(account, "u", "user", "free", emptySet(), false, emptySet())))
        NotificationSessionProvider(context).setCurrentAccount(account)
        CurrencyCache(0).savePreferences(context, CachedCurrencyPreferences(account, "CNY", "CNY", "CNY", 1L))
    }

    /** A payment notification, booked on the capture thread; the sync it schedules runs there too. */
    private fun bookPayment(text: String = "向星巴克咖啡付款¥25.80，支付成功") {
        val notification = Notification.Builder(context, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("微信支付").setContentText(text).build()
        Robolectric.buildService(RalnetecNotificationListenerService::class.java).create().get()
            .onNotificationPosted(StatusBarNotification(WECHAT, WECHAT, 1, null, 10123, 0, notification, Process.myUserHandle(), null, 1_000L))
        runWork()
    }

    /** The first row's two columns, for this account. */
    private fun query(sql: String) = NotificationDatabase.get(context).openHelper.readableDatabase.query(sql, arrayOf(account))
        .use { it.moveToFirst(); listOf(it.getString(0), it.getString(1)) }

    private fun runWork(after: Duration = Duration.ZERO) {
        db {}
        shadowOf(Looper.getMainLooper()).idleFor(after)
        // The worker's start is posted to the main thread, its result back to it.
        repeat(2) {
            db {}
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun syncWorks() = WorkManager.getInstance(context).getWorkInfosForUniqueWork(SchedulerHelper.SYNC_NOW).get()

    private fun syncWork() = syncWorks().single()

    @Test
    fun bookedPaymentIsPublishedAndTheServersMergeIsApplied() {
        signIn("sync-publish@example.org")
        bookPayment()
        val booking = db { store.localBookings(account) }.single()
        val held = SyncRoutes.transactions(account).single()
        // The booked notification is confirmed with the server's transaction.
        val notification = db { query("SELECT financeState, financeTransactionId FROM notification_instances WHERE accountId = ?") }
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, "synced", held.getString("id"), booking.eventId, 2580L, listOf("confirmed", held.getString("id"))),
            listOf(syncWork().state, booking.syncState, booking.transactionId, held.getString("event_id"), held.getLong("amount_minor"), notification))

        // The same payment booked again under another event (as by a bank SMS): the server holds two
        // transactions of one payment and sends a MERGE, which supersedes the later booking.
        db {
            store.saveBookingState(booking.copy(eventId = "sms-1", transactionId = "local:sms-1", syncState = "pending"),
                store.recognition(account, booking.recognitionId)!!, store.findOperation(account, booking.recognitionId)!!)
            SchedulerHelper.schedule(context)
        }
        runWork()
        val second = db { store.findBooking(account, "sms-1")!! }
        val superseded = db { query("SELECT transactionId, canonicalTransactionId FROM payment_booking_supersessions WHERE accountId = ?") }
        assertEquals(listOf("superseded", second.transactionId, booking.transactionId, 2),
            listOf(second.syncState, superseded[0], superseded[1], SyncRoutes.transactions(account).size))
    }

    @Test
    fun failedPublishIsRetriedOnceAndNotDuplicated() {
        signIn("sync-retry@example.org")
        server.stop(0)
        bookPayment()
        assertEquals(listOf(WorkInfo.State.ENQUEUED, 1, "pending"),
            listOf(syncWork().state, syncWork().runAttemptCount, db { store.localBookings(account) }.single().syncState))

        server = StubServer.start(0)
        ServerSettings.setBaseUrl(context, StubServer.baseUrl(server))
        now += 31_000
        runWork(Duration.ofSeconds(31))
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, 2), listOf(syncWork().state, syncWork().runAttemptCount))
        // A later sync finds nothing pending: the server still holds the one transaction.
        db { SchedulerHelper.schedule(context) }
        runWork()
        val booking = db { store.localBookings(account) }.single()
        assertEquals(listOf(setOf(WorkInfo.State.SUCCEEDED), "synced", listOf(booking.transactionId)),
            listOf(syncWorks().map { it.state }.toSet(), booking.syncState, SyncRoutes.transactions(account).map { it.getString("id") }))
    }

    @Test
    fun aPaymentRightAfterSignInTakesTheAccountsSyncedDefaultCurrency() {
        val email = "sync-first${System.nanoTime()}@example.org"
        // The stand-in holds the account's preferences; the app's own sign-in gets a session of its own.
        FinanceRoutes.putPreferences(register(email).getJSONObject("account").getString("id"), "CNY", "CNY", "CNY")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        type(activity, "用户名", email)
        type(activity, "登录密钥", "pw123456")
        click(activity, "登录")
        settleWhile { CurrencyCache.readDefaultCurrency(context, account) == null }
        bookPayment("向全家便利店付款¥18.60，支付成功")
        val booking = db { store.localBookings(account) }.single()
        assertEquals(listOf(1860L, "CNY"), listOf(booking.amountMinor, booking.currency))
    }

    /** An authorization seen twice (SMS and notification): the server's lifecycle operation makes the notification canonical. */
    @Test
    fun lifecycleReconciliationAliasesTargetsToTheEvidenceOnlyWhenTheEffectiveValuesMatch() {
        account = "acct-lifecycle"
        val reconciler = RecognitionReconciler(NotificationDatabase.get(context))
        fun authorization(id: String) = PaymentRecognitionRecord(id, account, "RECOGNIZED", 0, WECHAT, "NOTIFICATION", "ev-$id", "", "", 1000L,
            "CNY", "EXPENSE", "星巴克咖啡", "P1", 1L, 1L, false, null, "", "AUTHORIZED", "L1", "wx", "", false, "", false, "AUTHORIZE", 1L)
        db { listOf("sms", "ntf").forEach { store.saveRecognition(authorization(it)) } }
        val operation = JSONObject().put("payload", JSONObject().put("target_event_ids", org.json.JSONArray(listOf("ev-sms", "ev-ntf")))
            .put("detach_event_ids", org.json.JSONArray()).put("evidence_event_id", "ev-ntf").put("expected_transaction_revision", 0))
        fun effective(amount: Long) = JSONObject().put("canonical_event_id", "ev-ntf").put("effective", JSONObject().put("amount_minor", amount)
            .put("currency", "CNY").put("direction", "expense").put("financial_phase", "AUTHORIZED").put("lifecycle_operation", "AUTHORIZE")
            .put("lifecycle_revision", 1).put("lifecycle_reference", "L1").put("provider_reference", "P1").put("reference_namespace", "wx"))
        val staged = PaymentReconciliationEntity(account, "op-1", "d", operation.toString(), "staged", "", "", "", 1L, 1L)

        val mismatch = db { reconciler.applyReconciliation(account, "op-1", staged, operation, effective(999L)) }
        val beforeApply = db { reconciler.findRecognition(account, "ev-sms")!!.recognitionId }
        val applied = db { reconciler.applyReconciliation(account, "op-1", staged, operation, effective(1000L)) }
        assertEquals(listOf(false, "sms", true, "ntf", listOf("applied", "op-1")),
            listOf(mismatch, beforeApply, applied, db { reconciler.findRecognition(account, "ev-sms")!!.recognitionId },
                db { query("SELECT state, operationId FROM payment_reconciliations WHERE accountId = ?") }))
    }

    /** A payment booked from its notification and published: its recognition. */
    private fun published(email: String): PaymentRecognitionRecord {
        signIn(email)
        bookPayment()
        return db { store.recognition(account, store.localBookings(account).single().recognitionId)!! }
    }

    /** Another event of the same payment (a refund, a statement line, a control record), one lifecycle revision on. */
    private fun laterEvent(of: PaymentRecognitionRecord, eventId: String, direction: String = of.direction) =
        of.copy(recognitionId = "rec-$eventId", sourceEventId = eventId, uploadEventId = eventId, direction = direction,
            lifecycleRevision = of.lifecycleRevision + 1, identityReviewReason = "reconciliation_evidence").also { db { store.saveRecognition(it) } }

    /** The event's values as the device uploads them to the server. */
    private fun PaymentRecognitionRecord.uploaded() = JSONObject().put("event_id", uploadEventId).put("amount_minor", amountMinor)
        .put("currency", currency).put("direction", direction.lowercase()).put("lifecycle_revision", lifecycleRevision)
        .put("lifecycle_reference", lifecycleReference).put("provider_reference", providerReference)
        .put("reference_namespace", referenceNamespace).put("financial_phase", financialPhase).put("lifecycle_operation", lifecycleOperation)

    private fun sync() {
        db { SchedulerHelper.schedule(context) }
        runWork()
    }

    private val reconciliation get() = NotificationDatabase.get(context).reconciliationDao()

    /** A bank SMS through the SMS receiver, recognised on the capture thread; a sync it schedules runs there too. */
    private fun receiveSms(body: String) {
        context.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
            .putExtra("pdus", arrayOf<Any>(deliverPdu("10690000", body))))
        shadowOf(Looper.getMainLooper()).idle()
        runWork()
    }

    /** Staged operations from the server, applied through PaymentActionDispatcher kind 6. */
    @Test
    fun revokeOfAPublishedBookingRevokesItLocally() {
        // A bank SMS payment, booked and published; its refund comes by SMS too and waits, not booked, without an upload id.
        signIn("sync-revoke@example.org")
        receiveSms("您尾号8888的卡12月16日10:20支付128.00元，支付成功")
        val paid = db { store.recognition(account, store.localBookings(account).single().recognitionId)!! }
        receiveSms("您尾号8888的卡退款成功人民币128.00元，订单号：R20261216，状态版本1")
        val refund = db { store.loadOverview(account).first }.single { it.recognitionId != paid.recognitionId }
        // The server names the refund by the SMS's event id.
        val smsEvent = refund.sourceEventId
        SyncRoutes.reportRevocation(account, paid.uploadEventId, refund.uploaded().put("event_id", smsEvent))
        sync()
        // The evidence's alias is keyed by the event the server named.
        assertEquals(listOf(refund.recognitionId, null), listOf(smsEvent, "").map { db { reconciliation.findAlias(account, it)?.canonicalRecognitionId } })
        val original = db { store.findBooking(account, paid.uploadEventId)!! }
        val reversal = db { store.findBooking(account, smsEvent)!! }
        assertEquals(listOf(listOf("applied", ""), "rev-${original.transactionId}", "REFUND", 12800L, "revoke:$smsEvent", paid.recognitionId),
            listOf(db { query("SELECT state, reason FROM payment_reconciliations WHERE accountId = ?") }, reversal.transactionId, reversal.direction,
                reversal.amountMinor, db { reconciliation.effectiveRecognition(account, paid.recognitionId)!!.operationId },
                db { RecognitionReconciler(NotificationDatabase.get(context)).findRecognition(account, paid.uploadEventId)!!.recognitionId }))
    }

    @Test
    fun consolidateMergesTheBookingsItNames() {
        val paid = published("sync-consolidate@example.org")
        val booking = db { store.localBookings(account) }.single()
        // The same payment booked again from a bank SMS, published as a second transaction.
        val sms = paid.copy(recognitionId = "rec-sms-1", sourceEventId = "sms-1", uploadEventId = "sms-1")
        db { store.saveBookingState(booking.copy(eventId = "sms-1", recognitionId = sms.recognitionId, transactionId = "local:sms-1", syncState = "pending"),
            sms, store.findOperation(account, paid.recognitionId)!!) }
        SyncRoutes.reportSamePayment(account, laterEvent(paid, "stmt-1").uploaded(), paid.uploadEventId, "sms-1")
        sync()
        val held = SyncRoutes.transactions(account).map { it.getString("id") }
        assertEquals(listOf(listOf("applied", ""), held.reversed(), paid.recognitionId, 2),
            listOf(db { query("SELECT state, reason FROM payment_reconciliations WHERE accountId = ?") },
                db { query("SELECT transactionId, canonicalTransactionId FROM payment_booking_supersessions WHERE accountId = ?") },
                db { RecognitionReconciler(NotificationDatabase.get(context)).findRecognition(account, "sms-1")!!.recognitionId }, held.size))
    }

    @Test
    fun controlReplaceOfABookedPaymentIsRecordedAsAConflictAndChangesNothing() {
        val paid = published("sync-control@example.org")
        SyncRoutes.reportControlReplace(account, laterEvent(paid, "ctl-1").uploaded(), paid.uploadEventId)
        val before = db { store.localBookings(account) }
        sync()
        // The server expects the booked transaction's revision 1, where a control replacement needs none booked.
        assertEquals(listOf(listOf("conflict", "local_state_changed_after_stage"), before, null, paid.recognitionId),
            listOf(db { query("SELECT state, reason FROM payment_reconciliations WHERE accountId = ?") }, db { store.localBookings(account) },
                db { reconciliation.effectiveRecognition(account, paid.recognitionId) },
                db { RecognitionReconciler(NotificationDatabase.get(context)).findRecognition(account, paid.uploadEventId)!!.recognitionId }))
    }

    @Test
    fun anOperationSeenTwiceIsAppliedOnce() {
        val paid = published("sync-twice@example.org")
        SyncRoutes.reportRevocation(account, paid.uploadEventId, laterEvent(paid, "refund-2", "INCOME").uploaded())
        sync()
        val applied = db { query("SELECT state, updatedAtMs FROM payment_reconciliations WHERE accountId = ?") }
        now += 60_000
        sync()
        assertEquals(listOf(applied, 2, WorkInfo.State.SUCCEEDED),
            listOf(db { query("SELECT state, updatedAtMs FROM payment_reconciliations WHERE accountId = ?") }, db { store.localBookings(account) }.size,
                syncWorks().last().state))
    }

    companion object {
        const val WECHAT = "com.tencent.mm"
    }
}
