package uk.ralnetec.app.task21.payment

/**
 * One payment booked into the local ledger (a row of local_payment_bookings), keyed by account and
 * event id; amountExponent, when known, is the currency's digit count stored beside it.
 */
data class LocalPaymentBooking(
    val accountId: String,
    val eventId: String,
    val recognitionId: String,
    val transactionId: String,
    val amountMinor: Long,
    val direction: String,
    val currency: String,
    val merchant: String,
    val occurredAtMs: Long,
    val sourcePackage: String,
    val paymentChannel: String,
    val providerReference: String,
    val syncState: String,
    val createdAtMs: Long,
    val amountExponent: Int? = null,
) {
    /** The currency's digit count stored with the booking, if any. */
    val currencyDigits: Int? get() = amountExponent
}
