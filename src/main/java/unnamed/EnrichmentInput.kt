package unnamed

/** The page the text parser reads is the accessibility service's page snapshot. */
typealias EnrichmentInput = PaymentPageSnapshot
