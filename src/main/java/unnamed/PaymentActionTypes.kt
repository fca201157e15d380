package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TargetBasedAnimation
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.sqlite.SQLiteConnection
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.PaymentCandidateEntity
import uk.ralnetec.app.task21.store.PaymentRecognitionEntity

// The names PaymentActionDispatcher reads, joined to the classes that hold them.

/** Its transactions are DatabaseCalls (Room's performBlocking); its queries are QueryRequest's lookups. */
typealias RoomTransactions = DatabaseCalls
typealias ReconciliationQuery = QueryRequest

/** Kind 9's shell state: the destination, its overlay flags and the back-press counter the web page reads. */
typealias Destination = Screen
typealias OverlayFlags = ShellOverlayState

/** A destination with a page history (a web route) takes back into the page; a native one has none. */
val Screen.previous: String? get() = route
val ShellOverlayState.dialogOpen: Boolean get() = permissions
val ShellOverlayState.sheetOpen: Boolean get() = archive
val ShellOverlayState.menuOpen: Boolean get() = transfer
val ShellOverlayState.searchOpen: Boolean get() = paymentVerification
fun MutableIntState.get(): Int = intValue
fun MutableIntState.set(value: Int) { intValue = value }

/** The reference namespace of a source and its channel, as the text parser names it. */
object ReferenceNamespaces {
    fun of(provider: String, channel: String): String = PaymentTextParser2.normalizeSourceName(provider, channel)
}

object JsonUtils {
    fun stringList(array: JSONArray): List<String> = JsonArrayUtils.toStringList(array)

    /** Objects with their keys sorted, arrays in order, values as org.json writes them: one text per JSON value. */
    fun canonicalString(value: Any?): String = when (value) {
        is JSONObject -> value.keys().asSequence().sorted().joinToString(",", "{", "}") { JSONObject.quote(it) + ":" + canonicalString(value.get(it)) }
        is JSONArray -> (0 until value.length()).joinToString(",", "[", "]") { canonicalString(value.get(it)) }
        is String -> JSONObject.quote(value)
        null -> "null"
        else -> JSONObject.wrap(value).toString()
    }
}

/** Candidates and recognitions between their rows and the review's records. */
object PaymentMappers {
    fun toDomain(entity: PaymentCandidateEntity) = with(entity) {
        PaymentReconciliationRecord(
            candidateId, accountId, recognitionId, status, amountMinor.takeIf { hasAmount == 1 }, direction, category,
            merchant, occurredAtMs, channel, confidence, reason, editedAmountMinor.takeIf { hasEditedAmount == 1 },
            editedDirection, editedCategory, editedMerchant, editedOccurredAtMs.takeIf { hasEditedOccurredAt == 1 },
            editedNote, financeTransactionId, createdAtMs, updatedAtMs,
        )
    }

    fun toEntity(record: uk.ralnetec.app.task21.payment.PaymentRecognitionRecord): PaymentRecognitionEntity = BookingMappers.fromRecord(record)
}

/** A user's decision on a candidate is an edit of its values. */
fun PaymentReconciliationRecord.hasUserDecision(): Boolean = isFrozen()

/** The payment tables a reconciliation reads and writes: candidates, recognitions and the ledger's bookings. */
class PaymentDao(val db: NotificationDatabase) {
    fun candidate(accountId: String, recognitionId: String): PaymentCandidateEntity? =
        DatabaseCalls.perform(db, true, false) { QueryRequest(13, accountId, recognitionId).invoke(it) } as PaymentCandidateEntity?

    /** The candidate of the recognition an event was captured or uploaded under. */
    fun candidateForEvent(accountId: String, eventId: String): PaymentCandidateEntity? =
        uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore(db).findRecord(accountId, eventId)?.let { candidate(accountId, it.recognitionId) }

    fun bookings(accountId: String): List<LocalPaymentBookingEntity> =
        uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore(db).localBookings(accountId).map { BookingMappers.fromUpdate(it) }

    fun upsertCandidate(entity: PaymentCandidateEntity) {
        DatabaseCalls.perform(db, false, true) { CurrencyAndNotificationBinder(15).insert(it, entity) }
    }

    fun upsertRecognition(entity: PaymentRecognitionEntity) {
        DatabaseCalls.perform(db, false, true) { CurrencyAndNotificationBinder(12).insert(it, entity) }
    }
}

/**
 * A reconciliation write: kind 1 stores a booking, 5 rewrites a stored booking, 6 an alias, 7 the
 * operation's row, 8 an effective recognition, 9 a booking's supersession.
 */
