package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.ralnetec.app.task21.FinanceDirection

/** Payment apps' screen lines through PaymentTextParser.enrichPayment, as the accessibility path calls it. */
class PaymentTextParserTest {
    @Test
    fun successPageCompletesThePaymentAndSecretPagesAreRejected() {
        val page = EnrichmentInput("com.tencent.mm", listOf("支付成功", "¥25.80", "收款方：星巴克"), 0L, emptyList())
        val enrichment = PaymentTextParser.enrichPayment(page, "CNY", 2)!!
        assertEquals(listOf(2580L, "CNY", FinanceDirection.EXPENSE, "星巴克", true),
            listOf(enrichment.amountMinor, enrichment.currency, enrichment.direction, enrichment.counterparty, enrichment.success))
        assertNull(PaymentTextParser.enrichPayment(page.copy(textLines = page.textLines + "请输入支付密码"), "CNY", 2))
        assertNull(PaymentTextParser.enrichPayment(page.copy(textLines = page.textLines + "短信验证码"), "CNY", 2))
    }

    @Test
    fun cardTailsDatesTimesAndPercentagesAreNotAmounts() {
        val lines = listOf("付款成功", "尾号8888", "2026-12-16 10:20", "费率0.6%", "合计 35.50")
        val enrichment = PaymentTextParser.enrichPayment(EnrichmentInput("com.eg.android.AlipayGphone", lines, 0L, emptyList()), "CNY", 2)!!
        assertEquals(3550L to "CNY", enrichment.amountMinor to enrichment.currency)
    }

    @Test
    fun yenAmountsHaveNoDecimals() {
        val lines = listOf("付款成功", "JPY 1500", "商户：东京店")
        val enrichment = PaymentTextParser.enrichPayment(EnrichmentInput("com.eg.android.AlipayGphone", lines, 0L, emptyList()), null, 2)!!
        assertEquals(1500L to "JPY", enrichment.amountMinor to enrichment.currency)
    }
}
