package unnamed

/** A card text's foreign block in minor units: the original amount, and the settlement and fee when given. */
data class ForeignAmounts(
    @JvmField val originalCurrency: String?,
    @JvmField val originalAmount: Long,
    @JvmField val settlementCurrency: String?,
    @JvmField val settlementAmount: Long?,
    @JvmField val feeCurrency: String?,
    @JvmField val feeAmount: Long?,
)
