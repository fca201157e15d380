package unnamed

/** One number on a screen that may be the amount: its value in cents, where it stands, how strongly it reads as an amount. */
data class AmountCandidate(
    val amount: Long,
    val position: Int,
    val score: Int,
    val rawText: String?,
)

/**
 * Picks the amount of a payment app's screen. Card tails, dates, times and percentages are blanked
 * first; a number scores for a "¥" or "元" marker next to it, for standing alone on its line (signed
 * or not), and for an amount word on its line. Bare numbers with no score are no candidates.
 */
object AmountMatcher {
    data class Selection(val amount: Long?, val candidates: List<AmountCandidate>, val reason: String)

    private val number = Regex("(?<![0-9.,])([+-]?)\\s*([0-9][0-9,]*(?:\\.[0-9]+)?)(?![0-9.,])")
    private val labels = Regex("金额|金額|实付|實付|合计|合計|付款|支付|收款|消费|消費|扣款|转账|轉賬|退款|到账|到賬")

    /** Lines come first, then each hint's pieces joined, numbered on after the lines. */
    @JvmStatic
    fun selectAmount(lines: List<String>, hints: List<List<String>>): Selection {
        val texts = lines + hints.map { it.joinToString("") }
        val candidates = texts.flatMapIndexed { index, text ->
            val line = CurrencyParser.cardOrDateRegex.replace(text, " ")
            number.findAll(line).mapNotNull { match ->
                val raw = match.groupValues[2]
                val amount = PaymentMessageParser.parseAmount(raw) ?: return@mapNotNull null
                val before = line.substring(0, match.range.first).trimEnd()
                val after = line.substring(match.range.last + 1).trimStart()
                var score = 0
                if (before.endsWith("¥") || before.endsWith("￥") || after.startsWith("元")) score += 3
                if (Regex("^[+-]?\\s*[¥￥]?\\s*[0-9][0-9,.]*\\s*元?$").matches(line.trim())) score += 2
                if (labels.containsMatchIn(line)) score += 1
                AmountCandidate(amount, index, score, raw).takeIf { score > 0 }
            }.toList()
        }
        if (candidates.isEmpty()) return Selection(null, candidates, "no_amount")
        val best = candidates.maxOf { it.score }
        val top = candidates.filter { it.score == best }.map { it.amount }.distinct()
        return if (top.size == 1) Selection(top.single(), candidates, "selected_score_$best") else Selection(null, candidates, "amount_ambiguous")
    }
}
