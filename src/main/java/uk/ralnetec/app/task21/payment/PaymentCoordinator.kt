package uk.ralnetec.app.task21.payment

import android.content.Context
import androidx.sqlite.SQLiteConnection
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import org.json.JSONObject
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.ServerSettings
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import unnamed.CurrencyAmounts
import unnamed.DatabaseCalls
import unnamed.IngestResponse
import unnamed.PaymentStatus2
import unnamed.SchedulerHelper
import unnamed.NotificationKey
import unnamed.TransitionResult

/**
 * What the review of pending payments works with: the recognition store and hook, the signed-in
 * account, the server's pending state (ledger) and the local booking queue (notificationCapture).
 */
class PaymentCoordinator(val context: Context) {
    val recognitionHook = AndroidPaymentRecognitionHook.get(context)
    val store = RoomPaymentRecognitionStore(NotificationDatabase.get(context))
    val accountProvider = AccountProvider(context)
    val ledger = PendingLedger(ReviewApi(context), accountProvider)
    val notificationCapture = BookingQueue(context, store, accountProvider)

    /**
     * The user has verified the amount and direction of a waiting recognition: it moves to
     * ENRICHMENT_VERIFIED when the status machine allows, with its completion confirmed.
     */
    fun recognitionCompletion(recognitionId: String): TransitionResult? {
        val accountId = NotificationSessionProvider(context).currentAccount()?.accountId ?: return null
        return moveTo(accountId, recognitionId, PaymentStatus2.ENRICHMENT_VERIFIED) { it.copy(completionConfirmed = true) }
    }

    /** Moves a recognition through the status machine; a refused move changes nothing. */
    fun moveTo(accountId: String, recognitionId: String, target: PaymentStatus2, change: (PaymentRecognitionRecord) -> PaymentRecognitionRecord = { it }): TransitionResult? {
        val record = store.recognition(accountId, recognitionId) ?: return null
        val coordinator = recognitionHook.recognitionCoordinator()
        val current = runCatching { PaymentStatus2.valueOf(record.state) }.getOrNull()
            ?.let { NotificationKey(record.recognitionId, it, record.updatedAtMs, record.notificationId) }
        val transition = coordinator.stateMachine.transition(current, target, recognitionId, "",
            record.amountMinor?.let { CurrencyAmounts.formatAmount(record.currency, it) }.orEmpty(), record.merchant)
        if (transition is unnamed.NotificationPair) {
            store.saveRecognition(change(record).copy(state = target.name, notificationId = transition.record.notificationId, updatedAtMs = coordinator.clock()))
            coordinator.notifyStateChange(transition)
        }
        return transition
    }
}

/** The signed-in account as the review sees it: its id, bearer token and whether it can sync now. */
class AccountProvider(private val context: Context) {
    data class Account(val accountId: String, val ownerId: String, val token: String, val canSync: Boolean)

    fun currentAccount(): Account? = SecureCredentialStore(context).loadActive()?.let {
        Account(it.account.id, it.account.id, it.accessToken, it.accessToken.isNotBlank() && it.accessExpiresAtEpochMs > System.currentTimeMillis())
    }
}

/** Plain JSON calls to the app's server with a bearer token. */
class ReviewApi(private val context: Context) {
    fun get(path: String, token: String): IngestResponse = call("GET", path, token, null)

    fun post(path: String, token: String, body: String): IngestResponse = call("POST", path, token, body)

    private fun call(method: String, path: String, token: String, body: String?): IngestResponse {
        val base = ServerSettings.baseUrl(context) ?: error("no server address")
        val connection = URL(base.trimEnd('/') + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = 10_000
            connection.readTimeout = 15_000
            connection.setRequestProperty("Authorization", "Bearer $token")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            val text = (if (status in 200..299) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }
            return IngestResponse(status, text.orEmpty(), status in 200..299)
        } finally {
            connection.disconnect()
        }
    }
}

/** The server's pending state (hints and candidates by event id). */
class PendingLedger(val api: ReviewApi, val accountProvider: AccountProvider) {
    /** changed: the server answered with a readable state; states: each event id's state there. */
    data class Snapshot(val changed: Boolean, val states: Map<String, String>)

    fun snapshot(): Snapshot {
        val account = accountProvider.currentAccount() ?: error("no session")
        val response = api.get("/api/notification/pending-summary", account.token)
        if (!response.ok) error("pending summary failed: ${response.status}")
        val records = JSONObject(response.body).getJSONArray("records")
        val states = mutableMapOf<String, String>()
        for (i in 0 until records.length()) {
            val row = records.getJSONObject(i)
            val ids = row.optJSONArray("event_ids")
            (listOf(row.optString("event_id")) + (0 until (ids?.length() ?: 0)).map { ids!!.optString(it) })
                .filter { it.isNotBlank() }.forEach { states.putIfAbsent(it, row.optString("state")) }
        }
        return Snapshot(true, states)
    }
}

/**
 * The local ledger's queue of confirmed bookings (local_payment_bookings): a booking stays
 * "pending" until the sync gives it the server's transaction id.
 */
