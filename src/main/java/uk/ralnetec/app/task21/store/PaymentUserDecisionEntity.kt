/*
 * Row of a user's decision on one recognition, which may be null.
 */
package uk.ralnetec.app.task21.store

data class PaymentUserDecisionEntity(
    val accountId: String,
    val recognitionId: String,
    val decision: String?,
    val createdAtMs: Long
)
