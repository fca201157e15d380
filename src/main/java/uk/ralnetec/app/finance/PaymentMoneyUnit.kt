/*
 * Plain value tying an account and event to an amount exponent.
 */
package uk.ralnetec.app.finance

data class PaymentMoneyUnit(val accountId: String, val eventId: String, val amountExponent: Int)
