package uk.ralnetec.app.task21.payment

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.provider.Telephony
import android.service.notification.StatusBarNotification
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.ralnetec.app.finance.CachedCurrencyPreferences
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import unnamed.CurrencyCache
import unnamed.TicketState

/** Payment notifications and bank SMS through the listener and the SMS receiver into recognitions, tickets and the ledger. */
@RunWith(RobolectricTestRunner::class)
class PaymentRecognitionTest {
    // The notification database outlives a test here: each test has its own account.
    private var account = ""
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val store get() = RoomPaymentRecognitionStore(NotificationDatabase.get(context))
    private val listener by lazy { Robolectric.buildService(RalnetecNotificationListenerService::class.java).create().get() }
    private val posted get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    // Room refuses the main thread: the test reads on the capture thread, after the work queued there.
    private fun <T> db(block: () -> T): T = RalnetecNotificationListenerService.captureExecutor.submit<T>(block).get()

    private fun signIn(accountId: String) {
        account = accountId
        NotificationSessionProvider(context).setCurrentAccount(account)
        // The account's synced currency preferences: CNY by default.
        CurrencyCache(0).savePreferences(context, CachedCurrencyPreferences(account, "CNY", "CNY", "CNY", 1L))
    }

    private fun post(id: Int, title: String, text: String) {
        val notification = Notification.Builder(context, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title).setContentText(text).build()
        listener.onNotificationPosted(StatusBarNotification(WECHAT, WECHAT, id, null, 10123, 0, notification, Process.myUserHandle(), null, 1_000L))
        db {}
    }

    @Test
    fun completeNotificationIsRecordedNotifiedAndBookedOnce() {
        signIn("acct-complete")
        post(1, "微信支付", "向星巴克咖啡付款¥25.80，支付成功")
        val booking = db { store.localBookings(account) }.single()
        assertEquals(listOf(2580L, "EXPENSE", "CNY", "星巴克咖啡", WECHAT), listOf(booking.amountMinor, booking.direction, booking.currency, booking.merchant, booking.sourcePackage))
        val recognition = db { store.recognition(account, booking.recognitionId)!! }
        assertEquals("FINANCE_RECORDED", recognition.state)
        // The first status and the recorded one share the notification id, so one notification shows the last.
        assertEquals(listOf("Aeris · 已记录到财务"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })

        post(1, "微信支付", "向星巴克咖啡付款¥25.80，支付成功")
        val repeat = db {
            AndroidPaymentRecognitionHook.get(context).onNotificationCaptured(account, WECHAT, recognition.sourceEventId.removePrefix("notification#event#"),
                "微信支付", "向星巴克咖啡付款¥25.80，支付成功", "", "", 1_000L, 10123)
        }
        assertEquals(recognition.recognitionId to "duplicate_source_event", repeat.recordId to repeat.reason)
        assertEquals(listOf(booking), db { store.localBookings(account) })
    }

    @Test
    fun unprovenPaymentGetsAnEnrichmentTicketAndChatNothing() {
        signIn("acct-ticket")
        post(2, "微信支付", "交易金额¥30.00")
        val ticket = db { store.listPendingTickets(account, WECHAT) }.single()
        assertEquals(listOf(3000L, TicketState.WAITING_FOR_ACCESSIBILITY, 90_000L), listOf(ticket.amountHintMinor, ticket.state, ticket.expiresAtMs - ticket.createdAtMs))
        assertEquals("WAITING_FOR_ENRICHMENT", db { store.recognition(account, ticket.recognitionId)!!.state })
        assertEquals(listOf("Aeris · 等待核实收支方向"), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
        assertEquals(emptyList<LocalPaymentBooking>(), db { store.localBookings(account) })

        post(3, "张三", "明天一起吃饭吗 哈哈")
        assertEquals(1, posted.size)
    }

    @Test
    fun bankSmsBroadcastIsRecognisedAndBooked() {
        signIn("acct-sms")
        val intent = Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(deliverPdu("10690000", "您尾号8888的卡12月16日10:20支付128.00元，支付成功")))
            .putExtra("format", "3gpp")
        context.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        db {}
        val booking = db { store.localBookings(account) }.single()
        assertEquals(listOf(12800L, "EXPENSE", "10690000", "bank_sms"), listOf(booking.amountMinor, booking.direction, booking.sourcePackage, booking.paymentChannel))
        assertEquals("Aeris · 已记录到财务", posted.single().extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun unconfirmedBankSmsWaitsForConfirmationNotForAnAppPage() {
        signIn("acct-sms-pending")
        context.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
            .putExtra("pdus", arrayOf<Any>(deliverPdu("95533", "消费支出人民币268.00元，商户：永辉超市"))).putExtra("format", "3gpp"))
        shadowOf(Looper.getMainLooper()).idle()
        val recognition = db { store.loadOverview(account).first }.single()
        assertEquals(listOf("FINANCE_PENDING_CONFIRMATION", 26800L, "EXPENSE"), listOf(recognition.state, recognition.amountMinor, recognition.direction))
        assertEquals(null, db { store.findTicket(account, "95533") })
        assertEquals(emptyList<LocalPaymentBooking>(), db { store.localBookings(account) })
        assertEquals("该应用：识别到支出 ¥268.00", posted.single().extras.getString(Notification.EXTRA_TEXT))
    }

    private companion object {
        const val WECHAT = "com.tencent.mm"
    }
}

/** A GSM SMS-DELIVER PDU with a UCS-2 body, as the radio hands it over (the payment tests' bank SMS). */
internal fun deliverPdu(sender: String, body: String): ByteArray {
    val digits = (if (sender.length % 2 == 1) sender + "F" else sender).chunked(2).map { ("" + it[1] + it[0]).toInt(16).toByte() }
    val text = body.toByteArray(Charsets.UTF_16BE)
    val timestamp = listOf(0x62, 0x21, 0x61, 0x01, 0x02, 0x00, 0x00).map { it.toByte() }
    return (listOf<Byte>(0x00, 0x04, sender.length.toByte(), 0x81.toByte()) + digits + listOf<Byte>(0x00, 0x08) + timestamp +
        listOf(text.size.toByte()) + text.toList()).toByteArray()
}
