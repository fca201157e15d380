/*
 * Turns several unrelated zero-argument actions into one callable object: the constructor stores a
 * case number and four untyped arguments, and invoke casts those arguments and runs the branch the
 * case number selects. The cases cover UI work (restarting a float transition, hiding or expanding
 * a sheet, setting sheet slots, launching screen coroutines, handling back) and a foreground
 * update through WorkManager. Case 6 runs the payment reconciliation path. That path loads a
 * staged reconciliation operation, checks that the server result and the rebuilt local snapshot
 * still match what was staged, and then runs a chain of conflict checks. Only when every check
 * passes does it write bookings, effective recognitions, aliases, candidates and event states, and
 * last of all mark the operation applied.
 */
package unnamed

import android.content.Context

import androidx.work.ForegroundInfo
import androidx.work.impl.utils.WorkForegroundUpdater

import java.security.MessageDigest
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

import uk.ralnetec.app.core.auth.AccountSnapshot
import uk.ralnetec.app.task21.store.LocalPaymentBookingEntity
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.PaymentBookingSupersessionEntity
import uk.ralnetec.app.task21.store.PaymentCandidateEntity
import uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity
import uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity
import uk.ralnetec.app.task21.store.PaymentReconciliationEntity
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * The meaning of each of the four arguments depends entirely on caseId, so any argument order must
 * match the casts in the matching invoke branch.
 */
