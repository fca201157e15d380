package uk.ralnetec.app.task21.payment

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Telephony
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import uk.ralnetec.app.freshWorkManager
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import androidx.activity.compose.setContent
import uk.ralnetec.app.screenLines
import uk.ralnetec.app.settle
import unnamed.PendingReviewScreen
import unnamed.CurrencyCache
import unnamed.IgnoredRecord
import unnamed.NotificationPair
import unnamed.ReconciliationViewModel
import unnamed.SchedulerHelper

/** The review of pending payments: the list, edit, confirm, ignore against the server's pending state, verify and retry. */
@RunWith(RobolectricTestRunner::class)
class PendingReviewTest {
    private var account = ""
    private var server: HttpServer? = null
    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val store get() = RoomPaymentRecognitionStore(NotificationDatabase.get(context))
    private val listener by lazy { Robolectric.buildService(RalnetecNotificationListenerService::class.java).create().get() }
    // Kept in a store of its own, cleared after each test, so its collector ends with the test.
    private val viewModels = androidx.lifecycle.ViewModelStore()
    private val review by lazy {
        androidx.lifecycle.ViewModelProvider.create(viewModels, androidx.lifecycle.viewmodel.viewModelFactory {
            addInitializer(ReconciliationViewModel::class) { ReconciliationViewModel(context) }
        })[ReconciliationViewModel::class]
    }

    private fun <T> db(block: () -> T): T = RalnetecNotificationListenerService.captureExecutor.submit<T>(block).get()

    private fun capture(accountId: String) {
        account = accountId
        NotificationSessionProvider(context).setCurrentAccount(account)
        CurrencyCache(0).savePreferences(context, CachedCurrencyPreferences(account, "CNY", "CNY", "CNY", 1L))
    }

