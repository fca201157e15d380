package uk.ralnetec.app.task21.payment

import android.content.Context
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.PaymentReconciliationEntity
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import unnamed.DaoWriteBlock
import unnamed.DatabaseCalls
import unnamed.JsonUtils
import unnamed.NoopListener
import unnamed.PaymentActionDispatcher
import unnamed.QueryRequest
import unnamed.RecognitionReconciler
import unnamed.PaymentTask

/**
 * Publishes the local ledger's bookings to the app's server and applies the server's
 * reconciliation operations to the ledger. Requests carry the capture session's token.
 */
class PaymentPublisher(val context: Context) {
    private val database get() = NotificationDatabase.get(context)
    private val store get() = RoomPaymentRecognitionStore(database)
    private val token get() = NotificationSessionProvider(context).currentAccount()?.captureToken.orEmpty()

    /** Publishes the recognition's bookings that are still pending; true when none is left unsent. */
    fun publish(recognitionId: String, accountId: String): Boolean =
        store.localBookings(accountId).filter { it.recognitionId == recognitionId && it.syncState == PENDING }
            .map { publishBooking(it) }.all { it }

    /**
     * Sends one booking. The server keys bookings by account and event id, so a repeated send gets
     * the same transaction back. On success the booking takes the server's transaction id and is
     * synced, and its notification is marked confirmed with that transaction (PaymentTask kind 5).
     */
    fun publishBooking(booking: LocalPaymentBooking): Boolean {
        val body = JSONObject()
            .put("event_id", booking.eventId)
            .put("local_id", booking.transactionId)
            .put("amount_minor", booking.amountMinor)
            .put("amount_exponent", booking.amountExponent ?: JSONObject.NULL)
            .put("currency", booking.currency)
            .put("direction", booking.direction.lowercase())
            .put("merchant", booking.merchant)
            .put("occurred_at_ms", booking.occurredAtMs)
            .put("source_package", booking.sourcePackage)
            .put("payment_channel", booking.paymentChannel)
            .put("provider_reference", booking.providerReference)
        val response = NoopListener().fetch("/api/notification/bookings", token, body.toString())
        if (!response.isSuccessful) return false
        val transactionId = JSONObject(response.body).getString("transaction_id")
        PaymentTask(store, booking.accountId, booking.eventId, transactionId, 5).run()
        return true
    }

    /**
     * Fetches the server's reconciliation operations and applies those not applied yet; returns
     * how many were applied. Only MERGE is applied here; the others go through kind 6. A MERGE tells that a booking is the same payment as another one's
     * transaction: the booking is superseded by that transaction, its former state kept.
     */
    fun flush(): Int {
        val accountId = NotificationSessionProvider(context).currentAccount()?.accountId ?: return 0
        val response = NoopListener().fetch("/api/notification/reconciliations", token)
        check(response.isSuccessful) { "reconciliations unavailable" }
        val operations = JSONObject(response.body).getJSONArray("operations")
        var applied = 0
        for (index in 0 until operations.length()) {
            val operation = operations.getJSONObject(index)
            if (if (operation.getString("kind") == "MERGE") applyMerge(accountId, operation) else applyStaged(accountId, operation)) applied++
        }
        return applied
    }

    /**
     * A REVOKE, CONSOLIDATE or CONTROL_REPLACE is staged once, with the local state it is checked
     * against, and handed with the server's result to PaymentActionDispatcher kind 6, which applies
     * it or records the conflict. True when this call applied it; an operation seen again is not.
     */
    private fun applyStaged(accountId: String, operation: JSONObject): Boolean {
        val reconciler = RecognitionReconciler(database)
        val operationId = operation.getString("operation_id")
        val stored = DatabaseCalls.perform(database, true, false) { QueryRequest(26, accountId, operationId).invoke(it) } as PaymentReconciliationEntity?
        if (stored == null) {
            val mutation = JSONObject().put("operation_id", operationId).put("payload", operation.getJSONObject("payload"))
            val now = System.currentTimeMillis()
            val staged = PaymentReconciliationEntity(accountId, operationId, payloadDigest(operation.getJSONObject("payload")),
                JSONObject().put("operations", JSONArray().put(mutation)).toString(), STAGED, "",
                stagedState(reconciler, accountId, mutation).toString(), "", now, now)
            DatabaseCalls.perform(database, false, true, DaoWriteBlock(7, database.reconciliationDao(), staged))
        }
        val statement = JSONObject().put("operation_results", JSONArray().put(operation.getJSONObject("result")))
        // Kind 6 answers true for an operation applied before, without writing it again.
        return PaymentActionDispatcher(reconciler, accountId, operationId, statement, 6).invoke() == true && stored?.state != "applied"
    }

