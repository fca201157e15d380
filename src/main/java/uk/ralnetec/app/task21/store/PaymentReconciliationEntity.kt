/*
 * Row of one staged reconciliation operation: request payload and digest, the state before it, its
 * decision and reason, and the result. The read-only aliases below expose these columns under the
 * staged-operation names, and the extra copy overload updates the decision, evidence, result and
 * timestamp together.
 */
package uk.ralnetec.app.task21.store

data class PaymentReconciliationEntity(
    val accountId: String,
    val operationId: String,
    val payloadDigest: String,
    val payloadJson: String,
    val state: String,
    val reason: String,
    val beforeJson: String,
    val resultJson: String,
    val createdAtMs: Long,
    val updatedAtMs: Long
) {
    /** The names the staged-operation code reads: the decision, the staged request and local state, the server's result. */
    val operatorDecision: String get() = state
    val evidenceId: String get() = reason
    val requestJson: String get() = payloadJson
    val stagedStateJson: String get() = beforeJson
    val operationResultJson: String get() = resultJson
    val updatedAtUnixMs: Long get() = updatedAtMs

    /**
     * The named arguments pick the generated copy, so accountId, operationId, payloadDigest,
     * payloadJson, beforeJson and createdAtMs stay unchanged.
     */
    fun copy(operatorDecision: String, evidenceId: String, operationResultJson: String, updatedAtUnixMs: Long) =
        copy(state = operatorDecision, reason = evidenceId, resultJson = operationResultJson, updatedAtMs = updatedAtUnixMs)
}
