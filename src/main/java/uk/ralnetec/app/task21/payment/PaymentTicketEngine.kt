/*
 * Creates payment tickets with a random id and a 90-second lifetime, and judges whether a ticket
 * can still be used. Creation and the usability check read time from the same private clock.
 */
package uk.ralnetec.app.task21.payment

import java.util.UUID

import unnamed.PaymentTicket
import unnamed.TicketState

class PaymentTicketEngine {
    private val clock: () -> Long = { System.currentTimeMillis() }
    private val ttlMillis: Long = 90_000L

    fun createTicket(
        accountId: String,
        recognitionId: String,
        sourcePackage: String,
        sourceEventId: String,
        paymentChannel: String,
        amountMinor: Long?,
        missingFields: Set<String>
    ): PaymentTicket {
        val now = clock()
        return PaymentTicket(
            ticketId = "ticket-${UUID.randomUUID()}",
            accountId = accountId,
            recognitionId = recognitionId,
            sourcePackage = sourcePackage,
            sourceEventId = sourceEventId,
            paymentChannel = paymentChannel,
            amountHintMinor = amountMinor,
            missingFields = missingFields,
            createdAtMs = now,
            expiresAtMs = now + ttlMillis,
            state = TicketState.WAITING_FOR_ACCESSIBILITY, attempts = 0, enrichment = null
        )
    }

    /**
     * A ticket is usable only in these three states and while the clock has not passed its expiry.
     * For example, a ticket created at 1000 expires at 91000; it is still usable at 91000 but not
     * at 91001.
     */
    fun isTicketUsable(ticket: PaymentTicket): Boolean =
        ticket.state in listOf(
            TicketState.CREATED,
            TicketState.WAITING_FOR_ACCESSIBILITY,
            TicketState.ENRICHED
        ) && clock() <= ticket.expiresAtMs
}
