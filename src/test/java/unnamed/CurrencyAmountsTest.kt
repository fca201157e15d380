package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CurrencyAmountsTest {
    @Test
    fun convertsMinorUnitsAtTheRateWithHalfEvenRounding() {
        assertEquals(7560L, CurrencyAmounts.convertAmount(1050, "USD", "CNY", "7.2"))
        // 1 JPY at 0.125 is 0.125 CNY: 12.5 fen rounds to the even 12.
        assertEquals(12L, CurrencyAmounts.convertAmount(1, "JPY", "CNY", "0.125"))
        assertEquals(1050L, CurrencyAmounts.convertAmount(1050, "USD", "USD", "1"))
    }

    @Test
    fun keepsEachCurrencysDigits() {
        assertEquals(150L, CurrencyAmounts.parseAmount("1.5", "CNY"))
        assertEquals(1500L, CurrencyAmounts.parseAmount("1500", "JPY"))
        assertThrows(IllegalStateException::class.java) { CurrencyAmounts.parseAmount("1.5", "JPY") }
    }

    @Test
    fun refusesBadRatesAmountsAndCurrencies() {
        assertThrows(IllegalStateException::class.java) { CurrencyAmounts.convertAmount(1, "USD", "CNY", "-1") }
        assertThrows(IllegalStateException::class.java) { CurrencyAmounts.convertAmount(1, "USD", "CNY", "1e99") }
        assertThrows(IllegalStateException::class.java) { CurrencyAmounts.parseAmount("12abc", "CNY") }
        assertThrows(IllegalStateException::class.java) { CurrencyAmounts.digitsFor("XYZ") }
    }
}
