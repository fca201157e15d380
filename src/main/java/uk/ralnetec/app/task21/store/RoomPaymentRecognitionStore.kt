package uk.ralnetec.app.task21.store

import androidx.sqlite.SQLiteConnection
import unnamed.VerificationSession
import unnamed.PaymentStatus2
import unnamed.PaymentCandidate
import androidx.sqlite.SQLiteStatement
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.LocalPaymentBooking
import uk.ralnetec.app.task21.payment.PaymentEnrichment
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import unnamed.CurrencyAndNotificationBinder
import unnamed.DatabaseCalls
import unnamed.PaymentReconciliationRecord
import unnamed.PaymentTicketRecord
import unnamed.QueryRequest
import unnamed.TicketState

/**
 * The recognition store over the payment tables of the notification database. Nullable values
 * are kept as a value plus a 0/1 presence column, so a stored 0 stays apart from "none".
 */
class RoomPaymentRecognitionStore(val database: NotificationDatabase) : PaymentRecognitionStoreContract {

    private fun read(kind: Int, accountId: String, key: String): Any? =
        DatabaseCalls.perform(database, true, false) { QueryRequest(kind, accountId, key).invoke(it) }

    private fun insert(kind: Int, entity: Any) {
        DatabaseCalls.perform(database, false, true) { CurrencyAndNotificationBinder(kind).insert(it, entity) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun texts(sql: String, vararg args: Any): List<String> =
        DatabaseCalls.perform(database, true, false) { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                args.forEachIndexed { index, value ->
                    if (value is Long) statement.bindLong(index + 1, value) else statement.bindText(index + 1, value.toString())
                }
                buildList { while (statement.step()) add(statement.getText(0)) }
            }
        } as List<String>

    override fun recognition(accountId: String, sourceEventId: String): PaymentRecognitionRecord? =
        (read(22, accountId, sourceEventId) as PaymentRecognitionEntity?)?.toRecord()

    override fun loadRecognition(accountId: String, recognitionId: String) = recognition(accountId, recognitionId)

    /** The recognition of this source event: stored under it, or reached through an event alias. */
    fun findRecognitionByKey(accountId: String, sourceEventId: String): PaymentRecognitionRecord? =
        ((read(14, accountId, sourceEventId) ?: read(12, accountId, sourceEventId)) as PaymentRecognitionEntity?)?.toRecord()

    @Suppress("UNCHECKED_CAST")
    override fun listReconciliations(accountId: String, sourceKey: String): List<PaymentRecognitionRecord> =
        (read(18, accountId, sourceKey) as List<PaymentRecognitionEntity>).map { it.toRecord() }

    override fun findRecognition(accountId: String, providerReference: String) =
        listReconciliations(accountId, providerReference).firstOrNull { it.providerReference == providerReference }

    override fun saveRecognition(record: PaymentRecognitionRecord) = insert(12, record.toEntity())

    override fun saveTicket(ticket: PaymentTicketRecord) = insert(14, ticket.toEntity())

    override fun loadTicket(accountId: String, ticketId: String): PaymentTicketRecord? =
        (read(15, accountId, ticketId) as PaymentTicketEntity?)?.toRecord()

    /** The newest usable ticket of the payment app (channel is its package). */
    override fun listPendingTickets(accountId: String, channel: String): ArrayList<PaymentTicketRecord> =
        arrayListOf<PaymentTicketRecord>().apply { (read(21, accountId, channel) as PaymentTicketEntity?)?.let { add(it.toRecord()) } }

    /** The newest ticket of the payment app still in a usable state (its expiry is the ticket engine's to check). */
    fun findTicket(accountId: String?, sourcePackage: String): PaymentTicketRecord? =
        accountId?.let { listPendingTickets(it, sourcePackage).firstOrNull() }

    /** Usable tickets, newest first, that still miss one of the given fields. */
    override fun listTicketCandidates(accountId: String, missingFields: List<String>, limit: Int): ArrayList<PaymentTicketRecord> =
        texts("SELECT ticketId FROM payment_tickets WHERE accountId = ? AND state IN ('CREATED', 'WAITING_FOR_ACCESSIBILITY', 'ENRICHED') ORDER BY createdAtMs DESC LIMIT ?", accountId, limit.toLong())
            .mapNotNull { loadTicket(accountId, it) }
            .filterTo(ArrayList()) { ticket -> missingFields.any { it in ticket.missingFields } }

    override fun findBooking(accountId: String, operationId: String): LocalPaymentBooking? =
        (read(23, accountId, operationId) as LocalPaymentBookingEntity?)?.toRecord()?.let { booking ->
            booking.copy(amountExponent = texts("SELECT amountExponent FROM payment_money_units WHERE accountId = ? AND eventId = ?", accountId, booking.eventId).firstOrNull()?.toIntOrNull())
        }

    /** The recognition booked or captured under this event id (with or without the notification prefix). */
    fun findRecord(accountId: String, eventId: String): PaymentRecognitionRecord? =
        texts("SELECT recognitionId FROM payment_recognitions WHERE accountId = ? AND (uploadEventId = ? OR sourceEventId = ? OR sourceEventId = ?) ORDER BY createdAtMs", accountId, eventId, eventId, "notification#event#$eventId")
            .firstNotNullOfOrNull { recognition(accountId, it) }

    /** The recognitions of one payment lifecycle (its reference), oldest first. */
    fun findByLifecycleReference(accountId: String, lifecycleReference: String): List<PaymentRecognitionRecord> =
        texts("SELECT recognitionId FROM payment_recognitions WHERE accountId = ? AND lifecycleReference = ? ORDER BY createdAtMs", accountId, lifecycleReference)
            .mapNotNull { recognition(accountId, it) }

    fun findBookingByKey(accountId: String, eventId: String) = findBooking(accountId, eventId)

    override fun localBookings(accountId: String): List<LocalPaymentBooking> =
        texts("SELECT eventId FROM local_payment_bookings WHERE accountId = ? ORDER BY createdAtMs", accountId)
            .mapNotNull { findBooking(accountId, it) }

    /** The operation (candidate) of a recognition. */
    override fun findOperation(accountId: String, operationId: String): PaymentReconciliationRecord? =
        (read(13, accountId, operationId) as PaymentCandidateEntity?)?.toRecord()

    override fun loadOperation(accountId: String, operationId: String): PaymentReconciliationRecord? =
        (read(11, accountId, operationId) as PaymentCandidateEntity?)?.toRecord()

    override fun saveOperation(operation: PaymentReconciliationRecord) = insert(15, operation.toEntity())

    /** The booking, the recognition it records and its confirmed operation are written together. */
    override fun saveBookingState(booking: LocalPaymentBooking, recognition: PaymentRecognitionRecord, operation: PaymentReconciliationRecord) {
        database.runInTransaction {
            insert(11, booking.toEntity())
            booking.amountExponent?.let { digits ->
                database.openHelper.writableDatabase.execSQL(
                    "INSERT OR IGNORE INTO payment_money_units(accountId,eventId,amountExponent) VALUES(?,?,?)",
                    arrayOf<Any>(booking.accountId, booking.eventId, digits),
                )
            }
            saveRecognition(recognition)
            saveOperation(operation)
        }
    }

    /** Drops aliases that still tie this source event to another recognition than the one given. */
    override fun deleteByIds(accountId: String, sourceEventId: String, uploadEventId: String) {
        DatabaseCalls.perform(database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM payment_event_aliases WHERE accountId = ? AND sourceEventId = ? AND recognitionId != ?").use {
                it.bindText(1, accountId)
                it.bindText(2, sourceEventId)
                it.bindText(3, uploadEventId)
                it.step()
            }
        }
    }

