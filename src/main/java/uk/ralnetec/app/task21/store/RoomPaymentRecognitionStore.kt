package uk.ralnetec.app.task21.store

import androidx.sqlite.SQLiteStatement
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import unnamed.DatabaseCalls
import unnamed.PaymentCandidate
import unnamed.PaymentStatus2
import unnamed.VerificationSession

/**
 * Payment recognitions of the notification database as the history screen's payment summary reads
 * them (only this summary so far; the recognition jobs own the rest of this store).
 */
class RoomPaymentRecognitionStore(private val database: NotificationDatabase) {
    /**
     * The account's recognitions, the verification session with whether it is active, and the
     * review candidates with the recognitions each one matches. The local schema keeps no
     * verification session (the server holds it), so the session part is (null, false).
     */
    fun loadOverview(accountId: String): Triple<List<PaymentRecognitionRecord>, Pair<VerificationSession?, Boolean>, List<PaymentCandidate>> {
        val records = rows(
            "SELECT recognitionId, accountId, state, notificationId, sourcePackage, sourceType, sourceEventId, uploadEventId, paymentChannel, " +
                "amountMinor, hasAmount, currency, direction, merchant, providerReference, createdAtMs, updatedAtMs, completionConfirmed, sourceUid, " +
                "identityReviewReason, financialPhase, lifecycleReference, referenceNamespace, currencyEvidence, currencyReviewRequired, " +
                "currencyDecisionSource, currencyReviewNotified, lifecycleOperation, lifecycleRevision FROM payment_recognitions " +
                "WHERE accountId = ? ORDER BY createdAtMs DESC", accountId,
        ) {
            PaymentRecognitionRecord(
                getText(0), getText(1), getText(2), getLong(3).toInt(), getText(4), getText(5), getText(6), getText(7), getText(8),
                if (getLong(10) != 0L) getLong(9) else null, getText(11), getText(12), getText(13), getText(14), getLong(15), getLong(16),
                getLong(17) != 0L, if (isNull(18)) null else getLong(18).toInt(), getText(19), getText(20), getText(21), getText(22),
                getText(23), getLong(24) != 0L, getText(25), getLong(26) != 0L, getText(27), getLong(28),
            )
        }
        val candidates = rows("SELECT candidateId, recognitionId, status FROM payment_candidates WHERE accountId = ? ORDER BY createdAtMs DESC", accountId) {
            val recognitionId = getText(1)
            PaymentCandidate(getText(0), getText(2), records.filter { it.recognitionId == recognitionId })
        }
        return Triple(records, Pair(null, false), candidates)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> rows(sql: String, accountId: String, row: SQLiteStatement.() -> T): List<T> =
        DatabaseCalls.perform(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, accountId)
                buildList { while (statement.step()) add(statement.row()) }
            }
        } as List<T>

    companion object {
        /** Recognitions past verification (verified or booked, see PaymentStatusStateMachine): these can answer a verification session. */
        val verifiableStatuses = setOf(
            PaymentStatus2.ENRICHMENT_VERIFIED, PaymentStatus2.FINANCE_PENDING_CONFIRMATION, PaymentStatus2.FINANCE_RECORDED,
            PaymentStatus2.FINANCE_MANUALLY_CONFIRMED, PaymentStatus2.FINANCE_CORRECTED,
        ).map { it.name }.toSet()
    }
}
