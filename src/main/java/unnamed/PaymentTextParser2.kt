/*
 * Holds regular expressions for reading payment messages in Chinese and English, and helpers that
 * normalize source names and statuses. The matching is case-sensitive, so the English phrases
 * match only in lower case.
 */
package unnamed

import java.util.Locale

object PaymentTextParser2 {
    /**
     * Letters may not touch the code: "USD 12" and "12USD" match, while "USDT" and "usd" do not.
     */
    val CURRENCY_PATTERN = Regex("(?<![A-Za-z])(?:CNY|USD|EUR|HKD|GBP|JPY)(?![A-Za-z])")
    val CURRENCY_CODES = setOf("CNY", "USD", "EUR", "HKD", "GBP", "JPY")
    // val LAZY_INSTANCE = lazy(DefaultProvider(29)): nothing reads it, and its provider is not in the tree.
    val CURRENCY_CODE_PATTERN = Regex("(?<![A-Za-z])([A-Za-z]{3})(?![A-Za-z])")
    /**
     * Group 1 takes 6 to 40 letters, digits, "_" or "-" after an optional ASCII or full-width
     * colon; for example, "authorization id: AB12-34" yields "AB12-34".
     */
    val AUTH_CODE_PATTERN = Regex("(?:授权号|授權號|授权参考号|authorization\\s+(?:id|reference))[:：]?\\s*([A-Za-z0-9_-]{6,40})")
    val PARTIAL_SETTLEMENT_PATTERN = Regex("(?:预授权)?部分(?:预授权)?(?:结算|清算|扣款|解除|退款)|partial\\s+(?:settlement|release|refund)")
    /**
     * Group 1 is 1 to 999999999 with no leading zero, and a tenth digit makes the whole match fail
     * rather than cutting the number short.
     */
    val STATE_VERSION_PATTERN = Regex("(?:状态版本|状态修订|state\\s+version)[:：]?\\s*([1-9][0-9]{0,8})(?![0-9])")
    val PENDING_STATUS_PATTERN = Regex("(?:结算|清算|扣款|解除|退款).{0,6}(?:处理中|處理中|申请中|申請中|进行中|待确认|待確認)|(?:pending|processing)\\s+(?:settlement|capture|release|refund)")
    val AUTH_PROCESSING_PATTERN = Regex("授权(?:处理|處理|申请|申請|进行)中|等待授权|待授权|authorization\\s+processing")
    val POSTED_PATTERN = Regex("(?:结算|清算|扣款|退款)成功|已(?:扣款|入账|入賬|退款)|posted(?:\\s+partial)?\\s+(?:settlement|refund)")

    /**
     * The AUTHORIZED pattern matches any text containing 预授权, so text such as 预授权过期 matches both
     * EXPIRED and AUTHORIZED.
     */
    val STATUS_LIST: List<Pair<String, Regex>> = listOf(
        Pair("EXPIRED", Regex("预授权(?:自动)?(?:过期|失效)|authorization\\s+expired")),
        Pair("RELEASED", Regex("预授权(?:解除|撤销|取消)|authorization\\s+(?:release|released|cancelled)")),
        Pair("SETTLED", Regex("(?:结算|清算)成功|posted\\s+settlement")),
        Pair("REFUNDED", Regex("退款成功|已退款|posted\\s+refund")),
        Pair("AUTHORIZED", Regex("预授权|預授權|pending\\s+authorization"))
    )

    @JvmStatic
    fun isFinalStatus(status: String): Boolean {
        return status in setOf("", "SETTLED", "REFUNDED")
    }

    @JvmStatic
    fun normalizeSourceName(packageName: String, sourceType: String): String {
        val packageLowerCase = packageName.lowercase(Locale.ROOT)
        return when (sourceType) {
            "alipay" -> "alipay"
            "wechat" -> "wechat"
            "bank_sms", "bank_card", "bank" -> {
                // Known senders are matched on the original, case-sensitive value
                when (packageName) {
                    "com.cmbchina.ccd.pluto.cmbActivity", "cmb.pb", "95555", "10695555" -> "bank_card:cmb"
                    "com.icbc", "95588", "10695588" -> "bank_card:icbc"
                    else -> "bank_card:$packageLowerCase"
                }
            }
            else -> packageLowerCase
        }
    }

    @JvmStatic
    fun normalizeStatus(status: String): String {
        return if (status == "REFUNDED") "" else status
    }
}