    override fun <T> runInTransaction(block: () -> T): T = database.runInTransaction<T>(block)

    private fun PaymentRecognitionEntity.toRecord() = PaymentRecognitionRecord(
        recognitionId, accountId, state, notificationId, sourcePackage, sourceType, sourceEventId, uploadEventId,
        paymentChannel, amountMinor.takeIf { hasAmount == 1 }, currency, direction, merchant, providerReference,
        createdAtMs, updatedAtMs, completionConfirmed == 1, sourceUid.takeIf { it >= 0 }, identityReviewReason,
        financialPhase, lifecycleReference, referenceNamespace, currencyEvidence, currencyReviewRequired,
        currencyDecisionSource, currencyReviewNotified, lifecycleOperation, lifecycleRevision,
    )

    private fun PaymentRecognitionRecord.toEntity() = PaymentRecognitionEntity(
        recognitionId, accountId, state, notificationId, sourcePackage, sourceType, sourceEventId, uploadEventId,
        paymentChannel, amountMinor ?: 0L, if (amountMinor != null) 1 else 0, currency, direction, merchant,
        providerReference, createdAtMs, updatedAtMs, if (completionConfirmed) 1 else 0, sourceUid ?: -1,
        identityReviewReason, financialPhase, lifecycleReference, referenceNamespace, currencyEvidence,
        currencyReviewRequired, currencyDecisionSource, currencyReviewNotified, lifecycleOperation, lifecycleRevision,
    )