class BookingQueue(private val context: Context, private val store: RoomPaymentRecognitionStore, private val accountProvider: AccountProvider) {
    data class PendingRecord(val id: String, val transactionId: String)
    data class PendingOperation(val id: String, val reason: String)
    data class Summary(val pendingRecords: List<PendingRecord>, val pendingOperations: List<PendingOperation>, val failed: Boolean)
    data class Item(val id: String)
    data class Queue(val accountId: String, private val store: RoomPaymentRecognitionStore) {
        fun items(): List<Item> = store.localBookings(accountId).filter { it.syncState == "pending" }.map { Item(it.eventId) }
    }

    private val session = NotificationSessionProvider(context)

    /** The capture account, whose bookings the queue holds. */
    fun accountSupplier(): NotificationSessionProvider.CaptureSession? = session.currentAccount()

    fun storeFor(accountId: String) = Queue(accountId, store)

    /** The account's bookings; a synced one carries its transaction id. Rejections come from the sync. */
    fun accountSummary(): Summary {
        val accountId = accountSupplier()?.accountId ?: return Summary(emptyList(), emptyList(), false)
        val bookings = store.localBookings(accountId)
        return Summary(bookings.map { PendingRecord(it.eventId, if (it.syncState == "synced") it.transactionId else "") }, emptyList(),
            bookings.any { it.syncState == "failed" })
    }

    /** Queues a booking request under its event id; one already queued is kept as it is. */
    fun recordRemote(sourceId: String, intentJson: String): Boolean {
        val intent = JSONObject(intentJson)
        return book(sourceId, sourceId, intent.getString("direction"), intent.getLong("amount_minor"), intent.getString("currency"),
            intent.optString("merchant").takeIf(String::isNotBlank), intent.optString("payment_channel"), intent.getLong("occurred_at"))
    }

    /** A booking whose currency or minor unit the user has confirmed by hand, kept apart under its own key. */
    fun recordLocal(accountId: String, stableKey: String, candidateSourceId: String, originalCurrency: String, confirmedAmount: Long,
                    confirmedDirection: String, paymentChannel: String, occurredAtMs: Long): Boolean {
        if (accountSupplier()?.accountId != accountId) return false
        return book(stableKey, candidateSourceId, confirmedDirection, confirmedAmount, originalCurrency, null, paymentChannel, occurredAtMs)
    }

    /** Drops the queued booking of an ignored event. */
    fun clear(eventId: String) {
        val accountId = accountSupplier()?.accountId ?: return
        DatabaseCalls.perform(store.database, false, true) { connection: SQLiteConnection ->
            connection.prepare("DELETE FROM local_payment_bookings WHERE accountId = ? AND eventId = ? AND syncState = 'pending'").use {
                it.bindText(1, accountId)
                it.bindText(2, eventId)
                it.step()
            }
        }
    }

    private fun book(key: String, eventId: String, direction: String, amountMinor: Long, currency: String, merchant: String?,
                     channel: String, occurredAtMs: Long): Boolean {
        val accountId = accountSupplier()?.accountId ?: return false
        store.findBooking(accountId, key)?.let { return true }
        val recognition = recognitionOf(accountId, eventId) ?: return false
        val operation = store.findOperation(accountId, recognition.recognitionId) ?: return false
        val now = System.currentTimeMillis()
        val transactionId = operation.ledgerEntryId.ifBlank { "local:" + UUID.nameUUIDFromBytes("$accountId|$key".toByteArray()) }
        val booking = LocalPaymentBooking(accountId, key, recognition.recognitionId, transactionId, amountMinor, direction, currency,
            merchant ?: operation.editedMerchant.ifBlank { operation.merchant.ifBlank { recognition.merchant } }, occurredAtMs,
            recognition.sourcePackage, channel, recognition.providerReference, "pending", now, CurrencyAmounts.currencyDigits[currency])
        // The recognition keeps its state until the sync gives the booking the server's id.
        store.saveBookingState(booking, recognition, operation.copy(status = "confirmed", ledgerEntryId = transactionId, updatedAtMillis = now))
        // The new booking is published by the payment sync.
        SchedulerHelper.schedule(context)
        return true
    }

    /** The recognition booked under this event id: by its upload id, its source event or an alias of it. */
    private fun recognitionOf(accountId: String, eventId: String): PaymentRecognitionRecord? {
        val id = DatabaseCalls.perform(store.database, true, false) { connection: SQLiteConnection ->
            connection.prepare("SELECT r.recognitionId FROM payment_recognitions r LEFT JOIN payment_event_aliases a ON a.accountId = r.accountId AND a.recognitionId = r.recognitionId WHERE r.accountId = ? AND (r.uploadEventId = ? OR r.sourceEventId = ? OR a.sourceEventId = ? OR r.recognitionId = ?) LIMIT 1").use {
                it.bindText(1, accountId)
                it.bindText(2, eventId)
                it.bindText(3, "notification#event#$eventId")
                it.bindText(4, "notification#event#$eventId")
                it.bindText(5, eventId.removePrefix("pay-verify:"))
                if (it.step()) it.getText(0) else null
            }
        } as String? ?: return null
        return store.recognition(accountId, id)
    }
}
