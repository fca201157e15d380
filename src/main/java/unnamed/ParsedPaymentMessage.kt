/*
 * Carries the result of parsing one payment message: a status plus whatever fields were extracted.
 * Amount, currency, parties, reference and time are nullable, so an absent value stays distinct
 * from zero or empty, while phase, lifecycle and currency-review fields fall back to empty
 * strings, zero or false.
 */
package unnamed

import uk.ralnetec.app.task21.FinanceDirection

/**
 * Only status is required; every other field has a default, so a caller can pass just what it
 * found.
 */
public data class ParsedPaymentMessage(
    public val status: ParseStatus,
    public val amountMinor: Long? = null,

    public val currency: String? = null,

    public val direction: FinanceDirection? = null,

    public val merchant: String? = null,

    public val counterparty: String? = null,

    public val paymentChannel: String = "",

    public val accountTail: String? = null,

    public val providerReference: String? = null,

    public val occurredAtMs: Long? = null,

    public val confidence: Int = 0,

    public val reasons: List<String> = emptyList(),
    public val missingFields: Set<String> = emptySet(),

    public val financialPhase: String = "",
    public val lifecycleReference: String = "",
    public val referenceNamespace: String = "",

    public val currencyEvidence: String = "",

    public val currencyReviewRequired: Boolean = false,

    public val currencyDecisionSource: String = "",
    public val lifecycleOperation: String = "",
    public val lifecycleRevision: Long = 0,
    public val reviewReason: String = "",
    public val currencyRolesJson: String = ""
);
