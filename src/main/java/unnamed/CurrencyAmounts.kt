/*
 * Converts, parses and formats money held as Long minor units for a fixed set of currency codes,
 * each with its own count of fraction digits. digitsFor is the shared lookup, and convertAmount
 * and parseAmount call it before any other check, so an unknown code fails first. Both keep
 * results within ±(2^53 - 1) and throw IllegalStateException carrying a short code. formatAmount
 * instead catches every failure and returns fallback text.
 */
package unnamed

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.abs

object CurrencyAmounts {
    /**
     * Keys match exactly, so "usd" is unsupported; JPY amounts have no fraction digits.
     */
    val currencyDigits: Map<String, Int> = mapOf(
        "CNY" to 2,
        "USD" to 2,
        "EUR" to 2,
        "HKD" to 2,
        "GBP" to 2,
        "JPY" to 0,
    )

    /**
     * Amounts are minor units of each currency. Every failure throws IllegalStateException with its
     * code, such as "amount_overflow".
     */
    fun convertAmount(amount: Long, from: String, to: String, rate: String): Long {
        val fromDigits = digitsFor(from)
        val toDigits = digitsFor(to)
        // Amounts must stay within ±(2^53 - 1).
        if (amount !in -9007199254740991L..9007199254740991L) {
            error("amount_overflow")
            return 0
        }
        if (from == to) return amount
        val ratePattern = Pattern.compile("([0-9]{1,24})(?:\\.([0-9]{1,18}))?(?:[eE]([+-]?[0-9]{1,2}))?")
        val match = ratePattern.matcher(rate).takeIf { it.matches() }
        // A missing exponent group yields "0", and this also covers a failed match, so toInt never
        // sees null. The regex allows at most two digits, so the value fits an Int before the ±18
        // check.
        val exponent = match?.group(3).orEmpty().ifBlank { "0" }.toInt()
        if (match == null || abs(exponent) > 18) {
            error("fx_rate_invalid")
            return 0
        }
        val decimalRate = BigDecimal(rate)
        if (decimalRate <= BigDecimal.ZERO || decimalRate > BigDecimal("1000000000000")) {
            error("fx_rate_invalid")
            return 0
        }
        // Example: 12345 USD to JPY at rate "150" gives 123.45 × 150 = 18517.50, which HALF_EVEN
        // rounds to 18518.
        val result = BigDecimal.valueOf(amount, fromDigits)
            .multiply(decimalRate)
            .movePointRight(toDigits)
            .setScale(0, RoundingMode.HALF_EVEN)
        if (result !in BigDecimal.valueOf(-9007199254740991L)..BigDecimal.valueOf(9007199254740991L)) {
            error("amount_overflow")
            return 0
        }
        return result.longValueExact()
    }

    fun digitsFor(currency: String): Int = currencyDigits[currency] ?: run {
        error("currency_unsupported")
        0
    }

    /**
     * Any exception, such as an unknown code or a rounding that UNNECESSARY rejects, yields the
     * fallback string.
     */
    fun formatAmount(currency: String, amount: Long): String = runCatching {
        NumberFormat.getCurrencyInstance(Locale.CHINA).apply {
            setCurrency(Currency.getInstance(currency))
            minimumFractionDigits = digitsFor(currency)
            maximumFractionDigits = digitsFor(currency)
            roundingMode = RoundingMode.UNNECESSARY
        }.format(BigDecimal.valueOf(amount, digitsFor(currency)))
    }.getOrElse { "$currency · 金额单位待核实" }

    fun parseAmount(amount: String, currency: String): Long {
        val digits = digitsFor(currency)
        val pattern = Pattern.compile("-?(0|[1-9][0-9]{0,15})(\\.[0-9]+)?")
        if (!pattern.matcher(amount.trim()).matches()) {
            error("amount_invalid")
            return 0
        }
        val value = BigDecimal(amount.trim())
        // Trailing zeros count toward the scale: "1.500" fails for USD, and "1.5" fails for JPY.
        if (value.scale() > digits) {
            error("amount_precision")
            return 0
        }
        val parsed = value.movePointRight(digits).longValueExact()
        if (parsed !in -9007199254740991L..9007199254740991L) {
            error("amount_overflow")
            return 0
        }
        return parsed
    }
}
