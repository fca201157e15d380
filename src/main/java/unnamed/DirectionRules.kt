package unnamed

import uk.ralnetec.app.task21.FinanceDirection

/** Page-level rules of the screen parser: is it a payment at all, and does it state its direction. */
object DirectionRules {
    private val signedAmount = Regex("^([+-])\\s*(?:[¥￥]|CNY|RMB)?\\s*[0-9][0-9,]*(?:\\.[0-9]{1,2})?(?:\\s*元)?$")
    private val directionLabel = Regex("^(?:收支类型|收支類型|交易类型|交易類型|类型|類型)\\s*[:：]?\\s*(收入|支出|退款)$")

    /** The page's text holds a payment word or an amount word or marker. */
    @JvmStatic
    fun looksLikePayment(lines: List<String>): Boolean {
        val text = lines.joinToString(" ")
        return PaymentMessageParser.hasPaymentKeyword(text) || PaymentMessageParser.hasAmountKeyword(text)
    }

    /**
     * The direction the page states outright: a signed amount line ("-12.50" is spent, "+12.50"
     * received) or a labelled type line. Two different statements give null.
     */
    @JvmStatic
    fun explicitDirection(lines: List<String>): FinanceDirection? = lines.mapNotNull { line ->
        val trimmed = line.trim()
        signedAmount.matchEntire(trimmed)?.let { if (it.groupValues[1] == "-") FinanceDirection.EXPENSE else FinanceDirection.INCOME }
            ?: directionLabel.matchEntire(trimmed)?.let {
                when (it.groupValues[1]) {
                    "收入" -> FinanceDirection.INCOME
                    "支出" -> FinanceDirection.EXPENSE
                    else -> FinanceDirection.REFUND
                }
            }
    }.distinct().singleOrNull()
}
