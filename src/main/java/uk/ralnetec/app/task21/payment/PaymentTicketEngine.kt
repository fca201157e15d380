package uk.ralnetec.app.task21.payment

import java.util.UUID

import unnamed.BookingItem
import unnamed.BookingStatus

class PaymentTicketEngine {
    private val clock: () -> Long = { System.currentTimeMillis() }
    /**
     * Tickets expire 90 seconds after creation: one created at 1,000 ms gets expiresAt 91,000 ms.
     */
    private val ttlMillis: Long = 90_000L

    fun createTicket(
        accountId: String,
        sourcePackage: String,
        sourceType: String,
        paymentChannel: String,
        providerReference: String,
        amountMinor: Long?,
        signalKeys: Set<String>
    ): BookingItem {
        val now = clock()
        return BookingItem(
            ticketId = "ticket-${UUID.randomUUID()}",
            accountId = accountId,
            sourcePackage = sourcePackage,
            accessType = sourceType,
            paymentChannel = paymentChannel,
            providerReference = providerReference,
            amountMinor = amountMinor,
            signalKeys = signalKeys,
            createdAt = now,
            expiresAt = now + ttlMillis,
            status = BookingStatus.WAITING_FOR_ACCESSIBILITY
        )
    }

    /**
     * A ticket is usable only in the three listed states and up to expiresAt inclusive; once the
     * clock passes that instant, this returns false.
     */
    fun isTicketUsable(ticket: BookingItem): Boolean =
        ticket.status in listOf(
            BookingStatus.CREATED,
            BookingStatus.WAITING_FOR_ACCESSIBILITY,
            BookingStatus.ENRICHED
        ) && clock() <= ticket.expiresAt
}
