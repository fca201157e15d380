/*
 * Row linking an account's source event to a canonical recognition and operation id, with an Int
 * excluded flag.
 */
package uk.ralnetec.app.task21.store

data class PaymentReconciliationAliasEntity(
    val accountId: String,
    val sourceEventId: String,
    val canonicalRecognitionId: String,
    val excluded: Int,
    val operationId: String
) {
    /**
     * Takes excluded first and forwards to the primary order.
     */
    constructor(excluded: Int, accountId: String, sourceEventId: String, canonicalRecognitionId: String, operationId: String) :
        this(accountId, sourceEventId, canonicalRecognitionId, excluded, operationId)
}
