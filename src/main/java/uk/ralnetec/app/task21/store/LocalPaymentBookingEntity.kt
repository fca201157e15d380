/*
 * Holds one locally stored payment booking, with amounts in minor units, and lets callers read and
 * replace the sync field under the name syncStatus.
 */
package uk.ralnetec.app.task21.store

data class LocalPaymentBookingEntity(
    val accountId: String,
    val eventId: String,
    val recognitionId: String,
    val transactionId: String,
    val amountMinor: Long,
    val direction: String,
    val currency: String,
    val merchant: String,
    val occurredAtMs: Long,
    val sourcePackage: String,
    val paymentChannel: String,
    val providerReference: String,
    val syncState: String,
    val createdAtMs: Long,
) {
    val syncStatus: String get() = syncState

    /**
     * This overload requires syncStatus and forwards it to the generated copy as syncState, so
     * every other field keeps its current value unless amountMinor is also given.
     */
    fun copy(amountMinor: Long = this.amountMinor, syncStatus: String) = copy(amountMinor = amountMinor, syncState = syncStatus)
}
