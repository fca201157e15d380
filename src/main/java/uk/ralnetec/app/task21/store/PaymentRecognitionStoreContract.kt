/*
 * Declares the storage operations for payment recognitions, tickets, local bookings and
 * reconciliation operations, each scoped by account id. A few members have default bodies that do
 * nothing, return empty lists or run a block directly, so an implementation only needs to override
 * them when it checks or filters. The rest must be supplied.
 */
package uk.ralnetec.app.task21.store

import uk.ralnetec.app.task21.payment.LocalPaymentBooking
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord

import unnamed.PaymentReconciliationRecord
import unnamed.PaymentTicketRecord

interface PaymentRecognitionStoreContract {
    /**
     * The default accepts any ids without checking.
     */
    fun checkIds(accountId: String, sourceEventId: String, uploadEventId: String?) = Unit
    fun listRecognitions(accountId: String, sourceType: String): List<PaymentRecognitionRecord> = emptyList()
    /**
     * Returns a mutable ArrayList, filtered by the listed missing fields and capped by limit.
     */
    fun listTicketCandidates(
        accountId: String,
        missingFields: List<String>,
        limit: Int,
    ): ArrayList<PaymentTicketRecord>
    /**
     * The default returns no reconciliations for any key.
     */
    fun listReconciliations(accountId: String, sourceKey: String): List<PaymentRecognitionRecord> = emptyList()
    fun loadRecognition(accountId: String, recognitionId: String): PaymentRecognitionRecord?
    fun recognition(accountId: String, sourceEventId: String): PaymentRecognitionRecord?
    fun saveRecognition(record: PaymentRecognitionRecord)
    fun saveTicket(ticket: PaymentTicketRecord)
    fun listPendingTickets(accountId: String, channel: String): ArrayList<PaymentTicketRecord>
    fun findRecognition(accountId: String, providerReference: String): PaymentRecognitionRecord?
    fun localBookings(accountId: String): List<LocalPaymentBooking>
    fun findBooking(accountId: String, operationId: String): LocalPaymentBooking?
    fun saveBookingState(
        booking: LocalPaymentBooking,
        recognition: PaymentRecognitionRecord,
        operation: PaymentReconciliationRecord,
    )
    fun findOperation(accountId: String, operationId: String): PaymentReconciliationRecord?
    fun saveOperation(operation: PaymentReconciliationRecord)
    fun loadOperation(accountId: String, operationId: String): PaymentReconciliationRecord?
    fun loadTicket(accountId: String, ticketId: String): PaymentTicketRecord?
    fun deleteByIds(accountId: String, sourceEventId: String, uploadEventId: String)
    /**
     * Like checkIds, the default never rejects keys.
     */
    fun requireKeys(sourceKey: String, sourceType: String, accountId: String) = Unit
    /**
     * The default only runs the block; grouping writes atomically requires an implementation to
     * override this.
     */
    fun <T> runInTransaction(block: () -> T): T = block()
}