    private fun PaymentTicketEntity.toRecord() = PaymentTicketRecord(
        ticketId, accountId, recognitionId, sourcePackage, sourceEventId, paymentChannel,
        amountHintMinor.takeIf { hasAmountHint == 1 },
        if (missingFields.isBlank()) emptySet() else missingFields.split(",").toSet(),
        createdAtMs, expiresAtMs, runCatching { TicketState.valueOf(state) }.getOrDefault(TicketState.CREATED), attempts,
        if (enrichedAtMs == 0L) null else PaymentEnrichment(
            sourcePackage, enrichedAmountMinor.takeIf { hasEnrichedAmount == 1 }, enrichedCurrency.ifBlank { null },
            runCatching { FinanceDirection.valueOf(enrichedDirection) }.getOrNull(), enrichedMerchant.ifBlank { null },
            enrichedProviderReference.ifBlank { null }, 0, enrichedCompletion == 1, enrichedAmountDecimal.ifBlank { null },
            enrichedSourceUncertain == 1,
        ),
    )

    private fun PaymentTicketRecord.toEntity() = PaymentTicketEntity(
        ticketId, accountId, recognitionId, sourcePackage, sourceEventId, paymentChannel, amountHintMinor ?: 0L,
        if (amountHintMinor != null) 1 else 0, missingFields.joinToString(","), state.name, attempts, createdAtMs,
        expiresAtMs, enrichment?.amountMinor ?: 0L, if (enrichment?.amountMinor != null) 1 else 0,
        enrichment?.direction?.name.orEmpty(), enrichment?.counterparty.orEmpty(), enrichment?.providerReference.orEmpty(),
        if (enrichment != null) System.currentTimeMillis() else 0L, enrichment?.currency.orEmpty(),
        if (enrichment?.success == true) 1 else 0, if (enrichment != null) "ACCESSIBILITY" else "",
        if (enrichment?.sourceInstanceUncertain == false) 0 else 1, enrichment?.rawAmountText.orEmpty(), 0,
    )

    private fun PaymentCandidateEntity.toRecord() = PaymentReconciliationRecord(
        candidateId, accountId, recognitionId, status, amountMinor.takeIf { hasAmount == 1 }, direction, category,
        merchant, occurredAtMs, channel, confidence, reason, editedAmountMinor.takeIf { hasEditedAmount == 1 },
        editedDirection, editedCategory, editedMerchant, editedOccurredAtMs.takeIf { hasEditedOccurredAt == 1 },
        editedNote, financeTransactionId, createdAtMs, updatedAtMs,
    )

    private fun PaymentReconciliationRecord.toEntity() = PaymentCandidateEntity(
        id, accountId, recognitionId, status, amountMinor ?: 0L, if (amountMinor != null) 1 else 0, direction,
        category, merchant, occurredAtMs, channel, confidence, reviewReason, editedAmountMinor ?: 0L,
        if (editedAmountMinor != null) 1 else 0, editedDirection, editedCategory, editedMerchant,
        editedOccurredAtMs ?: 0L, if (editedOccurredAtMs != null) 1 else 0, editedNote, ledgerEntryId, createdAtMs,
        updatedAtMillis,
    )

    private fun LocalPaymentBookingEntity.toRecord() = LocalPaymentBooking(
        accountId, eventId, recognitionId, transactionId, amountMinor, direction, currency, merchant, occurredAtMs,
        sourcePackage, paymentChannel, providerReference, syncState, createdAtMs,
    )

    private fun LocalPaymentBooking.toEntity() = LocalPaymentBookingEntity(
        accountId, eventId, recognitionId, transactionId, amountMinor, direction, currency, merchant, occurredAtMs,
        sourcePackage, paymentChannel, providerReference, syncState, createdAtMs,
    )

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
                getLong(17) != 0L, if (isNull(18) || getLong(18) < 0L) null else getLong(18).toInt(), getText(19), getText(20), getText(21), getText(22),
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