    /** The local state of the operation's recognitions, in the form kind 6 rebuilds and compares before applying. */
    private fun stagedState(reconciler: RecognitionReconciler, accountId: String, mutation: JSONObject): JSONObject {
        val records = JSONArray()
        for (recognition in reconciler.findRecognitions(accountId, mutation)) {
            val id = recognition.id
            val bookings = database.paymentDao().bookings(accountId)
                .filter { it.recognitionId == id && database.reconciliationDao().supersession(accountId, it.transactionId) == null }
                .map { it.copy(syncStatus = if (it.syncStatus in setOf("pending", "synced", "identity_pending")) "transport" else it.syncStatus) }
            records.put(
                JSONObject()
                    .put("recognition", recognition.copy(status = "operational", unread = false).toString())
                    .put("effective", database.reconciliationDao().effectiveRecognition(accountId, id)?.toString() ?: "")
                    .put("candidate", database.paymentDao().candidate(accountId, id)?.copy(updatedAtMs = 0L)?.toString() ?: "")
                    .put("bookings", bookings.toString())
                    .put("decision", (DatabaseCalls.perform(database, true, false) { QueryRequest(29, accountId, id).invoke(it) } as Number).toInt())
            )
        }
        return JSONObject().put("account_id", accountId).put("records", records)
    }

    /** The SHA-256 of the payload's canonical JSON, which the server's result echoes. */
    private fun payloadDigest(payload: JSONObject): String =
        MessageDigest.getInstance("SHA-256").digest(JsonUtils.canonicalString(payload).toByteArray()).joinToString("") { "%02x".format(it) }

    private fun applyMerge(accountId: String, operation: JSONObject): Boolean = database.runInTransaction<Boolean> {
        val db = database.openHelper.writableDatabase
        val operationId = operation.getString("operation_id")
        val known = db.query("SELECT 1 FROM payment_reconciliations WHERE accountId = ? AND operationId = ?", arrayOf(accountId, operationId))
            .use { it.moveToFirst() }
        val booking = store.findBooking(accountId, operation.getString("event_id"))
        if (known || booking == null) return@runInTransaction false
        val canonical = operation.getString("canonical_transaction_id")
        val now = System.currentTimeMillis()
        val before = JSONObject().put("transaction_id", booking.transactionId).put("sync_state", booking.syncState).toString()
        val payload = operation.toString()
        val digest = MessageDigest.getInstance("SHA-256").digest(payload.toByteArray()).joinToString("") { "%02x".format(it) }
        db.execSQL(
            "INSERT OR REPLACE INTO payment_booking_supersessions(accountId,transactionId,canonicalTransactionId,operationId,originalBookingJson,createdAtMs) VALUES(?,?,?,?,?,?)",
            arrayOf<Any>(accountId, booking.transactionId, canonical, operationId, before, now),
        )
        db.execSQL(
            "UPDATE local_payment_bookings SET syncState = ? WHERE accountId = ? AND eventId = ?",
            arrayOf<Any>(SUPERSEDED, accountId, booking.eventId),
        )
        db.execSQL(
            "INSERT INTO payment_reconciliations(accountId,operationId,payloadDigest,payloadJson,state,reason,beforeJson,resultJson,createdAtMs,updatedAtMs) VALUES(?,?,?,?,?,?,?,?,?,?)",
            arrayOf<Any>(accountId, operationId, digest, payload, "applied", "", before, "", now, now),
        )
        true
    }

    companion object {
        const val STAGED = "staged"
        const val PENDING = "pending"
        const val SYNCED = "synced"
        const val SUPERSEDED = "superseded"
    }
}
