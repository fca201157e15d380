/*
 * Resolves event ids to stored payment recognitions and applies a server reconciliation result to
 * them. Every other method looks records up through findRecognition. It tries a stored alias
 * first, then a SQL match on upload, source or alias event ids. applyReconciliation gathers the
 * payload's target records and checks them against the effective result and the lifecycle's
 * totals. Only when all checks pass does it write effective and alias rows and mark the
 * reconciliation applied; later lookups of those source events then hit the new aliases first.
 */
package unnamed

import android.database.Cursor
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.PaymentEffectiveRecognitionEntity
import uk.ralnetec.app.task21.store.PaymentReconciliationAliasEntity
import uk.ralnetec.app.task21.store.PaymentReconciliationEntity
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import java.util.regex.Pattern
import kotlin.math.max
import org.json.JSONException
import org.json.JSONObject

class RecognitionReconciler(val database: NotificationDatabase) {
    /**
     * Millisecond wall-clock source, read once per applied reconciliation for updatedAtMs.
     */
    val clock: () -> Long = { System.currentTimeMillis() }

    @Throws(JSONException::class)
    fun findTargetRecognitions(accountId: String, event: JSONObject): ArrayList<PaymentRecognitionRecord> {
        // Throws JSONException when payload or target_event_ids is missing. Ids that resolve to
        // nothing are dropped, so the list can be shorter than the input, and it holds the same
        // recognition twice if two ids map to it.
        val targets = JsonArrayUtils.toStringList(event.getJSONObject("payload").getJSONArray("target_event_ids"))
        val recognitions = ArrayList<PaymentRecognitionRecord>()
        for (target in targets) {
            val recognition = findRecognition(accountId, target)
            if (recognition != null) {
                recognitions.add(recognition)
            }
        }
        return recognitions
    }

    @Throws(JSONException::class)
    fun findRecognitions(accountId: String, event: JSONObject): ArrayList<PaymentRecognitionRecord> {
        val payload = event.getJSONObject("payload")
        // Lookup order is targets, then detach ids, then the single evidence id; e.g. targets [a,
        // b], detach [c] and evidence e look up a, b, c, e.
        val mapped = JsonArrayUtils.toStringList(payload.getJSONArray("target_event_ids"))
            .plus(JsonArrayUtils.toStringList(payload.getJSONArray("detach_event_ids")))
            .plus(payload.getString("evidence_event_id"))
        val recognitions = ArrayList<PaymentRecognitionRecord>()
        for (eventId in mapped) {
            val recognition = findRecognition(accountId, eventId)
            if (recognition != null) {
                recognitions.add(recognition)
            }
        }
        return recognitions
    }

    fun findRecognition(accountId: String, sourceEventId: String): PaymentRecognitionRecord? {
        // An alias wins outright: if its canonical recognition row is gone the result is null,
        // with no fallback to the SQL match below.
        val alias = database.reconciliationDao().findAlias(accountId, sourceEventId)
        if (alias != null) {
            val recognition = database.recognitionDao().findById(accountId, alias.canonicalRecognitionId)
            return if (recognition != null) {
                RecognitionMapper.toRecord(recognition)
            } else null
        }
        val recognitionIds = mutableListOf<String>()
        // Matches the id against the upload id, the recognition's own source id, or an alias
        // source id either bare or with the notification#event# prefix; e.g. 42 also matches an
        // alias stored as notification#event#42.
        val cursor: Cursor = database.openHelper.readableDatabase.query(
            "SELECT DISTINCT r.recognitionId FROM payment_recognitions r LEFT JOIN payment_event_aliases a ON a.accountId=r.accountId AND a.recognitionId=r.recognitionId WHERE r.accountId=? AND (r.uploadEventId=? OR r.sourceEventId=? OR a.sourceEventId=? OR a.sourceEventId=?)",
            arrayOf(
                accountId,
                sourceEventId,
                sourceEventId,
                sourceEventId,
                "notification#event#$sourceEventId"
            )
        )
        cursor.use {
            while (it.moveToNext()) {
                recognitionIds.add(it.getString(0))
            }
        }
        // The query has no ORDER BY, so when several recognitions match, SQLite decides which one
        // is taken.
        val recognitionId = recognitionIds.firstOrNull() ?: return null
        val recognition = database.recognitionDao().findById(accountId, recognitionId)
        return if (recognition != null) {
            RecognitionMapper.toRecord(recognition)
        } else null
    }