class DaoWrite(val kind: Int, val dao: Any, val entity: Any) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = when (kind) {
        1 -> CurrencyAndNotificationBinder(11).insert(connection, entity)
        5 -> connection.prepare(
            "UPDATE local_payment_bookings SET recognitionId = ?, transactionId = ?, amountMinor = ?, syncState = ? WHERE accountId = ? AND eventId = ?",
        ).use { statement ->
            val booking = entity as LocalPaymentBookingEntity
            statement.bindText(1, booking.recognitionId)
            statement.bindText(2, booking.transactionId)
            statement.bindLong(3, booking.amountMinor)
            statement.bindText(4, booking.syncState)
            statement.bindText(5, booking.accountId)
            statement.bindText(6, booking.eventId)
            statement.step()
        }
        9 -> CurrencyAndNotificationBinder(20).insert(connection, entity)
        else -> CurrencyAndNotificationBinder(kind + 10).insert(connection, entity)
    }
}

// Kinds 3, 4, 5 and 7: click handlers of screens whose bodies are not in the tree. They hand the
// clicked value to the screen's model in a coroutine; the models are the screens' own.

/** The account page's action on the shown account; the counter counts the actions run. */
fun interface AccountActions {
    suspend fun run(snapshot: AccountSnapshot, counter: MutableIntState)
}

/** A search screen's model: takes the submitted query or the edited value. */
fun interface ScreenModel {
    suspend fun submit(value: Any?)
}

/** A list screen's model and its current selection, handed to the list's action together. */
typealias ListModel = Any
typealias ListSelection = Any

/** Kinds 17 (account action) and 20 (list action with model and selection) of the screens' coroutine. */
class ScreenTask(val first: Any?, val second: Any?, val third: Any?, val completion: Continuation<Unit>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            17 -> (first as AccountActions).run(second as AccountSnapshot, third as MutableIntState)
            else -> (first as suspend (Any?, Any?) -> Any?).invoke(second, third)
        }
    }
}

/** Kinds 24 (query) and 25 (edited value) of a search screen's coroutine. */
class ScreenModelTask(val model: ScreenModel, val value: Any?, val completion: Continuation<Unit>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.submit(if (kind == 25) (value as MutableState<Any?>).value else value)
    }
}

// Kinds 0, 1, 2 and 8 are library code: InfiniteTransition's value update (kind 0) and a bottom
// sheet's back handling, slots and saved state (1, 2, 8) of a newer material3 than the build's.
// Their state is private to those libraries; nothing in the app creates them (README).

/** An animation between two floats, an absent end taken as 0. */
fun TargetAnimation(spec: AnimationSpec<Float>, converter: TwoWayConverter<Float, AnimationVector1D>, start: Float?, end: Float?, velocity: AnimationVector1D?) =
    TargetBasedAnimation(spec, converter, start ?: 0f, end ?: 0f, velocity)

object FloatVectorConverters {
    val converter = Float.VectorConverter
}

/** The running state of one animated float, as kind 0 writes it. */
class FloatTransition {
    var startValue: Float? = null
    var endValue: Float? = null
    var animation: TargetBasedAnimation<Float, AnimationVector1D>? = null
    val invalidation = TransitionInvalidation()
    var finished = true
    var running = false
}

class TransitionInvalidation {
    val pending = mutableStateOf(false)
}

enum class SheetPanelValue { Hidden, Expanded, PartiallyExpanded }
typealias PanelSlot = @Composable () -> Unit

/** A sheet's anchored state, its slots, and its value changes. */
class SheetPanelState(
    val positionalThreshold: () -> Any?,
    val velocityThreshold: () -> Any?,
    initialValue: SheetPanelValue,
    val confirmValueChange: (Any?) -> Any?,
) {
    val draggable = SheetDraggable(initialValue)
    var headerSlot: PanelSlot? = null
    var bodySlot: PanelSlot? = null
    var contentSlot: PanelSlot? = null
}

class SheetDraggable(initialValue: SheetPanelValue) {
    val currentValue = mutableStateOf<Any?>(initialValue)
    val positions = linkedMapOf<SheetPanelValue, Float>()
    fun anchors() = this
}

/** Moves the sheet to its next value: 0 settles at PartiallyExpanded, 1 hides it. */
class SheetPanelJob(val state: SheetPanelState, val completion: Continuation<Unit>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.draggable.currentValue.value = if (kind == 0) SheetPanelValue.PartiallyExpanded else SheetPanelValue.Hidden
    }
}

/** The back gesture's progress animates back to rest. */
class PanelAnimationJob(val animator: Animatable<Float, AnimationVector1D>, val completion: Continuation<Unit>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animator.animateTo(0f)
    }
}

/** Runs onHidden once the hiding job has completed. */
class SheetCompletionCallback(val kind: Int, val onHidden: () -> Unit) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = onHidden()
}