    /** Signs in at the stand-in server; the capture account is the server's account id. */
    private fun signIn(email: String) {
        val stub = StubServer.start(0).also { server = it }
        ServerSettings.setBaseUrl(context, StubServer.baseUrl(stub))
        val connection = URL(StubServer.baseUrl(stub) + "/api/auth/register").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write("""{"email":"$email","password":"pw123456","terms_accepted":true}""".toByteArray()) }
        val json = JSONObject(connection.inputStream.bufferedReader().readText())
        val id = json.getJSONObject("account").getString("id")
        SecureCredentialStore(context).saveActive(DeviceCredentials(json.getString("access_token"), json.getLong("access_expires_at"),
            json.getString("refresh_token"), json.getLong("refresh_expires_at"), "d1", AccountSnapshot(id, "li", "user", "free", emptySet(), false, emptySet())))
        capture(id)
    }

    @After
    fun stop() {
        viewModels.clear()
        server?.stop(0)
    }

    private fun post(id: Int, text: String) {
        val notification = Notification.Builder(context, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("微信支付").setContentText(text).build()
        listener.onNotificationPosted(StatusBarNotification(WECHAT, WECHAT, id, null, 10123, 0, notification, Process.myUserHandle(), null, 1_000L))
        db {}
    }

    private fun pending() = runBlocking { review.retry(null, false); review.items.value }

    @Test
    fun theReviewScreenShowsTheWaitingPaymentsCard() {
        capture("acct-review-screen")
        post(5, "向星巴克咖啡付款$25.80，支付成功")
        val activity = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        activity.setContent { PendingReviewScreen {} }
        // The list is read off the main thread: frames run until it shows, for at most two seconds.
        val expected = listOf("待确认交易", "金额待核实", "暂未识别到金额", "[button] 开始核实", "[button] 忽略")
        var lines = emptyList<String>()
        repeat(100) { if (!lines.containsAll(expected)) { Thread.sleep(20); settle(); lines = screenLines(activity).map { it.trim() } } }
        assertTrue(lines.joinToString("\n"), lines.containsAll(expected))
    }

    @Test
    fun waitingPaymentIsListedEditedAndBookedOnce() = runBlocking {
        capture("acct-review-confirm")
        freshWorkManager(context)
        post(1, "向星巴克咖啡付款$25.80，支付成功")
        val waiting = pending().single()
        assertEquals(listOf("FINANCE_PENDING_CONFIRMATION", null, FinanceDirection.EXPENSE), listOf(waiting.state, waiting.amountMinor, waiting.direction))
        // The ambiguous symbol keeps the candidate until the amount is typed in by hand.
        assertEquals(false, review.confirm(waiting).ok)

        review.edit(waiting, 2580L, FinanceDirection.INCOME, "星巴克")
        val edited = review.items.value.single()
        assertEquals(listOf(2580L, FinanceDirection.INCOME, "星巴克", true), listOf(edited.amountMinor, edited.direction, edited.merchant, edited.hasEdits))
        val booked = review.confirm(edited)
        assertEquals(listOf(true, "已保存在本机，等待同步到云端账本"), listOf(booked.ok, booked.message))
        assertEquals(emptyList<Any>(), review.items.value)
        assertEquals(true, review.confirm(edited).ok)
        val booking = db { store.localBookings(account) }.single()
        assertEquals(listOf(2580L, "INCOME", "CNY", "pending", waiting.recognitionId), listOf(booking.amountMinor, booking.direction, booking.currency, booking.syncState, booking.recognitionId))
        // The booking is handed to the payment sync, once.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork(SchedulerHelper.SYNC_NOW).get().size)
    }

    @Test
    fun confirmedBankSmsIsBookedWithTheCardsMerchant() = runBlocking {
        capture("acct-review-sms")
        // A settled card payment waits for confirmation; its merchant is the operation's, the recognition has none.
        context.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("format", "3gpp")
            .putExtra("pdus", arrayOf<Any>(deliverPdu("95588", "您尾号8888的卡结算成功人民币128.00元，商户：星巴克咖啡，授权号：A12345"))))
        shadowOf(Looper.getMainLooper()).idle()
        db {}
        val waiting = pending().single()
        assertEquals(listOf("FINANCE_PENDING_CONFIRMATION", "星巴克咖啡"), listOf(waiting.state, waiting.merchant))
        assertEquals("已保存在本机，等待同步到云端账本", review.confirm(waiting).message)
        assertEquals(listOf(12800L, "星巴克咖啡"), db { store.localBookings(account) }.single().let { listOf(it.amountMinor, it.merchant) })
    }

    @Test
    fun ignoreDismissesTheServersPendingRowFirst() = runBlocking {
        signIn("review-ignore@example.org")
        post(2, "向星巴克咖啡付款$25.80，支付成功")
        post(3, "向瑞幸咖啡付款$9.90，支付成功")
        val (first, second) = pending().sortedBy { it.merchant }.let { it[1] to it[0] }
        val eventOf = { item: unnamed.TransactionItem -> db { store.recognition(account, item.recognitionId)!!.sourceEventId.removePrefix("notification#event#") } }
        ReviewRoutes.putHint("review-ignore@example.org", "h1", eventOf(first), "CNY")
        ReviewRoutes.putCandidate("review-ignore@example.org", "c1", "other", "confirmed", "CNY", eventOf(second))

        assertEquals(true, review.ignore(first).ok)
        assertEquals("ignored", ReviewRoutes.state("review-ignore@example.org", "hint:h1"))
        assertEquals("IGNORED", db { store.recognition(account, first.recognitionId)!!.state })
        // The server has booked the other one: it stays, locally and in the list.
        val refused = review.ignore(second)
        assertEquals(listOf(false, "这笔交易已在财务账本中确认，不能再从待处理中忽略"), listOf(refused.ok, refused.message))
        assertEquals(listOf(second.recognitionId), review.items.value.map { it.recognitionId })
    }

    @Test
    fun verifyAndRetryFollowTheStatusMachine() = runBlocking {
        capture("acct-review-verify")
        post(4, "收款¥30.00")
        val waiting = pending().single()
        assertEquals("WAITING_FOR_ENRICHMENT", waiting.state)
        assertEquals("state_unchanged", (review.retry(waiting.recognitionId, true) as IgnoredRecord).reason)
        assertTrue(review.verify(waiting) is NotificationPair)
        val verified = db { store.recognition(account, waiting.recognitionId)!! }
        assertEquals(listOf("ENRICHMENT_VERIFIED", true), listOf(verified.state, verified.completionConfirmed))
        assertEquals("illegal_transition", (review.retry(waiting.recognitionId, true) as IgnoredRecord).reason)
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
    }
}