class PaymentActionDispatcher private constructor(
    val caseId: Int,
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
) : Function0<Any?> {

    /**
     * Builds case 0: start becomes firstArg, transition secondArg, end thirdArg and spec
     * fourthArg, which is the order the case 0 branch casts them in.
     */
    constructor(start: Float?, transition: FloatTransition, end: Float?, spec: AnimationSpec<Float>) :
        this(0, start, transition, end, spec)

    /**
     * The parameters come in the order first, third, second, fourth, then caseId, and are passed
     * on reordered; callers must supply the third argument in the second position.
     */
    constructor(firstArg: Any?, thirdArg: Any?, secondArg: Any?, fourthArg: Any?, caseId: Int) :
        this(caseId, firstArg, secondArg, thirdArg, fourthArg)

    /**
     * Runs case 6 with firstArg as the reconciler, secondArg as the operation id, thirdArg as the
     * account id and fourthArg as the server statement. It returns true only when the operation is
     * already applied or is applied now. Every other outcome returns false, and a snapshot
     * mismatch or a conflict also persists the operation as "conflict".
     */
    private fun reconcileStagedPayment(): Boolean {
        val source = firstArg as RecognitionReconciler
        val accountId = thirdArg as String
        val operationId = secondArg as String
        val statement = fourthArg as JSONObject
        val database = source.database
        val now = source.clock
        val local = database.reconciliationDao()
        // Loads the stored operation through query 26 and casts the result to a nullable entity;
        // if no row comes back, nothing is reconciled.
        val operation = (RoomTransactions.perform(local.db, true, false, ReconciliationQuery(26, accountId, operationId)) as PaymentReconciliationEntity?)
            ?: return false
        val entityStatus = operation.operatorDecision
        // Only the first entry of "operation_results" is examined; a missing array or an empty one
        // returns false.
        val result = statement.optJSONArray("operation_results")?.optJSONObject(0) ?: return false
        // The result must name the same account and operation and carry the same payload digest
        // stored at staging time, and its status must be "applied"; any difference ends the
        // process without changing anything.
        if (result.optString("account_id") != accountId
            || result.optString("operation_id") != operationId
            || result.optString("payload_digest") != operation.payloadDigest
            || result.optString("reconciliation_status") != "applied"
        ) {
            return false
        }
        // An operation that was already applied needs no further work.
        if (entityStatus == "applied") return true
        // Only a "staged" operation may proceed; a "conflict" or any other decision stays as it
        // is.
        if (entityStatus != "staged") return false
        // The mutation is the first element of "operations" in the stored request; org.json throws
        // if the JSON or either key is missing.
        val mutation = JSONObject(operation.requestJson).getJSONArray("operations").getJSONObject(0)
        // Rebuild the local snapshot in the same normalized form it had when the operation was staged.
        val currentRecords = JSONArray()
        val recognitionRecords = source.findRecognitions(accountId, mutation)
        for (recognition in recognitionRecords) {
            val recognitionId = recognition.id
            val current = database.reconciliationDao().effectiveRecognition(accountId, recognitionId)
            val currentCandidate = database.paymentDao().candidate(accountId, recognitionId)
            // Superseded bookings are left out. The pending, synced and identity_pending sync
            // states all collapse to "transport", so a booking that only moved between those
            // states still matches the staged snapshot.
            val currentBookings = database.paymentDao().bookings(accountId).filter {
                it.recognitionId == recognitionId && database.reconciliationDao().supersession(accountId, it.transactionId) == null
            }.map {
                it.copy(
                    syncStatus = if (it.syncStatus in setOf("pending", "synced", "identity_pending")) "transport" else it.syncStatus
                )
            }
            // Each record zeroes the candidate's updatedAtMs and forces the recognition to
            // "operational" and read, so timestamp and read-state changes do not count as local
            // changes. A missing effective row or candidate is written as an empty string.
            currentRecords.put(
                JSONObject()
                    .put("recognition", recognition.copy(status = "operational", unread = false).toString())
                    .put("effective", current?.toString() ?: "")
                    .put("candidate", currentCandidate?.copy(updatedAtMs = 0L)?.toString() ?: "")
                    .put("bookings", currentBookings.toString())
                    .put("decision", database.reconciliationDao().let { dao ->
                        (RoomTransactions.perform(dao.db, true, false, ReconciliationQuery(29, accountId, recognitionId)) as Number).toInt()
                    })
            )
        }
        // The snapshot's shape (account_id plus records) has to match stagedStateJson exactly,
        // because the two are compared as canonical strings.
        val currentState = JSONObject()
            .put("account_id", accountId)
            .put("records", currentRecords)
        // Canonical serialization makes key order irrelevant. Any other difference, such as an
        // extra booking or a changed decision count, fails the comparison.
        if (JsonUtils.canonicalString(currentState) == JsonUtils.canonicalString(JSONObject(operation.stagedStateJson))) {
            // conflictReason is consulted only after the snapshot matches; an empty string is the
            // sole signal that the operation may be applied.
            if (conflictReason(source, database, accountId, mutation, currentState).isBlank()) {
                return reconcileAgainstSource(source, database, now, accountId, operationId, operation, mutation, result)
            }
        }
        val conflictDao = database.reconciliationDao()
        // Both a snapshot mismatch and a non-empty conflict reason reach this point, and in either
        // case evidenceId is set to "local_state_changed_after_stage"; the specific reason string
        // is not stored.
        val conflict = operation.copy(
            operatorDecision = "conflict",
            evidenceId = "local_state_changed_after_stage",
            operationResultJson = result.toString(),
            updatedAtUnixMs = now()
        )
        // Writes the conflict row so that a later call sees "conflict" and returns false at the
        // staged-status check.
        RoomTransactions.perform(conflictDao.db, false, true, DaoWrite(7, conflictDao, conflict))
        return false
    }

    // Returns the reason the staged operation can no longer be applied, or an empty string.
    private fun conflictReason(
        source: RecognitionReconciler,
        database: NotificationDatabase,
        accountId: String,
        mutation: JSONObject,
        currentState: JSONObject,
    ): String {
        // The checks below run in a fixed order and the first failure wins, so the returned code
        // names the earliest rule that was broken.
        val payload = mutation.getJSONObject("payload")
        val sources = source.findRecognitions(accountId, mutation)
        val targetEventIds = JsonUtils.stringList(payload.getJSONArray("target_event_ids"))
        // Every target, every detach id and the evidence event must each resolve to one
        // recognition; for example, 2 targets, 1 detach and the evidence require exactly 4
        // sources.
        val sourceEventIds = targetEventIds +
            JsonUtils.stringList(payload.getJSONArray("detach_event_ids")) +
            payload.getString("evidence_event_id")
        if (sources.size != sourceEventIds.size) return "reconciliation_source_missing_or_ambiguous"
        // A detach event that already has a candidate is refused, regardless of that candidate's
        // status.
        for (detachEventId in JsonUtils.stringList(payload.getJSONArray("detach_event_ids"))) {
            if (database.paymentDao().candidateForEvent(accountId, detachEventId) != null) return "detach_requires_alias_proof"
        }
        val controlReplace = payload.getString("kind") == "CONTROL_REPLACE"
        for (record in sources) {
            val recognitionId = record.id
            // A source passes only when it is not FINANCE_MANUALLY_CONFIRMED, its query-29 value
            // is zero or less, and it has either no candidate or a candidate with no user decision
            // that is not rejected. A rejected candidate is tolerated only under CONTROL_REPLACE
            // with reason system_control_completed. Any other source returns
            // user_decision_conflict.
            if (record.status != "FINANCE_MANUALLY_CONFIRMED") {
                val dao = database.reconciliationDao()
                val decisions = (RoomTransactions.perform(dao.db, true, false, ReconciliationQuery(29, accountId, recognitionId)) as Number).toInt()
                if (decisions <= 0) {
                    val candidate = database.paymentDao().candidate(accountId, recognitionId)
                    if (candidate == null
                        || (candidate.status != "rejected" || controlReplace && candidate.reason == "system_control_completed")
                        && !PaymentMappers.toDomain(candidate).hasUserDecision()
                    ) {
                        continue
                    }
                }
            }
            return "user_decision_conflict"
        }
        // The evidence recognition is looked up separately by its event id and is required for
        // every check that follows.
        val evidence = source.recognitionForEvent(accountId, payload.getString("evidence_event_id"))
            ?: return "reconciliation_source_missing"
        val currency = evidence.currency
        val revoke = payload.getString("kind") == "REVOKE"
        // Lifecycle proof is skipped for CONTROL_REPLACE and REVOKE, and also when the evidence
        // reason is one of the two listed reconciliation reasons.
        if (!controlReplace && !evidence.lifecycleProven
            && evidence.reason !in setOf("lifecycle_revision_requires_reconciliation", "reconciliation_evidence")
            && payload.getString("kind") != "REVOKE"
        ) {
            return "completed_operation_unproven"
        }
        // The evidence's lifecycle currency must equal its own currency before the sources are
        // compared with it.
        if (evidence.lifecycleCurrency != currency) return "currency_or_direction_conflict"
        for (record in sources) {
            // All sources must share the evidence currency, and unless the kind is REVOKE they
            // must also share its direction.
            if (record.currency != currency || !revoke && record.direction != evidence.direction) {
                return "currency_or_direction_conflict"
            }
        }
        for (record in sources) {
            // A source passes only in the evidence's reference namespace with the same provider.
            // On top of that, either side's provider instance must be null or the two must be
            // equal; for example, instances "a" and "b" conflict, while "a" and null do not.
            if (ReferenceNamespaces.of(record.provider, record.channel) == evidence.referenceNamespace) {
                if (record.provider != evidence.provider) continue
                val instance = record.providerInstance ?: continue
                val evidenceInstance = evidence.providerInstance
                if (evidenceInstance == null || instance == evidenceInstance) continue
            }
            return "provider_or_instance_conflict"
        }
        // For each target, the revision is taken from its effective row when one exists, otherwise
        // from the record itself, and must equal predecessor_revision.
        for (record in source.targetRecords(accountId, mutation)) {
            val effective = database.reconciliationDao().effectiveRecognition(accountId, record.id)
            val revision = effective?.lifecycleRevision ?: record.lifecycleRevision
            if (revision != payload.getLong("predecessor_revision")) return "stale_or_missing_predecessor"
        }
        // The evidence has to be exactly one revision past the predecessor; for example,
        // predecessor_revision 4 requires evidence lifecycleRevision 5.
        if (evidence.lifecycleRevision != payload.getLong("predecessor_revision") + 1L) return "stale_or_missing_predecessor"
        val involvedIds = (source.targetRecords(accountId, mutation) + evidence).map { it.id }
        // Only non-superseded bookings attached to the targets or to the evidence count as formal
        // transactions here.
        val bookings = database.paymentDao().bookings(accountId).filter {
            involvedIds.contains(it.recognitionId) && database.reconciliationDao().supersession(accountId, it.transactionId) == null
        }
        // CONTROL_REPLACE is allowed only when no formal booking exists, the expected transaction
        // revision is 0 and there are no detach events.
        if (controlReplace && (bookings.isNotEmpty()
                || payload.getLong("expected_transaction_revision") != 0L
                || payload.getJSONArray("detach_event_ids").length() != 0)
        ) {
            return "control_relation_conflict"
        }
        if (payload.getString("kind") == "CONSOLIDATE") {
            val revisions = payload.getJSONObject("expected_transaction_revisions")
            // CONSOLIDATE needs at least two bookings, and the keys of
            // expected_transaction_revisions must be exactly their transaction ids. The canonical
            // id has to be among them, and its listed revision must equal
            // expected_transaction_revision.
            val consistent = bookings.size >= 2
                && revisions.keys().asSequence().toSet() == bookings.map { it.transactionId }.toSet()
                && bookings.any { it.transactionId == payload.getString("canonical_transaction_id") }
                && revisions.getLong(payload.getString("canonical_transaction_id")) == payload.getLong("expected_transaction_revision")
            if (!consistent) return "formal_resolution_revision_conflict"
        } else if (bookings.size > 1) {
            return "multiple_formal_transactions"
        }
        // optString yields an empty string when predecessor_operation_id is absent, and the query
        // below then looks up that empty id.
        val predecessorOperationId = payload.optString("predecessor_operation_id")
        // A revision of 0 or 1 needs no predecessor check. Above 1, the predecessor operation must
        // already be applied and must have left the transaction at exactly that revision; for
        // example, an expected value of 3 needs the predecessor's result transaction revision to
        // be 3.
        if (payload.getLong("expected_transaction_revision") > 1L) {
            val dao = database.reconciliationDao()
            val predecessor = RoomTransactions.perform(dao.db, true, false, ReconciliationQuery(26, accountId, predecessorOperationId)) as PaymentReconciliationEntity?
            if (predecessor == null || predecessor.operatorDecision != "applied") return "user_ledger_revision_conflict"
            if (JSONObject(predecessor.operationResultJson).getJSONObject("transaction").getLong("revision")
                != payload.getLong("expected_transaction_revision")
            ) {
                return "user_ledger_revision_conflict"
            }
        }
        // Rechecks that the snapshot built by the caller holds one record per expected source
        // event.
        if (currentState.getJSONArray("records").length() != sourceEventIds.size) return "reconciliation_source_missing"
        return ""
    }

    /**
     * Runs only after the snapshot and conflict checks pass. It first verifies that the server
     * result agrees with the payload and with local data, returning false on any mismatch before
     * writing anything. Only then does it write, in this order: bookings, supersessions, effective
     * rows, candidates, aliases, event states, detached copies and finally the applied operation.
     */
    private fun reconcileAgainstSource(
        source: RecognitionReconciler,
        database: NotificationDatabase,
        now: () -> Long,
        accountId: String,
        operationId: String,
        operation: PaymentReconciliationEntity,
        mutation: JSONObject,
        result: JSONObject,
    ): Boolean {
        val payload = mutation.getJSONObject("payload")
        val revoke = payload.getString("kind") == "REVOKE"
        val consolidate = payload.getString("kind") == "CONSOLIDATE"
        // The result must echo the same target ids, detach ids and evidence id as the request; the
        // arrays are compared as canonical strings, so element order matters.
        if (JsonUtils.canonicalString(result.getJSONArray("target_event_ids")) != JsonUtils.canonicalString(payload.getJSONArray("target_event_ids"))
            || JsonUtils.canonicalString(result.getJSONArray("detach_event_ids")) != JsonUtils.canonicalString(payload.getJSONArray("detach_event_ids"))
            || result.getString("evidence_event_id") != payload.getString("evidence_event_id")
        ) return false
        // CONTROL_REPLACE is handed entirely to the reconciler, whose return value becomes this
        // method's result; none of the writes below run for it.
        if (payload.getString("kind") == "CONTROL_REPLACE") {
            return source.applyReconciliation(accountId, operationId, operation, mutation, result)
        }
        val effective = result.getJSONObject("effective")
        val transaction = result.getJSONObject("transaction")
        val transactionId = result.getString("transaction_id")
        // The new transaction must be active. Its revision must be 1 for REVOKE, and
        // expected_transaction_revision + 1 otherwise (expected 2 gives 3), and its amount,
        // currency and direction must equal the effective values.
        if (transaction.getString("id") != transactionId
            || transaction.optString("status") != "active"
            || transaction.getLong("revision") != (if (revoke) 1L else payload.getLong("expected_transaction_revision") + 1L)
            || transaction.getLong("amount_minor") != effective.getLong("amount_minor")
            || transaction.getString("currency") != effective.getString("currency")
            || transaction.getString("direction") != effective.getString("direction")
        ) return false
        val evidence = source.recognitionForEvent(accountId, payload.getString("evidence_event_id")) ?: return false
        val evidenceEventId = evidence.eventId
        val evidenceAmount = evidence.amountMinor
        val effectiveAmount = effective.getLong("amount_minor")
        // The local evidence must agree with every effective field. Its direction is lowercased
        // before the comparison because the server sends lowercase directions.
        if (evidenceAmount == null || evidenceAmount != effectiveAmount || evidence.currency != effective.getString("currency")) return false
        if (evidence.direction.lowercase(Locale.ROOT) != effective.getString("direction")
            || evidence.lifecycleRevision != effective.getLong("lifecycle_revision")
            || evidence.lifecycleReference != effective.getString("lifecycle_reference")
            || evidence.providerReference != effective.getString("provider_reference")
            || evidence.referenceNamespace != effective.getString("reference_namespace")
            || evidence.financialPhase != effective.getString("financial_phase")
            || evidence.lifecycleOperation != effective.getString("lifecycle_operation")
        ) return false
        // The canonical recognition named by the server supplies the booking's event id and
        // recognition id and is the target of the aliases.
        val canonical = source.recognitionForEvent(accountId, result.getString("canonical_event_id")) ?: return false
        val canonicalId = canonical.id
        // Formal bookings that are not superseded and belong to one of the involved recognitions.
        val bookings = database.paymentDao().bookings(accountId).filter { booking ->
            database.reconciliationDao().supersession(accountId, booking.transactionId) == null
                && (source.targetRecords(accountId, mutation) + evidence).map { it.id }.contains(booking.recognitionId)
        }
        // For CONSOLIDATE the server result must list every other booking as superseded, with
        // matching amount, currency and lowercased direction. Each entry must have status
        // "deleted", a revision one past its expected revision, and must point at this transaction
        // and this operation.
        if (consolidate) {
            val revisions = payload.getJSONObject("expected_transaction_revisions")
            if (transactionId != payload.getString("canonical_transaction_id") || bookings.size < 2) return false
            if (revisions.keys().asSequence().toSet() != bookings.map { it.transactionId }.toSet()) return false
            val superseded = result.optJSONArray("superseded_transactions") ?: return false
            val others = bookings.filter { it.transactionId != transactionId }
            if (superseded.length() != others.size) return false
            val supersededIds = (0 until superseded.length()).map { superseded.getJSONObject(it).getString("id") }.toSet()
            if (supersededIds != others.map { it.transactionId }.toSet()) return false
            for (booking in others) {
                val entry = (0 until superseded.length()).map { superseded.getJSONObject(it) }
                    .single { it.getString("id") == booking.transactionId }
                if (entry.getLong("amount_minor") != booking.amountMinor
                    || entry.getString("currency") != booking.currency
                    || entry.getString("direction") != booking.direction.lowercase(Locale.ROOT)
                    || entry.getString("status") != "deleted"
                    || entry.getLong("revision") != revisions.getLong(booking.transactionId) + 1L
                    || entry.getString("system_superseded_by") != transactionId
                    || entry.getString("system_superseded_operation") != operationId
                ) return false
            }
        }
        // Without CONSOLIDATE, the involved bookings may reference only one transaction id.
        if (!consolidate && bookings.map { it.transactionId }.distinct().size > 1) return false
        // A plain update must reuse the same transaction id the server returned.
        if (!consolidate && !revoke && bookings.any { it.transactionId != transactionId }) return false
        // REVOKE needs exactly one prior booking, which must be original_transaction_id and must
        // differ from the new transaction id.
        if (revoke && !(bookings.size == 1
                && bookings[0].transactionId == result.optString("original_transaction_id")
                && bookings[0].transactionId != transactionId)
        ) return false
        // For REVOKE, existing is always null, so a new booking row is created for the new
        // transaction; singleOrNull also returns null when nothing or more than one booking
        // matches.
        val existing = if (!revoke) bookings.singleOrNull { it.transactionId == transactionId } else null
        // Because && binds tighter than ||, this reads as (consolidate and no canonical booking)
        // or (not consolidate and more than one booking).
        if (consolidate && existing == null || !consolidate && bookings.size > 1) return false
        var eventId = canonical.eventId
        val sourceKey = canonical.sourceKey
        // When the event id is blank it is derived from the source key; for example,
        // "notification#event#e7" gives "e7", and any other key gives "pay-verify:" followed by
        // the recognition id.
        if (eventId.isBlank()) {
            eventId = if (sourceKey.startsWith("notification#event#")) {
                sourceKey.removePrefix("notification#event#")
            } else {
                "pay-verify:$canonicalId"
            }
        }
        // An existing booking that belongs to a different event is not overwritten.
        if (existing != null && existing.eventId != eventId) return false
        // An existing booking keeps its other fields and takes only the new amount and "synced". A
        // new booking takes its amount from the effective data and its provider fields from the
        // evidence.
        val booking = if (existing != null) {
            existing.copy(amountMinor = effective.getLong("amount_minor"), syncStatus = "synced")
        } else {
            LocalPaymentBookingEntity(
                accountId,
                eventId,
                canonical.id,
                transactionId,
                effective.getLong("amount_minor"),
                evidence.direction,
                evidence.currency,
                transaction.optString("merchant"),
                transaction.getLong("occurred_at_ms"),
                evidence.provider,
                evidence.channel,
                evidence.providerReference,
                "synced",
                now()
            )
        }
        // Inserts and updates go through different DAOs and write codes, so the existing-or-new
        // choice above decides which one runs.
        if (existing == null) {
            val payments = database.paymentDao()
            RoomTransactions.perform(payments.db, false, true, DaoWrite(1, payments, booking))
        } else {
            val dao = database.reconciliationDao()
            RoomTransactions.perform(dao.db, false, true, DaoWrite(5, dao, booking))
        }
        // Each superseded booking is recorded with a JSON snapshot of its own event, recognition,
        // transaction, amount, currency and direction, linked to the surviving transaction and to
        // this operation.
        if (consolidate) {
            for (other in bookings.filter { it.transactionId != transactionId }) {
                val dao = database.reconciliationDao()
                val snapshot = JSONObject()
                    .put("event_id", other.eventId)
                    .put("recognition_id", other.recognitionId)
                    .put("transaction_id", other.transactionId)
                    .put("amount_minor", other.amountMinor)
                    .put("currency", other.currency)
                    .put("direction", other.direction).toString()
                val supersession = PaymentBookingSupersessionEntity(accountId, other.transactionId, transactionId, operationId, snapshot, now())
                RoomTransactions.perform(dao.db, false, true, DaoWrite(9, dao, supersession))
            }
        }
        // Detach ids are turned into a set so that each affected event can be looked up directly.
        val detachEventIds = JsonUtils.stringList(payload.getJSONArray("detach_event_ids")).toSet()
        // Targets plus the evidence, without duplicate ids, are the recognitions that get new
        // effective rows.
        val affectedRecords = (source.targetRecords(accountId, mutation) + evidence).distinctBy { it.id }
        for (affected in affectedRecords) {
            // Under REVOKE, every non-evidence record keeps its own stored values as its effective
            // row, with only the lifecycle revision taken from the result. requireNotNull throws
            // if the stored recognition or its amount is missing.
            if (revoke && affected.id != evidence.id) {
                val stored = requireNotNull(RoomPaymentRecognitionStore(database).recognition(accountId, affected.id))
                val dao = database.reconciliationDao()
                val amount = requireNotNull(stored.amountMinor)
                val revoked = PaymentEffectiveRecognitionEntity(
                    accountId,
                    affected.id,
                    stored.id,
                    amount.toLong(),
                    stored.financialPhase,
                    stored.lifecycleOperation,
                    effective.getLong("lifecycle_revision"),
                    stored.lifecycleReference,
                    stored.providerReference,
                    stored.referenceNamespace,
                    operationId,
                    0
                )
                RoomTransactions.perform(dao.db, false, true, DaoWrite(8, dao, revoked))
                continue
            }
            val recognitionId = affected.id
            var affectedEventId = affected.eventId
            val affectedSourceKey = affected.sourceKey
            if (affectedEventId.isBlank()) {
                affectedEventId = if (affectedSourceKey.startsWith("notification#event#")) {
                    affectedSourceKey.removePrefix("notification#event#")
                } else {
                    "pay-verify:$recognitionId"
                }
            }
            // A record counts as detached when its resolved event id is in the detach list; the
            // flag is stored as 1 or 0.
            val detached = if (detachEventIds.contains(affectedEventId)) 1 else 0
            val dao = database.reconciliationDao()
            val effectiveEntity = PaymentEffectiveRecognitionEntity(
                accountId,
                affected.id,
                canonical.id,
                effective.getLong("amount_minor"),
                effective.getString("financial_phase"),
                effective.getString("lifecycle_operation"),
                effective.getLong("lifecycle_revision"),
                effective.getString("lifecycle_reference"),
                effective.getString("provider_reference"),
                effective.getString("reference_namespace"),
                operationId,
                detached
            )
            RoomTransactions.perform(dao.db, false, true, DaoWrite(8, dao, effectiveEntity))
            // A detached record's candidate goes back to pending with no transaction, and any
            // other candidate is confirmed against the new transaction.
            val candidate = database.paymentDao().candidate(accountId, recognitionId)
            if (candidate != null) {
                val payments = database.paymentDao()
                val candidateStatus = if (detached == 1) "pending" else "confirmed"
                val candidateTransactionId = if (detached == 1) "" else transactionId
                payments.upsertCandidate(
                    candidate.copy(status = candidateStatus, transactionId = candidateTransactionId, updatedAtMs = now())
                )
            }
            // Non-canonical records that are not detached are marked FINANCE_CORRECTED; the
            // canonical record keeps its status.
            if (recognitionId != canonicalId && detached == 0) {
                database.paymentDao().upsertRecognition(PaymentMappers.toEntity(affected.copy(status = "FINANCE_CORRECTED")))
            }
        }
        // Aliases and confirmed event states are written for the targets and the evidence event;
        // detach ids are handled separately below.
        val targetEventIds = JsonUtils.stringList(payload.getJSONArray("target_event_ids")) + evidenceEventId
        for (targetEventId in targetEventIds) {
            val dao = database.reconciliationDao()
            // Under REVOKE, non-evidence events keep their own recognition and the original
            // transaction. Every other event points at the canonical recognition and the new
            // transaction.
            val aliasRecognitionId = if (revoke && targetEventId != evidenceEventId) {
                requireNotNull(source.recognitionForEvent(accountId, targetEventId)).id
            } else {
                canonicalId
            }
            val alias = PaymentReconciliationAliasEntity(0, accountId, targetEventId, aliasRecognitionId, operationId)
            RoomTransactions.perform(dao.db, false, true, DaoWrite(6, dao, alias))
            val events = database.eventDao()
            val eventTransactionId = if (revoke && targetEventId != evidenceEventId) {
                result.getString("original_transaction_id")
            } else {
                transactionId
            }
            events.updateState(accountId, targetEventId, "confirmed", eventTransactionId)
        }
        // Detached events go back to review as fresh pending candidates.
        for (detachedEventId in detachEventIds) {
            // Detached events must still resolve to a recognition; requireNotNull throws
            // otherwise.
            val detachedRecord = requireNotNull(source.recognitionForEvent(accountId, detachedEventId))
            val key = JSONObject().put("account", accountId).put("event", detachedEventId)
            // The copy's id is the first 40 hex characters of a SHA-256 digest of the canonical
            // {account, event} JSON. The same account and event therefore always give the same id,
            // so running this again upserts the same rows instead of adding new ones.
            val digest = MessageDigest.getInstance("SHA-256")
                .digest(JsonUtils.canonicalString(key).toByteArray(Charsets.UTF_8))
            val detachedId = "rec-detached-" + digest.joinToString("") { "%02x".format(it) }.take(40)
            val detachedCopy = detachedRecord.copy(
                id = detachedId,
                status = "FINANCE_PENDING_CONFIRMATION",
                sourceKey = "notification#event#$detachedEventId",
                eventId = detachedEventId,
                reason = "reconciliation_detached",
                financialPhase = "REVIEW_REQUIRED",
                lifecycleOperation = "",
                lifecycleRevision = 0L
            )
            database.paymentDao().upsertRecognition(PaymentMappers.toEntity(detachedCopy))
            val payments = database.paymentDao()
            val candidateId = "cand-detached-$detachedId"
            // A missing amount is stored as 0, with the next flag set to 0 so that it is
            // distinguishable from a real zero amount.
            val amount = detachedCopy.amountMinor
            val direction = detachedCopy.direction
            val merchant = detachedCopy.merchant
            val occurredAtMs = detachedCopy.occurredAtMs
            val channel = detachedCopy.channel
            val createdAtMs = now()
            val updatedAtMs = now()
            payments.upsertCandidate(
                PaymentCandidateEntity(
                    candidateId, accountId, detachedId, "pending",
                    amount ?: 0L, if (amount != null) 1 else 0,
                    direction, "", merchant, occurredAtMs, channel, 0,
                    "reconciliation_detached", 0L, 0, "", "", "", 0L, 0, "", "",
                    createdAtMs, updatedAtMs
                )
            )
            val dao = database.reconciliationDao()
            val alias = PaymentReconciliationAliasEntity(1, accountId, detachedEventId, detachedId, operationId)
            RoomTransactions.perform(dao.db, false, true, DaoWrite(6, dao, alias))
            // The event returns to the candidate state with no transaction id.
            database.eventDao().updateState(accountId, detachedEventId, "candidate", "")
        }
        // The operation is marked applied only after all the writes above; a later call then
        // returns true at the already-applied check.
        val dao = database.reconciliationDao()
        val applied = operation.copy(
            operatorDecision = "applied",
            evidenceId = "",
            operationResultJson = result.toString(),
            updatedAtUnixMs = now()
        )
        RoomTransactions.perform(dao.db, false, true, DaoWrite(7, dao, applied))
        return true
    }

    /**
     * Each branch casts the four stored arguments to the types its case expects, so a mismatched
     * construction fails with ClassCastException. Case 6 returns a Boolean, case 8 returns a new
     * SheetPanelState, and the other UI cases return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // caseId values 0 to 9 select a branch; any other value, including negatives, falls
        // through to the WorkManager foreground update, which returns the future from
        // setForegroundAsync.
        when (caseId) {
            0 -> {
                val start = firstArg as Float?
                val transition = secondArg as FloatTransition
                val end = thirdArg as Float?
                val spec = fourthArg as AnimationSpec<Float>
                // The animation is rebuilt only when start or end actually changed, so calling
                // this again with the same values leaves a running animation untouched.
                if (start != transition.startValue || end != transition.endValue) {
                    transition.startValue = start
                    transition.endValue = end
                    transition.animation = TargetAnimation(spec, FloatVectorConverters.converter, start, end, null)
                    // Besides storing the new animation, the transition is flagged as pending, not
                    // finished and running.
                    transition.invalidation.pending.value = true
                    transition.finished = false
                    transition.running = true
                }
                return Unit
            }
            1 -> {
                val state = firstArg as SheetPanelState
                val scope = thirdArg as CoroutineScope
                val animator = secondArg as Animatable<Float, AnimationVector1D>
                val onHidden = fourthArg as () -> Unit
                // If the sheet is expanded and has a partially expanded anchor, two jobs are
                // launched and the method returns without handing onHidden to anything.
                if ((state.draggable.currentValue.value as SheetPanelValue) == SheetPanelValue.Expanded) {
                    val anchors = state.draggable.anchors()
                    if (anchors.positions.containsKey(SheetPanelValue.PartiallyExpanded)) {
                        scope.launch(block = PanelAnimationJob(animator, null, 8))
                        scope.launch(block = SheetPanelJob(state, null, 0))
                        return Unit
                    }
                }
                // Otherwise job variant 1 is launched, and onHidden is passed to a completion
                // callback attached to that job.
                scope.launch(block = SheetPanelJob(state, null, 1)).invokeOnCompletion(SheetCompletionCallback(0, onHidden))
                return Unit
            }
            2 -> {
                val state = firstArg as SheetPanelState
                val header = thirdArg as PanelSlot
                val body = secondArg as PanelSlot
                val content = fourthArg as PanelSlot
                // The header, body and content slots are replaced together on each call.
                state.headerSlot = header
                state.bodySlot = body
                state.contentSlot = content
                return Unit
            }
            3 -> {
                val scope = firstArg as CoroutineScope
                val actions = thirdArg as AccountActions
                val snapshot = secondArg as AccountSnapshot
                val counter = fourthArg as MutableIntState
                // Launches screen task variant 17 with the actions, the snapshot and the counter;
                // the call returns without waiting for it.
                scope.launch(block = ScreenTask(actions, snapshot, counter, null, 17))
                return Unit
            }
            4 -> {
                val keyboard = firstArg as SoftwareKeyboardController
                val scope = thirdArg as CoroutineScope
                val model = secondArg as ScreenModel
                val query = fourthArg as String
                // The keyboard is hidden before the model task with the query is launched.
                keyboard.hide()
                scope.launch(block = ScreenModelTask(model, query, null, 24))
                return Unit
            }
            5 -> {
                val keyboard = firstArg as SoftwareKeyboardController
                val scope = thirdArg as CoroutineScope
                val model = secondArg as ScreenModel
                val value = fourthArg as MutableState<Any?>
                // Same as case 4, except that the state holder is passed in place of a query
                // string.
                keyboard.hide()
                scope.launch(block = ScreenModelTask(model, value, null, 25))
                return Unit
            }
            // Case 6 runs the payment reconciliation, and its Boolean becomes the return value.
            6 -> return reconcileStagedPayment()
            7 -> {
                val scope = firstArg as CoroutineScope
                val action = thirdArg as Function2<Any?, Any?, Any?>
                val model = secondArg as ListModel
                val selection = fourthArg as ListSelection
                // The action, model and selection are passed to screen task variant 20.
                scope.launch(block = ScreenTask(action, model, selection, null, 20))
                return Unit
            }
            8 -> {
                // Builds a new SheetPanelState from the two functions, the initial value and the
                // change-confirmation function.
                val first = firstArg as () -> Any?
                val second = thirdArg as () -> Any?
                val initialValue = secondArg as SheetPanelValue
                val confirmChange = fourthArg as (Any?) -> Any?
                return SheetPanelState(first, second, initialValue, confirmChange)
            }
            9 -> {
                val destination = firstArg as Destination
                val navigate = thirdArg as (Destination) -> Any?
                val overlays = secondArg as MutableState<Any?>
                val counter = fourthArg as MutableIntState
                // The four overlay flags are read from the state holder; a value of any other type
                // throws here.
                val value = overlays.value as OverlayFlags
                // Back closes any open overlay first, otherwise it navigates.
                if (!value.dialogOpen && !value.sheetOpen && !value.menuOpen && !value.searchOpen) {
                    // With no overlay open, a destination that has no previous entry navigates
                    // home; otherwise the counter is incremented by one.
                    if (destination.previous == null) {
                        navigate(Destination.HOME)
                    } else {
                        counter.set(counter.get() + 1)
                    }
                } else {
                    // If any overlay is open, all four flags are cleared in a single assignment
                    // and no navigation happens; for example, (false, true, false, false) becomes
                    // all false.
                    overlays.value = OverlayFlags(false, false, false, false)
                }
                return Unit
            }
            else -> return (firstArg as WorkForegroundUpdater).setForegroundAsync(
                fourthArg as Context,
                thirdArg as UUID,
                secondArg as ForegroundInfo
            )
        }
    }

}
