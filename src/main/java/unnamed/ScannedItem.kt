/*
 * Describes one recognized finance item: the amount in minor units, direction, merchant, upload
 * and sync state, source authority and timing, plus recovery and canonical fields that default to
 * empty or false.
 */
package unnamed

import uk.ralnetec.app.task21.FinanceDirection

/**
 * isAmountMissing is true for a null amount and for any amount of zero or below, so both 0 and
 * -500 count as missing. toString prints as Item(...) with all 23 constructor fields in
 * declaration order, so a newly added property must be added there too.
 */
data class ScannedItem(val recognitionId: String, val candidateId: String, val sourcePackage: String, val appLabel: String, val state: String, val amountMinor: Long?, val direction: FinanceDirection, val merchant: String, val hasEdits: Boolean, val ocrSuggested: Boolean, val uploaded: Boolean, val ticketActive: Boolean, val remainingMs: Long, val occurredAtMs: Long, val financeTransactionId: String, val syncState: SyncStatus, val authority: RecognitionSource, val notice: String, val recoveryOnly: Boolean = false, val canonicalIdentity: String = "", val canonicalState: String = "", val eventIds: Set<String> = emptySet(), val remoteOnly: Boolean = false) { val isAmountMissing: Boolean get() = amountMinor == null || amountMinor <= 0L; override fun toString(): String = "Item(recognitionId=$recognitionId, candidateId=$candidateId, sourcePackage=$sourcePackage, appLabel=$appLabel, state=$state, amountMinor=$amountMinor, direction=$direction, merchant=$merchant, hasEdits=$hasEdits, ocrSuggested=$ocrSuggested, uploaded=$uploaded, ticketActive=$ticketActive, remainingMs=$remainingMs, occurredAtMs=$occurredAtMs, financeTransactionId=$financeTransactionId, syncState=$syncState, authority=$authority, notice=$notice, recoveryOnly=$recoveryOnly, canonicalIdentity=$canonicalIdentity, canonicalState=$canonicalState, eventIds=$eventIds, remoteOnly=$remoteOnly)" }
