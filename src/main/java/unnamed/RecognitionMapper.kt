/*
 * Maps payment recognition and candidate records to storage entities and back, and builds ticket
 * records from their rows. Each nullable number is stored as a value plus a 1/0 presence flag and
 * is restored only when that flag is 1. Stored enum names are parsed inside runCatching, so
 * unknown text gives a default or null instead of an exception.
 */
package unnamed

import android.content.Context
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentEnrichment
import uk.ralnetec.app.task21.payment.PaymentEvidenceSource
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.PaymentCandidateEntity
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity
import uk.ralnetec.app.task21.store.PaymentTicketEntity

@JvmField
var appContext: Context? = null

/**
 * Nullable, so an unset value stays distinct from a stored false.
 */
@JvmField
var cachedFlag: Boolean? = null

/**
 * Evaluates source and passes its result to action inside runScoped; an AbortException from either
 * step is swallowed, and any other exception propagates.
 */
suspend fun runIgnoringAbort(source: () -> Any?, action: suspend (Any?) -> Unit) {
    try {
        runScoped { action(source()) }
    } catch (e: AbortException) {
        // an aborted run ends quietly
    }
}

/**
 * An amountMinor of 1250 is stored as (1250, 1) and null as (0, 0), so a real zero stays distinct
 * as (0, 1).
 */
fun PaymentCandidateRecord.toEntity(): PaymentCandidateEntity = PaymentCandidateEntity(
    id,
    recognitionId,
    paymentId,
    direction,
    amountMinor ?: 0L,
    if (amountMinor != null) 1 else 0,
    merchant,
    financeKind,
    paperNumber,
    paymentTimeEpochMillis,
    cardTail,
    confidence,
    duplicateReason,
    matchedTargetId ?: 0L,
    if (matchedTargetId != null) 1 else 0,
    matchedTargetType,
    orderNumber,
    requiredLockRefs,
    orderAmountMinor ?: 0L,
    if (orderAmountMinor != null) 1 else 0,
    evidenceSource,
    status,
    createdAtEpochMillis,
    updatedAtEpochMillis,
)

/**
 * needOrderNo is stored as 1 or 0, and a null patternVersion is stored as -1.
 */
fun PaymentRecognitionRecord.toEntity(): PaymentRecognitionEntity = PaymentRecognitionEntity(
    id,
    notificationEntryKey,
    sbnKey,
    notificationId,
    title,
    packageName,
    channelId,
    text,
    status,
    amountMinor ?: 0L,
    if (amountMinor != null) 1 else 0,
    direction,
    financeKind,
    merchant,
    paperNumber,
    postTimeEpochMillis,
    recognizedAtEpochMillis,
    if (needOrderNo) 1 else 0,
    patternVersion ?: -1,
    cardTail,
    paymentTime,
    payload,
    failureCode,
    paymentId,
    useExistingOrderNo,
    billUid,
    duplicateLedger,
    ledgerType,
    updatedAtEpochMillis,
)

/**
 * takeIf keeps a stored number only when its flag is 1, so (0, 0) reads back as null and (0, 1) as
 * 0.
 */
fun PaymentCandidateEntity.toRecord(): PaymentCandidateRecord = PaymentCandidateRecord(
    id,
    recognitionId,
    paymentId,
    direction,
    amountMinor.takeIf { hasCandidateAmount == 1 },
    merchant,
    financeKind,
    paperNumber,
    paymentTimeEpochMillis,
    cardTail,
    confidence,
    duplicateReason,
    matchedTargetId.takeIf { hasMatchedTarget == 1 },
    matchedTargetType,
    orderNumber,
    requiredLockRefs,
    orderAmountMinor.takeIf { hasOrderAmount == 1 },
    evidenceSource,
    status,
    createdAtEpochMillis,
    updatedAtEpochMillis,
)

/**
 * A blank id string gives an empty set, because splitting it would yield one empty id; an unknown
 * state name falls back to CREATED.
 */
fun PaymentTicketEntity.toRecord(): PaymentTicket = PaymentTicket(
    id,
    paperNumber,
    cardLast4,
    orderNumber,
    merchant,
    paymentMethod,
    if (hasAmountMinor == 1) amountMinor else null,
    if (sourceRecognitionIds.isBlank()) emptySet() else sourceRecognitionIds.split(",").toSet(),
    createdAtEpochMillis,
    updatedAtEpochMillis,
    runCatching { ProcessingState.valueOf(state) }.getOrDefault(ProcessingState.CREATED),
    stateDetail,
    enrichmentRecord(),
    displayName,
    8192,
)

/**
 * Null when there is neither an enriched amount flag nor a counterparty; otherwise blank strings
 * become null and an unknown evidence source falls back to ACCESSIBILITY.
 */
private fun PaymentTicketEntity.enrichmentRecord(): PaymentEnrichment? {
    if (hasEnrichedAmount != 1 && counterparty.isBlank()) return null
    return PaymentEnrichment(
        orderNumber,
        if (hasEnrichedAmount == 1) enrichedAmountMinor else null,
        currency.ifBlank { null },
        runCatching { FinanceDirection.valueOf(direction) }.getOrNull(),
        paymentTime.ifBlank { null },
        orderTime.ifBlank { null },
        amountConsistent,
        amountConfidence = 800,
        evidenceSource = runCatching { PaymentEvidenceSource.valueOf(evidenceSource) }
            .getOrDefault(PaymentEvidenceSource.ACCESSIBILITY),
        orderMatchWeak = orderMatchWeak == 1,
        hasOrderAuthority = hasOrderAuthority == 1,
        counterparty = counterparty.ifBlank { null },
    )
}

/**
 * needOrderNo reads as true only for a stored 1; any other value reads as false.
 */
fun PaymentRecognitionEntity.toRecord(): PaymentRecognitionRecord = PaymentRecognitionRecord(
    id,
    notificationEntryKey,
    sbnKey,
    notificationId,
    title,
    packageName,
    channelId,
    text,
    status,
    if (hasAmountMinor == 1) amountMinor else null,
    direction,
    financeKind,
    merchant,
    paperNumber,
    postTimeEpochMillis,
    recognizedAtEpochMillis,
    needOrderNo == 1,
    // negative values stand for "no pattern version"
    patternVersion.takeIf { it >= 0 },
    cardTail,
    paymentTime,
    payload,
    failureCode,
    paymentId,
    useExistingOrderNo,
    billUid,
    duplicateLedger,
    ledgerType,
    updatedAtEpochMillis,
)
