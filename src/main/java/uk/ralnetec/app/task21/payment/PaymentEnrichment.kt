package uk.ralnetec.app.task21.payment

import uk.ralnetec.app.task21.FinanceDirection

/**
 * What a payment app's screen adds to a pending payment. rawAmountText is set alone when the
 * currency needs review; success needs a success marker on a page that is neither pending nor failed.
 */
data class PaymentEnrichment(
    val sourcePackage: String,
    val amountMinor: Long?,
    val currency: String?,
    val direction: FinanceDirection?,
    val counterparty: String?,
    val providerReference: String?,
    val amountConfidence: Int,
    val success: Boolean,
    val rawAmountText: String?,
    val sourceInstanceUncertain: Boolean = false,
    val metadataRequiresUncertain: Boolean = false,
)
