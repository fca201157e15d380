package unnamed

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentSourceType
import uk.ralnetec.app.task21.payment.PaymentSourceType.NOTIFICATION
import uk.ralnetec.app.task21.payment.PaymentSourceType.SMS

/** Notifications and SMS through PaymentParsing.parsePayment as the recognition task calls it (account currency CNY, threshold 2). */
class PaymentParsingTest {
    private fun parse(source: String, type: PaymentSourceType, title: String, body: String) =
        PaymentParsing.parsePayment(source, type, title, body, "", "", 1_000L, "CNY", 2)

    @Test
    fun walletNotificationsGiveAmountCurrencyDirectionAndCounterparty() {
        val wechat = parse("com.tencent.mm", NOTIFICATION, "微信支付", "向星巴克咖啡付款¥25.80，支付成功")
        assertEquals(PaymentClassification.CONFIRMED_PAYMENT, wechat.status)
        assertEquals(listOf(2580L, "CNY", FinanceDirection.EXPENSE, "星巴克咖啡", "wechat"),
            listOf(wechat.amountMinor, wechat.currency, wechat.direction, wechat.counterparty, wechat.referenceNamespace))
        val alipay = parse("com.eg.android.AlipayGphone", NOTIFICATION, "支付宝", "收款成功，对方：李四，收款金额35.50元")
        assertEquals(listOf(3550L, "CNY", FinanceDirection.INCOME, "李四", "alipay"),
            listOf(alipay.amountMinor, alipay.currency, alipay.direction, alipay.counterparty, alipay.referenceNamespace))
    }

    @Test
    fun cardSmsWithAForeignAmountFollowsTheLifecycle() {
        val tail = "原币 USD 10.50，清算 CNY 75.60，授权号：AUTH123456"
        val settled = parse("95555", SMS, "", "您尾号1234的信用卡预授权结算成功，已入账，$tail")
        assertEquals(listOf(1050L, "USD", "bank_card:cmb", "AUTH123456"),
            listOf(settled.amountMinor, settled.currency, settled.referenceNamespace, settled.lifecycleReference))
        val settlement = JSONObject(settled.currencyRolesJson).getJSONObject("settlement")
        assertEquals("CNY" to 7560L, settlement.getString("currency") to settlement.getLong("amount_minor"))
        val steps = listOf(
            "您尾号1234的信用卡预授权交易，原币 USD 10.50，授权号：AUTH123456",
            "您尾号1234的信用卡预授权结算成功，已入账，$tail",
            "您尾号1234的信用卡退款成功，$tail",
            "您尾号1234的信用卡预授权部分解除，原币 USD 4.00，交易号：TX98765432，授权号：AUTH123456",
        ).map { parse("95555", SMS, "", it) }
        assertEquals(listOf("AUTHORIZED" to "AUTHORIZE", "SETTLED" to "CAPTURE", "REFUNDED" to "REFUND", "RELEASED" to "RELEASE"),
            steps.map { it.financialPhase to it.lifecycleOperation })
        assertEquals(listOf(PaymentClassification.PAYMENT_LIKELY, PaymentClassification.CONFIRMED_PAYMENT,
            PaymentClassification.CONFIRMED_PAYMENT, PaymentClassification.PAYMENT_LIKELY), steps.map { it.status })
        assertEquals(FinanceDirection.REFUND, steps[2].direction)
    }

    @Test
    fun marketingAndChatAreNotPayments() {
        assertEquals(PaymentClassification.NOT_PAYMENT, parse("95555", SMS, "", "【招商银行】信用卡分期优惠活动，点击领取").status)
        assertEquals(PaymentClassification.NOT_PAYMENT, parse("com.tencent.mm", NOTIFICATION, "张三", "明天一起吃饭吗 哈哈").status)
    }

    @Test
    fun cardTailsDatesAndTimesAreNotAmounts() {
        assertEquals(12800L, parse("10690000", SMS, "", "您尾号8888的卡12月16日10:20消费128.00元").amountMinor)
    }

    @Test
    fun jpyKeepsNoDecimalsAndCnyTwo() {
        assertEquals(1500L to "JPY", parse("10690000", SMS, "", "您的信用卡消费 JPY 1500").let { it.amountMinor to it.currency })
        val fractionalYen = parse("10690000", SMS, "", "您的信用卡消费 JPY 1500.50")
        assertNull(fractionalYen.amountMinor)
        assertEquals("currency_amount_unproven", fractionalYen.reviewReason)
        assertEquals(1250L to "CNY", parse("10690000", SMS, "", "您的信用卡消费 CNY 12.5").let { it.amountMinor to it.currency })
    }

    @Test
    fun currencyWordsCountOnlyWhereTheyNameACurrency() {
        // Capitalised labels, and "fee" only inside a merchant's word.
        val card = parse("10690000", SMS, "", "您尾号1234的信用卡消费成功，Original USD 10.50，Settlement CNY 75.60，商户：Blue Bottle Coffee")
        assertEquals(1050L to "USD", card.amountMinor to card.currency)
        assertEquals("USD", parse("10690000", SMS, "", "您的信用卡消费 USD 12.00，foreign currency transaction").currency)
        assertEquals(1500L to "JPY", parse("10690000", SMS, "", "您的信用卡消费日元1500").let { it.amountMinor to it.currency })
        assertEquals("currency_evidence_conflict", parse("10690000", SMS, "", "您的信用卡消费 USD 10.00 EUR 5.00").reviewReason)
    }
}
