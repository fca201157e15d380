/*
 * Records one transaction awaiting review, including amount, currency and source details. The
 * companion's helper produces an updated copy with a new state and transaction id.
 */
package unnamed

data class PendingReviewIdentity(
    val kind: String,
    val id: String,
    val eventId: String,
    val deviceId: String,
    val state: String,
    val transactionId: String,
    val eventIds: Set<String>,
    val sourcePackage: String,
    val appLabel: String,
    val amountMinor: Long?,
    val direction: String?,
    val merchant: String,
    val occurredAtMs: Long,
    val confidence: Int,
    val currency: String,
    val amountExponent: Int?,
    val currencyReviewRequired: Boolean,
    val currencyDecisionSource: String,
) {
    companion object {
        /**
         * Every field except state and transactionId is carried over unchanged.
         */
        @JvmStatic
        fun copyWithTransaction(
            identity: PendingReviewIdentity,
            state: String,
            transactionId: String,
        ): PendingReviewIdentity =
            identity.copy(
                state = state,
                transactionId = transactionId,
            )
    }

    /**
     * Only kind and id make up the key, so kind "a" with id "7" gives "a:7", and records that
     * differ in other fields still share it.
     */
    fun key(): String = "$kind:$id"
}
