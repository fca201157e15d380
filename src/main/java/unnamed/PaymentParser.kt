package unnamed

import uk.ralnetec.app.task21.payment.PaymentSourceType

/** Reads one source's notification or SMS text into a payment; PaymentParsing picks the first that accepts the source. */
interface PaymentParser {
    fun canParse(source: String?, type: PaymentSourceType): Boolean

    fun parse(title: String?, body: String, subText: String?, bigText: String?, capturedAtMillis: Long): ParsedPaymentMessage
}

/**
 * The shared reading: marketing, chat and texts without a payment or amount word are NOT_PAYMENT;
 * otherwise amount (CNY minor units), direction, counterparty, card tail and order id are read, and
 * a successful, not pending text with both amount and direction is CONFIRMED_PAYMENT.
 */
open class TextPaymentParser(
    private val channel: (String) -> String,
    private val accepts: (String?, PaymentSourceType) -> Boolean,
) : PaymentParser {
    override fun canParse(source: String?, type: PaymentSourceType): Boolean = accepts(source, type)

    override fun parse(title: String?, body: String, subText: String?, bigText: String?, capturedAtMillis: Long): ParsedPaymentMessage {
        val text = PaymentMessageParser.mergeTexts(title.orEmpty(), body, subText.orEmpty(), bigText.orEmpty())
        val rejected = when {
            text.isBlank() -> "empty_text"
            PaymentMessageParser.isMarketing(text) -> "marketing"
            PaymentMessageParser.isChatNoise(text) && !PaymentMessageParser.hasAmountKeyword(text) -> "chat_message"
            !PaymentMessageParser.hasPaymentKeyword(text) && !PaymentMessageParser.hasAmountKeyword(text) -> "no_payment_keyword"
            else -> null
        }
        if (rejected != null) return ParsedPaymentMessage(PaymentClassification.NOT_PAYMENT, paymentChannel = channel(text), reasons = listOf(rejected))
        val amount = PaymentMessageParser.extractAmount(text)
        val direction = PaymentMessageParser.detectDirection(text)
        val missing = setOfNotNull("amount".takeIf { amount == null }, "direction".takeIf { direction == null })
        val confirmed = missing.isEmpty() && PaymentMessageParser.isSuccessfulTransaction(text)
        return ParsedPaymentMessage(
            if (confirmed) PaymentClassification.CONFIRMED_PAYMENT else PaymentClassification.PAYMENT_LIKELY,
            amountMinor = amount,
            currency = if (amount != null) "CNY" else null,
            direction = direction,
            counterparty = PaymentMessageParser.extractCounterparty(text),
            paymentChannel = channel(text),
            accountTail = PaymentMessageParser.extractCardLast4(text),
            providerReference = PaymentMessageParser.extractOrderId(text),
            occurredAtMs = capturedAtMillis,
            missingFields = missing,
        )
    }
}

/** The two card issuers whose senders and apps are known by name: CMB first, then ICBC. */
object CardParsers {
    private val cardTypes = setOf(PaymentSourceType.SMS, PaymentSourceType.BANK_NOTIFICATION)

    @JvmField
    val primary: PaymentParser = TextPaymentParser({ "bank_card" }) { source, type ->
        type in cardTypes && source in setOf("com.cmbchina.ccd.pluto.cmbActivity", "cmb.pb", "95555", "10695555")
    }

    @JvmField
    val secondary: PaymentParser = TextPaymentParser({ "bank_card" }) { source, type ->
        type in cardTypes && source in setOf("com.icbc", "95588", "10695588")
    }
}

/** Any bank SMS, and bank apps' notifications. */
object SmsParsers : TextPaymentParser(
    { "bank_sms" },
    { _, type -> type == PaymentSourceType.SMS || type == PaymentSourceType.BANK_NOTIFICATION },
)

/** Payment apps' notifications: WeChat Pay and Alipay by their names in the text, any other as a plain notification. */
object NotificationParsers : TextPaymentParser(
    { text ->
        when {
            text.contains("微信") -> "wechat"
            text.contains("支付宝") || text.contains("支付寶") -> "alipay"
            else -> "notification"
        }
    },
    { _, type -> type == PaymentSourceType.NOTIFICATION },
)
