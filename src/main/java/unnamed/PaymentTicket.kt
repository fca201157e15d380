/*
 * Immutable record of one payment ticket; since every field is a val, a new state or attempt count
 * means copying it, and data-class equality covers every field, enrichment included.
 */
package unnamed

import uk.ralnetec.app.task21.payment.PaymentEnrichment

data class PaymentTicket(
    val ticketId: String,
    val accountId: String,
    val recognitionId: String,
    val sourcePackage: String,
    val sourceEventId: String,
    val paymentChannel: String,
    val amountHintMinor: Long?,
    val missingFields: Set<String>,
    val createdAtMs: Long,
    val expiresAtMs: Long,
    val state: TicketState,
    val attempts: Int,
    val enrichment: PaymentEnrichment?,
    )
