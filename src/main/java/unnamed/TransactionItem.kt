/*
 * Holds one recognized finance transaction, with its recognition, local, remote, sync and ticket
 * state. It also flags whether its amount must be checked before it can be trusted as a money
 * value.
 */
package unnamed

import uk.ralnetec.app.task21.FinanceDirection
import unnamed.CurrencyAmounts.currencyDigits

/**
 * Only the first seventeen parameters, up to notice, are required. The rest have defaults, with
 * both currencies defaulting to CNY. Equality and copy come from the data class and cover every
 * property.
 */
data class TransactionItem(
    val recognitionId: String,
    val candidateId: String,
    val sourcePackage: String,
    val appLabel: String,
    val state: String,
    val amountMinor: Long?,
    val direction: FinanceDirection,
    val merchant: String,
    val hasEdits: Boolean,
    val ocrSuggested: Boolean,
    val uploaded: Boolean,
    val ticketActive: Boolean,
    val occurredAtMs: Long,
    val financeTransactionId: String,
    val syncState: SyncState,
    val authority: Authority,
    val notice: String,
    val recoveryOnly: Boolean = false,
    val canonicalIdentity: String = "",
    val canonicalState: String = "",
    val eventIds: Set<String> = emptySet(),
    val remoteOnly: Boolean = false,
    val localAmountMinor: Long? = null,
    val localDirection: FinanceDirection = FinanceDirection.UNKNOWN,
    val localEvidencePending: Boolean = false,
    val evidenceConflict: Boolean = false,
    val ticketId: String = "",
    val ticketExpiresAtMs: Long = 0,
    val currency: String = "CNY",
    val localCurrency: String = "CNY",
    val moneyUnitReview: Boolean = false,
    val currencyReviewRequired: Boolean = false,
    val observedAmountDecimal: String? = null
) {
    /**
     * True when a money-unit review is pending, the amount is missing or not positive, or currency
     * is not a key of currencyDigits. For example, amountMinor 0 gives true. An amount of 1250
     * with a listed currency and no review gives false.
     */
    val needsAmountCheck: Boolean
        get() = moneyUnitReview ||
            amountMinor == null ||
            amountMinor <= 0 ||
            !currencyDigits.containsKey(currency)

    /**
     * Like the data-class form, but prefixed "Item" instead of the class name. It lists all
     * thirty-three properties in declaration order.
     */
    override fun toString(): String =
        "Item(recognitionId=$recognitionId, candidateId=$candidateId, sourcePackage=$sourcePackage, " +
            "appLabel=$appLabel, state=$state, amountMinor=$amountMinor, direction=$direction, " +
            "merchant=$merchant, hasEdits=$hasEdits, ocrSuggested=$ocrSuggested, uploaded=$uploaded, " +
            "ticketActive=$ticketActive, occurredAtMs=$occurredAtMs, " +
            "financeTransactionId=$financeTransactionId, syncState=$syncState, authority=$authority, " +
            "notice=$notice, recoveryOnly=$recoveryOnly, canonicalIdentity=$canonicalIdentity, " +
            "canonicalState=$canonicalState, eventIds=$eventIds, remoteOnly=$remoteOnly, " +
            "localAmountMinor=$localAmountMinor, localDirection=$localDirection, " +
            "localEvidencePending=$localEvidencePending, evidenceConflict=$evidenceConflict, " +
            "ticketId=$ticketId, ticketExpiresAtMs=$ticketExpiresAtMs, currency=$currency, " +
            "localCurrency=$localCurrency, moneyUnitReview=$moneyUnitReview, " +
            "currencyReviewRequired=$currencyReviewRequired, observedAmountDecimal=$observedAmountDecimal)"
}
