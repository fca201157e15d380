package uk.ralnetec.app.task21.payment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.IgnoredRecord
import unnamed.NotificationPair
import unnamed.PaymentStatus2

class PaymentStatusStateMachineTest {
    private val machine = PaymentStatusStateMachine()

    private fun accept(current: unnamed.NotificationKey?, target: PaymentStatus2) =
        machine.transition(current, target, "wechat:42", "微信", "¥12.00") as NotificationPair

    @Test
    fun movesAPaymentThroughEnrichmentToTheLedgerUnderOneNotificationId() {
        val received = accept(null, PaymentStatus2.PUSH_RECEIVED)
        val waiting = accept(received.record, PaymentStatus2.WAITING_FOR_ENRICHMENT)
        val verified = accept(waiting.record, PaymentStatus2.ENRICHMENT_VERIFIED)
        val recorded = accept(verified.record, PaymentStatus2.FINANCE_RECORDED)
        assertEquals(PaymentStatus2.FINANCE_RECORDED, recorded.record.status)
        assertEquals(received.record.notificationId, recorded.record.notificationId)
        assertTrue(recorded.record.notificationId in 2300..102299)
        assertTrue(recorded.payload.text.contains("¥12.00"))
        assertTrue(received.payload.priority > waiting.payload.priority)
        // A failed verification is tried again, as its notification asks.
        val failed = accept(waiting.record, PaymentStatus2.VERIFICATION_FAILED)
        assertEquals(PaymentStatus2.ENRICHMENT_VERIFIED, accept(failed.record, PaymentStatus2.ENRICHMENT_VERIFIED).record.status)
    }

    @Test
    fun refusesRepeatedTerminalAndIllegalMoves() {
        val recorded = accept(null, PaymentStatus2.FINANCE_RECORDED)
        assertEquals("state_unchanged", (machine.transition(recorded.record, PaymentStatus2.FINANCE_RECORDED, "wechat:42", "") as IgnoredRecord).reason)
        assertEquals("illegal_transition", (machine.transition(recorded.record, PaymentStatus2.IGNORED, "wechat:42", "") as IgnoredRecord).reason)
        val corrected = accept(recorded.record, PaymentStatus2.FINANCE_CORRECTED)
        assertEquals("terminal_state", (machine.transition(corrected.record, PaymentStatus2.IGNORED, "wechat:42", "") as IgnoredRecord).reason)
    }
}
