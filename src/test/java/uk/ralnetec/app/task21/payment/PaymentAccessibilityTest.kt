package uk.ralnetec.app.task21.payment

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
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

/** A payment notification that waits for enrichment, completed by the payment app's page through the accessibility service. */
@RunWith(RobolectricTestRunner::class)
class PaymentAccessibilityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val store get() = RoomPaymentRecognitionStore(NotificationDatabase.get(context))
    private val listener by lazy { Robolectric.buildService(RalnetecNotificationListenerService::class.java).create().get() }
    private val service by lazy { Robolectric.buildService(RalnetecPaymentAccessibilityService::class.java).create().get() }
    private val titles get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TITLE) }

    private fun <T> db(block: () -> T): T = RalnetecNotificationListenerService.captureExecutor.submit<T>(block).get()

    /** Signs in, posts "交易金额¥30.00" from the app (no direction: a ticket is opened) and returns the ticket. */
    private fun waitingPayment(account: String, app: String) = run {
        NotificationSessionProvider(context).setCurrentAccount(account)
        CurrencyCache(0).savePreferences(context, CachedCurrencyPreferences(account, "CNY", "CNY", "CNY", 1L))
        val notification = Notification.Builder(context, "pay").setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("支付").setContentText("交易金额¥30.00").build()
        listener.onNotificationPosted(StatusBarNotification(app, app, 1, null, 10123, 0, notification, Process.myUserHandle(), null, 1_000L))
        db { store.listPendingTickets(account, app) }.single()
    }

    /** The app's window shows these lines, one node each, and the service gets a content change from it. */
    private fun showPage(app: String, vararg lines: String) {
        val root = AccessibilityNodeInfo.obtain().apply { packageName = app }
        lines.forEach { line -> shadowOf(root).addChild(AccessibilityNodeInfo.obtain().apply { packageName = app; text = line }) }
        shadowOf(service).setRootInActiveWindow(root)
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED).apply { packageName = app })
        db {}
    }

    @Test
    fun successPageWithinTheWindowCompletesAndBooksThePayment() {
        val ticket = waitingPayment("acct-page", ALIPAY)
        showPage(ALIPAY, "付款成功", "¥30.00", "收款方：星巴克")
        val booking = db { store.localBookings("acct-page") }.single()
        assertEquals(listOf(3000L, "EXPENSE", "CNY", "星巴克", ticket.recognitionId), listOf(booking.amountMinor, booking.direction, booking.currency, booking.merchant, booking.recognitionId))
        assertEquals("FINANCE_RECORDED", db { store.recognition("acct-page", ticket.recognitionId)!!.state })
        assertEquals(TicketState.ENRICHED, db { store.loadTicket("acct-page", ticket.ticketId)!!.state })
        assertEquals(listOf("Aeris · 已记录到财务"), titles)
    }

    @Test
    fun clonableAppWaitsForConfirmationAndSecretOrExpiredPagesDoNothing() {
        val ticket = waitingPayment("acct-wechat", WECHAT)
        // A page asking for a password is never read into the payment.
        showPage(WECHAT, "付款成功", "¥30.00", "收款方：星巴克", "请输入支付密码")
        assertEquals("WAITING_FOR_ENRICHMENT", db { store.recognition("acct-wechat", ticket.recognitionId)!!.state })
        // The same page without it, after the 90 s window: nothing either.
        db { store.saveTicket(ticket.copy(createdAtMs = ticket.createdAtMs - 91_000, expiresAtMs = ticket.expiresAtMs - 91_000)) }
        showPage(WECHAT, "付款成功", "¥30.00", "收款方：星巴克")
        assertEquals("WAITING_FOR_ENRICHMENT", db { store.recognition("acct-wechat", ticket.recognitionId)!!.state })
        // Within the window: WeChat may be a cloned install and the notification named no reference,
        // so the verified payment waits for the user's confirmation instead of being booked.
        db { store.saveTicket(ticket) }
        showPage(WECHAT, "付款成功", "¥30.00", "收款方：星巴克")
        val recognition = db { store.recognition("acct-wechat", ticket.recognitionId)!! }
        assertEquals(listOf("FINANCE_PENDING_CONFIRMATION", 3000L, "EXPENSE"), listOf(recognition.state, recognition.amountMinor, recognition.direction))
        assertEquals("accessibility_source_uncertain", db { store.findOperation("acct-wechat", ticket.recognitionId)!!.reviewReason })
        assertEquals(emptyList<LocalPaymentBooking>(), db { store.localBookings("acct-wechat") })
        assertEquals(listOf("Aeris · 等待确认记账"), titles)
    }

    private companion object {
        const val ALIPAY = "com.eg.android.AlipayGphone"
        const val WECHAT = "com.tencent.mm"
    }
}
