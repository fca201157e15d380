package uk.ralnetec.app.task21.store

/**
 * Maps another source event of the account to the recognition it belongs to (payment_event_aliases).
 */
data class PaymentEventAliasEntity(
    val accountId: String,
    val sourceEventId: String,
    val recognitionId: String,
)