    @Throws(JSONException::class)
    fun applyReconciliation(accountId: String, transactionId: String, existing: PaymentReconciliationEntity, current: JSONObject, effective: JSONObject): Boolean {
        val payload = current.getJSONObject("payload")
        val effectiveReflect = effective.getJSONObject("effective")
        // The payload's evidence_event_id gives the record whose lifecycle fields the whole group
        // must share; effective's canonical_event_id gives the record everything is tied to.
        val target = findRecognition(accountId, payload.getString("evidence_event_id")) ?: return false
        val namespace = target.referenceNamespace
        val reference = target.lifecycleReference
        val provider = target.providerReference
        val phase = target.financialPhase
        val operation = target.lifecycleOperation
        val currentRecords = findTargetRecognitions(accountId, current)
        val evidence = findRecognition(accountId, effective.getString("canonical_event_id")) ?: return false
        val alias = effective.optString("transaction_id")
        // Only results not yet bound to a transaction are applied: any transaction_id text or a
        // present non-null transaction rejects it.
        if ((alias.length > 0) || !effective.isNull("transaction")) {
            return false
        }
        val revision = payload.getLong("expected_transaction_revision")
        // Only an expected transaction revision of 0 is accepted.
        if (revision != 0L) {
            return false
        }
        val sourceIds = currentRecords.map { it.recognitionId }
        // The canonical record must be one of the payload's targets, and the target's phase must
        // be one of these three.
        if (!sourceIds.contains(evidence.recognitionId) || !listOf("AUTHORIZED", "RELEASED", "EXPIRED").contains(phase)) {
            return false
        }
        for (scope in currentRecords) {
            // All targets must agree with the target on phase, provider, reference and operation;
            // an empty target list passes this loop but has already failed the membership check
            // above.
            if (scope.financialPhase != phase || scope.providerReference != provider || scope.lifecycleReference != reference || scope.lifecycleOperation != operation) {
                return false
            }
        }
        val amount = target.amountMinor
        val expectedAmount = effectiveReflect.getLong("amount_minor")
        // Each field of the effective block must equal the target's; direction is lowercased
        // first, so effective must give it in lower case, e.g. DEBIT on the record matches debit.
        if (amount == null || amount != expectedAmount) return false
        if (target.currency != effectiveReflect.getString("currency")) return false
        val direction = target.direction.lowercase()
        if (direction != effectiveReflect.getString("direction")) return false
        if (phase != effectiveReflect.getString("financial_phase")) return false
        if (operation != effectiveReflect.getString("lifecycle_operation")) return false
        if (target.lifecycleRevision != effectiveReflect.getLong("lifecycle_revision")) return false
        if (reference != effectiveReflect.getString("lifecycle_reference")) return false
        if (provider != effectiveReflect.getString("provider_reference")) return false
        if (namespace != effectiveReflect.getString("reference_namespace")) return false
        val combined = currentRecords.plus(target)
        val targetIds = combined.map { it.recognitionId }
        // Ids of the targets and the target record, excluded from the lifecycle siblings below.
        val nullSet = targetIds.toSet()
        val allTargets = RoomPaymentRecognitionStore(database).findByLifecycleReference(accountId, reference)
        // Keeps the other recognitions with the same reference and namespace, so the evaluated
        // group describes the lifecycle after the targets collapse into one record.
        val scoped = allTargets.filter {
            it.referenceNamespace == namespace &&
                it.lifecycleReference == reference &&
                !nullSet.contains(it.recognitionId)
        }
        // The canonical record, given the target's amount and lifecycle fields and with its
        // identity review reason cleared, represents the merged targets in the group.
        val derivative = evidence.copy(
            amountMinor = target.amountMinor,
            financialPhase = target.financialPhase,
            lifecycleOperation = target.lifecycleOperation,
            lifecycleRevision = target.lifecycleRevision,
            identityReviewReason = ""
        )
        val group = scoped.plus(derivative)
        val bookings = RoomPaymentRecognitionStore(database).localBookings(accountId)
        val queue = ReconciliationRules.evaluate(ArrayList(group), bookings)
        // Rejects when the lifecycle needs more than has been captured, and below, when the rules
        // report any of these three conflicts.
        if (queue.requiredAmount > queue.capturedAmount) {
            return false
        }
        val availableIssues = queue.issues
        for (issue in availableIssues!!) {
            when {
                listOf("lifecycle_currency_conflict", "lifecycle_total_out_of_range", "lifecycle_authorization_conflict").contains(issue) -> return false
            }
        }
        // Unlinked release records; only the first per provider reference counts, so repeats of
        // one release add once, and records with a null provider share one key.
        val accepted = group.filter { self ->
            self.financialPhase == "RELEASED" && self.lifecycleOperation == "RELEASE" && self.linkedReference.isBlank()
        }
        val processed = mutableSetOf<String?>()
        val pairs = mutableListOf<PaymentRecognitionRecord>()
        for (release in accepted) {
            if (processed.add(release.providerReference)) {
                pairs.add(release)
            }
        }
        var combinedAmount = 0L
        for (release in pairs) {
            // A release without an amount rejects the whole reconciliation.
            val releaseAmount = release.amountMinor ?: return false
            // Keep the total within the range a JSON number holds exactly.
            if (releaseAmount < 0L || releaseAmount > 9007199254740991L - combinedAmount) return false
            combinedAmount += releaseAmount
        }
        // Releases may not exceed what is authorized but not yet captured, floored at 0; e.g.
        // authorized 10000 and captured 4000 allow 6000, so releases of 5000 and 2000 totalling
        // 7000 return false. A missing authorization rejects any positive release total.
        if (combinedAmount > 0L) {
            val authorized = queue.authorizedAmount
            if (authorized == null || combinedAmount > max(authorized - queue.capturedAmount, 0L)) {
                return false
            }
        }
        // Writes start only here, after every check; each distinct recognition id is written once
        // even if a target repeats or equals the target record.
        val rc = currentRecords.plus(target)
        val recordKeys = mutableSetOf<String?>()
        val recordPairs = mutableListOf<PaymentRecognitionRecord>()
        for (record in rc) {
            if (recordKeys.add(record.recognitionId)) {
                recordPairs.add(record)
            }
        }
        for (record in recordPairs) {
            val effectiveDao = database.reconciliationDao()
            // Every record gets the effective amount and the target's lifecycle fields, tied to
            // the canonical record and the given transactionId.
            val effectiveEntity = PaymentEffectiveRecognitionEntity(accountId, record.recognitionId, evidence.recognitionId, effectiveReflect.getLong("amount_minor"), target.financialPhase, target.lifecycleOperation, target.lifecycleRevision, target.lifecycleReference, target.providerReference, target.referenceNamespace, transactionId, 0)
            DatabaseCalls.perform(effectiveDao.db, false, true, DaoWriteBlock(8, effectiveDao, effectiveEntity))
            val aliasDao = database.reconciliationDao()
            // Alias from the record's source event to the canonical record; since findRecognition
            // checks aliases first, later lookups of that event resolve to the canonical record.
            val aliasEntity = PaymentReconciliationAliasEntity(accountId, record.sourceEventId, evidence.recognitionId, 0, transactionId)
            DatabaseCalls.perform(aliasDao.db, false, true, DaoWriteBlock(6, aliasDao, aliasEntity))
        }
        val reconciliationDao = database.reconciliationDao()
        // Marks the reconciliation applied, storing the effective JSON as its result and the
        // clock's time.
        val applied = existing.copy(state = "applied", reason = "", resultJson = effective.toString(), updatedAtMs = clock())
        DatabaseCalls.perform(reconciliationDao.db, false, true, DaoWriteBlock(7, reconciliationDao, applied))
        return true
    }

    // A recognition not booked yet (a bank SMS) has no upload id: it carries the event it was found for.
    fun recognitionForEvent(accountId: String, sourceEventId: String) = findRecognition(accountId, sourceEventId)
        ?.let { it.copy(uploadEventId = it.uploadEventId.ifBlank { sourceEventId }) }

    /**
     * Shorthand for findTargetRecognitions with the same inputs and result.
     */
    fun targetRecords(accountId: String, event: JSONObject) = findTargetRecognitions(accountId, event)

    companion object {
        // Whole-string match of 8 to 80 characters drawn from letters, digits, dot, underscore,
        // colon and hyphen.
        private val ID_PATTERN: Pattern = Pattern.compile("^[A-Za-z0-9._:-]{8,80}$")
    }
}
