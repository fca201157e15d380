/*
 * Runs one of eleven small suspend bodies on one captured value, as a two-argument coroutine
 * lambda, and token picks the body. invoke builds a fresh copy through create, which carries over
 * value and token, then runs invokeSuspend once with a success result. None of the bodies suspend,
 * so each returns its result directly. Every branch first rethrows any failure in the incoming
 * result, then casts value to the type that branch expects, so a value of the wrong type throws
 * ClassCastException. Token 6 builds the largest result: a JSON export of one account's local
 * bookings, pending review hints and checked exchange-rate snapshots.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import android.webkit.CookieManager
import java.io.File
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.finance.CurrencyReferenceDatabase
import uk.ralnetec.app.task21.NotificationCaptureCoordinator
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.payment.PaymentCoordinator
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore

/**
 * value is the single input shared by every branch. Any token outside 0 to 9 falls to the
 * cookie-reading branch.
 */
class BackgroundSuspendLambda(
  val value: Any?,
  completion: Continuation<Any?>?,
  val token: Int,
) : SuspendLambda(2, completion), Function2<Any, Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    // The value argument is ignored. The copy takes this instance's value and token, so the
    // lambda's first parameter never reaches invokeSuspend.
    return BackgroundSuspendLambda(this.value, completion as Continuation<Any?>, token) as Continuation<Unit>
  }

  override operator fun invoke(p1: Any, p2: Any?): Any? {
    // p1 is dropped by create. p2 must be a Continuation, or the cast throws before anything runs.
    return (create(p1, p2 as Continuation<Any?>) as BackgroundSuspendLambda)
      .invokeSuspend(Result.success(Unit))
  }

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    when (token) {
      // getOrThrow rethrows a failure passed in on resume before any work is done. The catch
      // rethrows the same error, so callers see the original exception.
      0 -> return try {
        result.getOrThrow()
        (value as SuspendingRunState).reset()
        Unit
      } catch (error: Throwable) {
        throw error
      }

      1 -> return try {
        result.getOrThrow()
        (value as RequestCounter).count.incrementAndGet()
        Unit
      } catch (error: Throwable) {
        throw error
      }

      2 -> return try {
        result.getOrThrow()
        (value as ApiPoller).poll(500)
      } catch (error: Throwable) {
        throw error
      }

      3 -> return try {
        result.getOrThrow()
        (value as NotificationCaptureCoordinator).captureNow()
      } catch (error: Throwable) {
        throw error
      }

      4 -> return try {
        // A null file gives null. Otherwise the result is the decoded bitmap, and BitmapFactory
        // returns null when the file cannot be decoded.
        result.getOrThrow()
        (value as File?)?.let { BitmapFactory.decodeFile(it.absolutePath) }
      } catch (error: Throwable) {
        throw error
      }

      5 -> return try {
        result.getOrThrow()
        val request = value as TextClassifierRequest
        val context = request.context
        val widgetType = request.widgetType
        val manager = context.getSystemService(TextClassificationManager::class.java)
        // Only EDIT_TEXT and TEXT_VIEW map to a widget name, and any other type throws
        // NoWhenBranchMatchedException.
        val widget = when (widgetType) {
          TextClassifierWidgetType.EDIT_TEXT -> "edittext"
          TextClassifierWidgetType.TEXT_VIEW -> "textview"
          else -> throw NoWhenBranchMatchedException()
        }
        val classifierContext = TextClassificationContext.Builder(context.packageName, widget).build()
        // The new session is stored on the request and is also the branch's return value.
        manager.createTextClassificationSession(classifierContext)
          .also { request.classifier = it }
      } catch (error: Throwable) {
        throw error
      }

      6 -> return try {
        result.getOrThrow()
        val applicationContext = (value as Context).applicationContext
        val session = NotificationSessionProvider(applicationContext).currentAccount()
        // With no current account, or a disabled one, the result is the literal string "null"
        // rather than a JSON object.
        if (session == null || !session.enabled) {
          "null"
        } else {
          val database = NotificationDatabase.get(applicationContext)
          val store = RoomPaymentRecognitionStore(database)
          val repository = EventRepository(NotificationDatabase.get(applicationContext))
          val transactions = JSONArray()
          store.localBookings(session.accountId).forEach { booking ->
            val exponent = booking.exponent
            val currency = booking.currency
            val bookingEventId = booking.eventId
            // This looks up the recognition for its currency review fields. The next line repeats
            // the same lookup to find its source event.
            val recognition = store.recognition(session.accountId, booking.recognitionId)
            val linked = store.recognition(session.accountId, booking.recognitionId)
              ?.let { repository.eventIds(session.accountId, it.sourceEventId) }
              ?: kotlin.collections.emptyList<String>()
            // Proof and observation ids are removed, and the notification prefix is stripped, so
            // notification#event#abc becomes abc.
            val direct = store.eventIdsFor(session.accountId, booking.recognitionId)
              .filterNot { it.startsWith("proof:") || it.startsWith("observation:") }
              .map { it.removePrefix("notification#event#") }
            // Only the first occurrence of the booking's own event id is dropped.
            val dependentEventIds =
              ((linked + direct) - bookingEventId)
                .filter { eventId ->
                  store.hasEvent(
                    session.accountId,
                    booking.recognitionId,
                    eventId,
                  )
                }
                .distinct()

            // Example: linked [a,b], direct [b,c] and own id a give [b,b,c], and after the
            // stored-event filter and distinct this becomes [b,c]. money_unit_status is verified
            // when the exponent equals the currencyDigits entry for the currency, and
            // review_required otherwise.
            transactions.put(
              JSONObject()
                .put("event_ids", JSONArray(dependentEventIds))
                .put("event_id", bookingEventId)
                .put("sync_state", booking.syncState)
                .put("local_id", EventKeys.localId(booking.transactionKey, bookingEventId))
                .put("id", booking.transactionId)
                .put("amount_minor", booking.amountMinor)
                .put("source_package", booking.sourcePackage)
                .put("payment_channel", booking.paymentChannel)
                .put("direction", booking.direction.lowercase())
                .put("currency", currency)
                .put("currency_review_required", recognition?.currencyReviewRequired == true)
                .put("currency_decision_source", recognition?.currencyDecisionSource ?: "")
                .put("amount_exponent", exponent ?: JSONObject.NULL)
                .put(
                  "money_unit_status",
                  if (exponent == CurrencyAmounts.currencyDigits[currency]) "verified" else "review_required",
                )
                .put("merchant", booking.merchant)
                .put("occurred_at_ms", booking.occurredAtMs)
                .put("source_kind", "automatic")
                .put("status", "active")
                .put("reconciliation_state", "automatic"),
            )
          }

          val reviews = JSONArray()
          // A recognition becomes a review only when no event is stored under its event key yet,
          // so booked recognitions are left out.
          store.recentRecognitions(session.accountId, PaymentCoordinator.PAYMENT_LIMIT, 5_000).forEach { recognition ->
            val event = EventKeys.eventKey(recognition)
            val candidate = store.candidate(session.accountId, recognition.recognitionId)
            if (store.existingEvent(session.accountId, event) == null) {
              // The let ignores event. Linked ids come from the recognition's source event.
              val linked = event.let { repository.eventIds(session.accountId, recognition.sourceEventId) }
              val direct = store.eventIdsFor(session.accountId, recognition.recognitionId)
                .filterNot { it.startsWith("proof:") || it.startsWith("observation:") }
                .map { it.removePrefix("notification#event#") }
              // Only the first occurrence of the review's own event id is dropped.
              val includedSources =
                ((linked + direct) - event)
                  .filter { it.isNotBlank() }
                  .distinct()
                  .filter { sourceId ->
                    store.hasEvent(
                      session.accountId,
                      recognition.recognitionId,
                      sourceId,
                    )
                  }
              // amount_minor prefers the candidate, then the recognition, and falls back to JSON
              // null. direction uses the candidate's only when it is non-blank. occurred_at_ms
              // falls back to createdAtMs when there is no candidate. amount_exponent comes from
              // CurrencyCache for the source event and currency.
              reviews.put(
                JSONObject()
                  .put("id", event)
                  .put("event_id", event)
                  .put("event_ids", JSONArray(includedSources))
                  .put("state", "pending")
                  .put("kind", "hint")
                  .put("amount_minor", candidate?.amountMinor() ?: recognition.amountMinor ?: JSONObject.NULL)
                  .put("currency", recognition.currency)
                  .put("currency_review_required", recognition.currencyReviewRequired)
                  .put("currency_decision_source", recognition.currencyDecisionSource)
                  .put(
                    "amount_exponent",
                    CurrencyCache.getCurrencyDigits(
                      applicationContext,
                      session.accountId,
                      recognition.sourceEventId,
                      recognition.currency,
                    ) ?: JSONObject.NULL,
                  )
                  .put(
                    "direction",
                    candidate?.direction()?.takeIf { it.isNotBlank() }?.lowercase() ?: recognition.direction.lowercase(),
                  )
                  .put("merchant", candidate?.merchant() ?: recognition.merchant)
                  .put("source_package", recognition.sourcePackage)
                  .put("app_label", appLabel(applicationContext, recognition.sourcePackage))
                  .put(
                    "occurred_at_ms",
                    if (candidate != null) candidate.occurredAtMs() else recognition.createdAtMs,
                  )
                  .put("local_only", true),
              )
            }
          }

          // Keys join transactionId, revision and quote, for example t1:2:EUR, so each active row
          // has its own entry.
          val fxSnapshots = JSONObject()
          CurrencyReferenceStore.REFERENCE_KEYS
          val currencyReferenceDatabase = CurrencyReferenceDatabase.getInstance(applicationContext)
          currencyReferenceDatabase.currencyDao().activeRows(session.accountId).forEach { reference ->
            val key =
              "${reference.transactionId}:${reference.revision}:${reference.quote}"
            // A row is exported only if its reference passes every check. A thrown check, a JSON
            // parse error or a missing row makes runCatching yield null, and that row is skipped.
            runCatching {
              // The result is not used, but if this call throws, the row is skipped.
              CurrencyAmounts.digitsFor(reference.quote)
              val value =
                currencyReferenceDatabase.currencyDao().activeReference(
                  reference.transactionId,
                  reference.revision,
                  reference.quote,
                  session.accountId,
                ) ?: return@runCatching null
              val snapshot =
                currencyReferenceDatabase.currencyDao().getRate(value.rateId) ?: return@runCatching null
              val rate = JSONObject(snapshot.snapshotJson)
              CurrencyReferenceStore.REFERENCE_KEYS
              CurrencyCache.validateCachedRate(rate)
              // The snapshot id must equal the key recomputed from its JSON. Its base and quote
              // must match the reference. Converting originalMinor at the snapshot rate must
              // reproduce convertedMinor exactly.
              check(snapshot.rateId == CurrencyCache.computeCacheKey(rate))
              check(rate.getString("base") == value.originalCurrency && rate.getString("quote") == reference.quote)
              check(
                CurrencyAmounts.convertAmount(
                  value.originalMinor,
                  value.originalCurrency,
                  reference.quote,
                  rate.getString("rate"),
                ) == value.convertedMinor,
              )
              // A non-null value marks the row as passed.
              value
            }.getOrNull()?.let {
              // The exported JSON is read from reference.rateId and extended with the row's own
              // amounts and revision.
              currencyReferenceDatabase.currencyDao().getRate(reference.rateId)?.let { row ->
                fxSnapshots.put(
                  key,
                  JSONObject(row.snapshotJson)
                    .put("id", reference.rateId)
                    .put("original_minor", reference.originalMinor)
                    .put("converted_minor", reference.convertedMinor)
                    .put("transaction_revision", reference.revision)
                    .put("reference_only", true)
                    .put("historical_reference", true),
                )
              }
            }
          }

          // The whole export is returned as one serialized JSON string.
          JSONObject()
            .put("account_id", session.accountId)
            .put("transactions", transactions)
            .put("reviews", reviews)
            .put("fx_snapshots", fxSnapshots)
            .toString()
        }
      } catch (error: Throwable) {
        throw error
      }

      7 -> return try {
        result.getOrThrow()
        (value as SyncState).currentState()
      } catch (error: Throwable) {
        throw error
      }

      8 -> return try {
        result.getOrThrow()
        (value as PendingSyncChecker).pending().isNotEmpty()
      } catch (error: Throwable) {
        throw error
      }

      9 -> return try {
        result.getOrThrow()
        (value as NotificationBatch).build()
      } catch (error: Throwable) {
        throw error
      }

      else -> return try {
        result.getOrThrow()
        // tertiary must be a String and is used as the host.
        val host = (value as TransportRuntimeFactory).tertiary as String
        CookieManager.getInstance().getCookie("https://$host")
          .orEmpty()
          .substringAfter("__Host-wyj_app_access=", "")
          .substringBefore(";")
      } catch (error: Throwable) {
        throw error
      }
    }
  }
}
