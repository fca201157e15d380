package unnamed

/** Line checks on a payment app's screen, used by TransferMessageClassifier.classifyPage. */
object TransactionDetailChecks {
    private val pendingLine = Regex(
        "^(?:(?:交易|支付|付款|收款|退款|转账|轉賬|当前|當前)?(?:状态|狀態)\\s*[:：]?\\s*)?" +
            "(?:处理中|處理中|进行中|進行中|申请中|申請中|待[^\\s:：]{1,6}|等待[^\\s:：]{1,10})$",
    )
    private val detailTitles = setOf(
        "交易详情", "交易詳情", "账单详情", "賬單詳情", "订单详情", "訂單詳情", "支付详情", "支付詳情",
        "转账详情", "轉賬詳情", "转帐详情", "轉帳詳情",
    )

    /** A line that is only a waiting status, alone or after a status label ("状态：处理中", "待收款"). */
    @JvmStatic
    fun hasPendingStatus(texts: List<String>): Boolean = texts.any { pendingLine.matches(it.trim()) }

    /** A detail title among the first three lines, or at least two labelled lines ("商户：某店"). */
    @JvmStatic
    fun isDetailPage(texts: List<String>): Boolean =
        texts.take(3).any { it.trim() in detailTitles } || texts.count { PaymentMessageParser.isLabeledLine(it) } >= 2
}
