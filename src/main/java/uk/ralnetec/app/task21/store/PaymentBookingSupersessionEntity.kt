package uk.ralnetec.app.task21.store

/**
 * Records that a booking's transaction was superseded by a canonical one (payment_booking_supersessions).
 */
data class PaymentBookingSupersessionEntity(
    val accountId: String,
    val transactionId: String,
    val canonicalTransactionId: String,
    val operationId: String,
    val originalBookingJson: String,
    val createdAtMs: Long,
)
