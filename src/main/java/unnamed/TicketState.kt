package unnamed

/** The life of an enrichment ticket; the first three are the usable ones (see payment_tickets queries). */
enum class TicketState {
    CREATED,
    WAITING_FOR_ACCESSIBILITY,
    ENRICHED,
}

/** The enrichment ticket under the name the recognition store contract uses. */
typealias PaymentTicketRecord = PaymentTicket
