/*
 * Row of one payment ticket tied to a recognition and source event: the fields still missing, its
 * state and attempt counts, an expiry time, and the values an enrichment pass filled in.
 */
package uk.ralnetec.app.task21.store

/**
 * Amounts in minor units pair with Int has-flags; enrichedAmountDecimal keeps a separate string
 * form.
 */
data class PaymentTicketEntity(
    val ticketId: String,
    val accountId: String,
    val recognitionId: String,
    val sourcePackage: String,
    val sourceEventId: String,
    val paymentChannel: String,
    val amountHintMinor: Long,
    val hasAmountHint: Int,
    val missingFields: String,
    val state: String,
    val attempts: Int,
    val createdAtMs: Long,
    val expiresAtMs: Long,
    val enrichedAmountMinor: Long,
    val hasEnrichedAmount: Int,
    val enrichedDirection: String,
    val enrichedMerchant: String,
    val enrichedProviderReference: String,
    val enrichedAtMs: Long,
    val enrichedCurrency: String,
    val enrichedCompletion: Int,
    val enrichedEvidenceSource: String,
    val enrichedSourceUncertain: Int,
    val enrichedAmountDecimal: String,
    val scanAttempts: Int
)
