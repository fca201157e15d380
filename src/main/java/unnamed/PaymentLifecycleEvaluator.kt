/*
 * Reduces payment recognition records and local bookings to one PaymentLifecycleBalance plus a
 * list of issue codes. A booking counts only when its recognitionId matches a record, and only
 * once per transactionId. Bookings are summed into settled and refunded according to the
 * financialPhase of the matching record. The authorized amount is taken only when exactly one
 * distinct amount exists. Every sum shares one BoundTracker, so any negative amount or any total
 * beyond 2^53 - 1 adds lifecycle_total_out_of_range.
 */
package unnamed

import uk.ralnetec.app.task21.payment.LocalPaymentBooking
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord

object PaymentLifecycleEvaluator {
    @JvmField
    val lifecycleIssueCodes: Set<String> = setOf(
        "lifecycle_capture_missing",
        "lifecycle_authorization_missing",
        "lifecycle_refund_exceeds_capture",
        "lifecycle_release_exceeds_remaining",
    )
    @JvmStatic
    fun evaluate(records: ArrayList<PaymentRecognitionRecord>, bookings: List<LocalPaymentBooking>): PaymentLifecycleBalance {
        val overflow = BoundTracker()
        // Records with a non-blank identityReviewReason are left out of the authorization and
        // release figures, but they still feed issues and the booking lookup.
        val validRecords = records.filter { it.identityReviewReason.isBlank() }
        val recordById = records.associateBy { it.recognitionId }
        val transactions = bookings.filter { recordById.containsKey(it.recognitionId) }.distinctBy { it.transactionId }
        val settled = sumAmounts(overflow, transactions.filter { recordById[it.recognitionId]?.financialPhase == "SETTLED" }.mapTo(ArrayList()) { it.amountMinor })
        val refunded = sumAmounts(overflow, transactions.filter { recordById[it.recognitionId]?.financialPhase == "REFUNDED" }.mapTo(ArrayList()) { it.amountMinor })
        val authorizedValues = validRecords.filter { it.financialPhase == "AUTHORIZED" }.mapNotNull { it.amountMinor }.distinct()
        // Two different AUTHORIZED amounts give null here and add lifecycle_authorization_conflict
        // below.
        val authorized = authorizedValues.singleOrNull()
        val invalidLifecycle = validRecords.any { it.financialPhase == "EXPIRED" || it.financialPhase == "RELEASED" && it.lifecycleOperation != "RELEASE" }
        // Each providerReference counts once, and a missing amount counts as 0.
        val releaseAmount = sumAmounts(overflow, validRecords.filter { it.financialPhase == "RELEASED" && it.lifecycleOperation == "RELEASE" }.distinctBy { it.providerReference }.mapTo(ArrayList()) { it.amountMinor ?: 0L })
        // With an invalid lifecycle and a known authorization, the release covers at least the
        // unsettled part. Example: authorized 1000, settled 300 and releaseAmount 200 give 700.
        val released = if (invalidLifecycle && authorized != null) maxOf(authorized - settled, releaseAmount, 0L) else releaseAmount
        val registeredSnapshot = authorized?.let { maxOf(it - settled - released, 0L) }
        val issues = records.map { it.identityReviewReason }.filter { it.isNotBlank() }.distinct().toMutableList()
        if (authorizedValues.size > 1) issues.add("lifecycle_authorization_conflict")
        if (records.map { it.currency }.distinct().size > 1) issues.add("lifecycle_currency_conflict")
        // 9007199254740991 is 2^53 - 1, the largest integer a double holds exactly.
        if (overflow.overflowed || authorized != null && authorized !in 0L..9007199254740991L) issues.add("lifecycle_total_out_of_range")
        if (invalidLifecycle && authorized == null) issues.add("lifecycle_authorization_missing")
        // Null when the lifecycle is invalid and either the authorization is missing or any issue
        // was recorded.
        val registeredAvailable = released.takeIf { !invalidLifecycle || authorized != null && issues.isEmpty() }
        val stableRegistered = registeredSnapshot.takeIf { issues.isEmpty() }
        return PaymentLifecycleBalance(authorized, settled, registeredAvailable, stableRegistered, refunded, maxOf(settled - refunded, 0L), authorized?.let { maxOf(settled + releaseAmount - it, 0L) } ?: 0L, if (registeredAvailable == null) authorized?.let { maxOf(it - settled - releaseAmount, 0L) } else registeredSnapshot, invalidLifecycle, issues.distinct())
    }

    @JvmStatic
    fun sumAmounts(overflow: BoundTracker, amounts: ArrayList<Long>): Long {
        var total = 0L
        amounts.forEach { amount ->
            if (amount < 0 || amount > 9007199254740991L - total) {
                overflow.overflowed = true
                return 0L
            }
            total += amount
        }
        return total
    }
}
