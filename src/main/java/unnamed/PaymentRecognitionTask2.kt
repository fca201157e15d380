/*
 * Turns one incoming payment event into a recognition outcome, acting as a no-argument function
 * that works through the coordinator's store, clock and settings. It first rejects blank
 * identifiers and source-scope clashes, picks the currency to parse with, and parses the text,
 * sometimes twice. Records that share the provider reference are then checked for money, instance
 * and lifecycle conflicts, and each conflict sets a review reason. If an equivalent record exists,
 * it is repaired, completed or confirmed in place and reported as a duplicate; otherwise a new
 * record is created with an automatic operation, an enrichment ticket or an operation held for
 * review, then booked and reconciled.
 */
package unnamed

import java.util.Locale
import java.util.UUID
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator
import uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator.Outcome
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.payment.PaymentSourceType
import uk.ralnetec.app.task21.payment.PaymentTicketPackageSignal

/**
 * All inputs for one event are fixed at construction, while the store, clock and thresholds are
 * read from the coordinator on each invoke.
 */
class PaymentRecognitionTask2(private val coordinator: PaymentRecognitionCoordinator,
                              private val tenantId: String,
                              private val sourceChannel: String,
                              private val sourceType: PaymentSourceType,
                              private val sourceEventKey: String,
                              private val payerName: String,
                              private val payeeName: String,
                              private val memo: String,
                              private val counterparty: String,
                              private val operatorNote: String,
                              private val aliasKey: String,
                              private val occurredAtMillis: Long,
                              private val accountScopeId: Int?,
                              private val fallbackReference: String
) : () -> Outcome {

    override fun invoke(): Outcome {
        val reviewThreshold = coordinator.reviewThreshold
        val clock = coordinator.clock
        val store = coordinator.store
        // Only a non-blank tenant, channel and event key go on; any blank one falls through to the
        // invalid_input outcome at the end.
        if (tenantId.isNotBlank() && sourceChannel.isNotBlank() && sourceEventKey.isNotBlank()) {
            val sameEvent = store.findRecognitionByKey(tenantId, sourceEventKey)
            // A stored record under the same key conflicts when it came from this channel but a
            // different account scope, or when it has this event id but another channel or a
            // source type that differs ignoring case. For example, the same channel with scope 7
            // stored against 8 returns the stored id with source_scope_conflict.
            if (sameEvent != null && ((sameEvent.sourcePackage == sourceChannel && sameEvent.sourceUid != accountScopeId) || (sameEvent.sourceEventId == sourceEventKey && (sameEvent.sourcePackage != sourceChannel || !sameEvent.sourceType.equals(sourceType.name, true))))) {
                return Outcome(sameEvent.recognitionId, null, reason = "source_scope_conflict")
            }
            // Only a record for this very event can lend its currency. Its evidence key is the
            // upload id, else the event id without the notification#event# prefix, else
            // pay-verify: plus the record id. The booking found under that key must have the
            // record's currency, be a known currency and use that currency's standard digit count.
            val sourceAccountCurrency = sameEvent?.takeIf { it.sourceEventId == sourceEventKey }?.let { candidate ->
                val evidenceUpload = candidate.uploadEventId.ifBlank {
                    if (candidate.sourceEventId.startsWith("notification#event#")) {
                        candidate.sourceEventId.removePrefix("notification#event#")
                    } else {
                        "pay-verify:" + candidate.recognitionId
                    }
                }
                store.findBookingByKey(tenantId, evidenceUpload)
                    ?.takeIf { booking -> booking.currency == candidate.currency && CurrencyAmounts.currencyDigits.containsKey(booking.currency) }
                    ?.takeIf { booking -> booking.currencyDigits == CurrencyAmounts.digitsFor(booking.currency) }
                    ?.currency
            }
            // A currency already decided from the account default wins over the booked one.
            val sourceAccountDecision = sameEvent
                ?.takeIf { it.currencyDecisionSource == "account_default" }
                ?.currency
            // The order of priority is a currency already decided from the account default, then
            // the booked one, then the coordinator's mapping for the tenant.
            val effectiveAccountCurrency = sourceAccountDecision
                ?: sourceAccountCurrency
                ?: coordinator.amountMapper(tenantId)
            val config = coordinator
            val effectiveReviewThreshold = config.reviewThreshold
            val parsed = PaymentParsing.parsePayment(sourceChannel, sourceType, payerName, payeeName, memo, counterparty, occurredAtMillis, effectiveAccountCurrency, effectiveReviewThreshold)
            val reference = parsed.providerReference
            // A blank or missing parser reason falls back to fallbackReference; later conflict
            // checks overwrite this variable, and later branches test whether it is blank.
            var parserReviewReason = parsed.reviewReason.takeUnless { it.isNullOrBlank() } ?: fallbackReference
            // Reconciliations are listed only for a non-blank reference; otherwise the list is
            // empty and both reference checks below find nothing.
            val reconciliations = reference?.takeIf { it.isNotBlank() }?.let { store.listReconciliations(tenantId, it) }.orEmpty()
            // An entry with no namespace from a bank channel, recorded from sms, bank or
            // notification by a different channel, leaves the reference scope unknown, so the
            // payment is flagged for review.
            if (reconciliations.any { existing ->
                    val existingNamespace = existing.referenceNamespace
                    val existingSource = existing.sourcePackage
                    existingNamespace.isBlank() && existing.paymentChannel in setOf("bank", "bank_card", "bank_sms")
                            && existingSource in setOf("sms", "bank", "notification") && existingSource != sourceChannel
                }) {
                parserReviewReason = "legacy_reference_scope_unknown"
            }
            // A same-reference entry must match the reference, the namespace (a blank stored
            // namespace is normalised from its package and channel), the normalised phase and the
            // direction name.
            val sameReference = reference?.takeIf { it.isNotBlank() }?.let { providerReference ->
                reconciliations.filter {
                    it.providerReference == providerReference &&
                            it.referenceNamespace.ifBlank { PaymentTextParser2.normalizeSourceName(it.sourcePackage, it.paymentChannel) } == parsed.referenceNamespace &&
                            PaymentTextParser2.normalizeStatus(it.financialPhase) == PaymentTextParser2.normalizeStatus(parsed.financialPhase) &&
                            it.direction == parsed.direction?.name
                }
            }.orEmpty()
            // Only the first same-reference entry is considered, and only when its currency came
            // from the account default and it is from another channel or from this account scope.
            val auto = sameReference
                .firstOrNull()
                ?.takeIf { it.currencyDecisionSource == "account_default" && (it.sourcePackage != sourceChannel || it.sourceUid == accountScopeId) }
            // A second parse with the borrowed currency happens only for a new event whose
            // currency needed review.
            val repairedParsed = if (parsed.currencyReviewRequired && sameEvent == null && auto != null) {
                // Records whether the reason is still the parser's own and was not replaced by the
                // legacy scope flag; only then does the reparsed reason replace it.
                val wasParserReviewReason = parserReviewReason == (parsed.reviewReason.ifBlank { fallbackReference })
                PaymentParsing.parsePayment(sourceChannel, sourceType, payerName, payeeName, memo, counterparty, occurredAtMillis, auto.currency, coordinator.reviewThreshold).also {
                    if (wasParserReviewReason) parserReviewReason = it.reviewReason.ifBlank { fallbackReference }
                }
            } else {
                parsed
            }
            val effectiveRoles = repairedParsed.currencyRolesJson
            val status = repairedParsed.status
            val financialPhase = repairedParsed.financialPhase
            val providerReference = repairedParsed.providerReference
            val direction = repairedParsed.direction
            val amount = repairedParsed.amountMinor
            val currency = repairedParsed.currency
            // With a review threshold of at least 2, a parsed amount in a known currency records
            // that currency and its digit count against this event.
            if (reviewThreshold >= 2 && amount != null && CurrencyAmounts.currencyDigits.containsKey(currency)) config.recordEventCurrency(
                tenantId,
                sourceEventKey,
                currency!!,
                CurrencyAmounts.digitsFor(currency)
            )
            if (effectiveRoles.isNotBlank()) config.recordCurrencyRoles(tenantId, sourceEventKey, effectiveRoles, occurredAtMillis)
            // Prefer references whose evidence is booked or backed by a confirmed operation.
            val validSamePhase = sameReference.filter { existing ->
                val recognitionId = existing.recognitionId
                val existingUpload = existing.uploadEventId.ifBlank {
                    if (existing.sourceEventId.startsWith("notification#event#")) {
                        existing.sourceEventId.removePrefix("notification#event#")
                    } else {
                        "pay-verify:" + recognitionId
                    }
                }
                // A reference counts as backed when its evidence is booked, or when its operation
                // is confirmed and has a ledger entry; if none qualifies, ifEmpty falls back to
                // every same-reference entry.
                if (store.findBookingByKey(tenantId, existingUpload) == null) {
                    val operation = store.findOperation(tenantId, recognitionId)
                    operation != null && operation.status == "confirmed" && operation.ledgerEntryId.isNotBlank()
                } else {
                    true
                }
            }.ifEmpty { sameReference }
            // A match needs the same amount and currency, and it must come from either another
            // channel or this account scope.
            val phaseMatches = validSamePhase.filter { existing ->
                existing.amountMinor == amount && existing.currency == currency &&
                        (existing.sourcePackage != sourceChannel || existing.sourceUid == accountScopeId)
            }
            // Anything other than exactly one match that is also the only candidate is a conflict.
            // Two candidates with one match, or one candidate with no match, both set the reason.
            if (validSamePhase.isNotEmpty() && (phaseMatches.size != 1 || phaseMatches.size != validSamePhase.size)) {
                parserReviewReason = "reference_money_or_instance_conflict"
            }
            // The store is read again by this event key, and a record found here becomes the
            // equivalent outcome ahead of any reference match.
            val existingForThisEvent = store.findRecognitionByKey(tenantId, sourceEventKey)
            val equivalent = phaseMatches.firstOrNull()
            // A reference match that differs from the record already held under this key is an
            // alias conflict.
            if (existingForThisEvent != null && equivalent != null && equivalent.recognitionId != existingForThisEvent.recognitionId) parserReviewReason = "reference_alias_conflict"
            // Correction revisions always need reconciliation.
            if (repairedParsed.lifecycleRevision > 1) parserReviewReason = "lifecycle_revision_requires_reconciliation"
            // A reference match is reused only when none of the three conflict reasons was set;
            // the record under this key is reused whatever the reason.
            val equivalentOutcome = existingForThisEvent
                ?: equivalent?.takeIf { parserReviewReason !in listOf("reference_money_or_instance_conflict", "reference_alias_conflict", "lifecycle_revision_requires_reconciliation") }
            if (equivalentOutcome != null) {
                val existingDirection = equivalentOutcome.direction
                val existingCurrency = equivalentOutcome.currency
                val existingAmount = equivalentOutcome.amountMinor
                val existingReference = equivalentOutcome.providerReference
                val recognitionId = equivalentOutcome.recognitionId
                val existingIdentityReview = equivalentOutcome.identityReviewReason
                // A completion-unproven reason is not written back when the existing record has no
                // review reason and is already confirmed or in an authorised, released or expired
                // phase.
                val completionRepair =
                    parserReviewReason == "lifecycle_completion_unproven" &&
                            existingIdentityReview.isBlank() &&
                            (equivalentOutcome.completionConfirmed || equivalentOutcome.financialPhase in setOf("AUTHORIZED", "RELEASED", "EXPIRED"))
                if (parserReviewReason.isNotBlank() && existingIdentityReview != parserReviewReason && !completionRepair) {
                    store.saveRecognition(equivalentOutcome.copy(identityReviewReason = parserReviewReason))
                }
                // Cleanup is keyed by the event key and, when present, by the alias key, each
                // paired with the reused record id.
                store.deleteByIds(tenantId, sourceEventKey, recognitionId)
                if (aliasKey.isNotBlank()) store.deleteByIds(tenantId, aliasKey, recognitionId)
                // A phase mismatch after normalisation stops here, after the review reason and the
                // cleanup above have already been applied.
                if (PaymentTextParser2.normalizeStatus(equivalentOutcome.financialPhase) != PaymentTextParser2.normalizeStatus(financialPhase)) return Outcome(equivalentOutcome.recognitionId, null, reason = "operation_phase_conflict")
                // Evidence is repaired only when the stored record lacks a reference that the new
                // parse supplies, amount, currency, direction and scope all agree, and there is no
                // review reason.
                val evidenceRepair = existingReference.isBlank() && !providerReference.isNullOrBlank() && existingAmount == amount &&
                        existingCurrency == currency && existingDirection == direction?.name &&
                        parserReviewReason.isBlank() && equivalentOutcome.sourceUid == accountScopeId
                if (evidenceRepair) {
                    store.saveRecognition(
                        equivalentOutcome.copy(
                            providerReference = repairedParsed.providerReference,
                            referenceNamespace = repairedParsed.referenceNamespace,
                            currencyEvidence = repairedParsed.currencyEvidence
                        )
                    )
                }
                var resolved = false
                // Completion or confirmation is tried only for a record that is unconfirmed or
                // under review, is not ignored or finance-corrected, and comes from the same
                // channel, account scope and source type.
                if ((!equivalentOutcome.completionConfirmed || existingIdentityReview.isNotBlank()) &&
                    equivalentOutcome.state !in setOf("IGNORED", "DUPLICATE_IGNORED", "FINANCE_CORRECTED") &&
                    equivalentOutcome.sourcePackage == sourceChannel &&
                    equivalentOutcome.sourceUid == accountScopeId &&
                    equivalentOutcome.sourceType == sourceType.name
                ) {
                    val operation = store.findOperation(tenantId, recognitionId)
                    // Nulls and blanks are lenient. A stored null amount skips the amount and
                    // currency checks, a direction outside income, expense and refund skips the
                    // direction check, and a blank reference on either side skips the reference
                    // check. For example, stored 1200 CNY against a parsed 1200 with a null
                    // currency passes.
                    val completionCompatible =
                        (existingAmount == null || existingAmount == amount) &&
                                (existingAmount == null || currency == null || existingCurrency == currency) &&
                                (existingDirection !in setOf("INCOME", "EXPENSE", "REFUND") ||
                                        existingDirection == direction?.name) &&
                                (existingReference.isBlank() ||
                                        providerReference.isNullOrBlank() ||
                                        existingReference == providerReference)

                    // Repeated evidence is normally ignored; it may only complete a
                    // pending record when source, amount, currency, direction and
                    // reference all still match.
                    if (existingIdentityReview == "lifecycle_completion_unproven" &&
                        parserReviewReason.isBlank() &&
                        completionCompatible &&
                        financialPhase in setOf("AUTHORIZED", "RELEASED", "EXPIRED") &&
                        operation?.status != "rejected" && (operation == null || !operation.isFrozen())
                    ) {
                        // Moves the record to pending confirmation and clears its review reason,
                        // taking the new phase and lifecycle fields; the upload id comes from the
                        // coordinator using the alias key.
                        store.saveRecognition(
                            equivalentOutcome.copy(
                                state = "FINANCE_PENDING_CONFIRMATION",
                                uploadEventId = coordinator.resolveCompletionReason(equivalentOutcome, aliasKey),
                                updatedAtMs = clock(),
                                identityReviewReason = "",
                                financialPhase = repairedParsed.financialPhase,
                                lifecycleOperation = repairedParsed.lifecycleOperation,
                                lifecycleRevision = repairedParsed.lifecycleRevision
                            )
                        )
                        resolved = true
                    }
                    // A confirmed, non-pending payment rewrites the record with the new money,
                    // direction and reference and marks completion as confirmed; a null currency
                    // keeps the stored one. This block and the one above can both run on the same
                    // call.
                    if (status == PaymentClassification.CONFIRMED_PAYMENT &&
                        completionCompatible &&
                        parserReviewReason.isBlank() &&
                        !PaymentMessageParser.isPendingTransaction(PaymentMessageParser.mergeTexts(payerName, payeeName, memo, counterparty)) &&
                        operation?.status != "rejected" && (operation == null || !operation.isFrozen())
                    ) {
                        store.saveRecognition(
                            equivalentOutcome.copy(
                                uploadEventId = coordinator.resolveCompletionReason(equivalentOutcome, aliasKey),
                                amountMinor = repairedParsed.amountMinor,
                                currency = currency ?: existingCurrency,
                                direction = direction?.name ?: "",
                                providerReference = providerReference ?: "",
                                updatedAtMs = clock(),
                                completionConfirmed = true,
                                identityReviewReason = "",
                                financialPhase = repairedParsed.financialPhase,
                                lifecycleReference = repairedParsed.lifecycleReference,
                                referenceNamespace = repairedParsed.referenceNamespace,
                                currencyEvidence = repairedParsed.currencyEvidence,
                                lifecycleOperation = repairedParsed.lifecycleOperation,
                                lifecycleRevision = repairedParsed.lifecycleRevision
                            )
                        )
                        // A linked operation receives the same amount and direction, so it stays
                        // in step with the record.
                        if (operation != null) {
                            store.saveOperation(operation.copy(amountMinor = repairedParsed.amountMinor, direction = direction?.name ?: "", updatedAtMillis = clock()))
                        }
                        resolved = true
                    }
                }
                // Booking, currency review and lifecycle reconciliation run for every duplicate,
                // whether it was resolved or not.
                val local = coordinator.createLocalBooking(tenantId, equivalentOutcome.recognitionId, businessClearanceGranted = reviewThreshold >= 2)
                coordinator.notifyCurrencyReview(tenantId, recognitionId)
                coordinator.reconcileLifecycle(tenantId, repairedParsed)
                // Only a resolved duplicate reports a status: recorded when a booking was created,
                // else the stored state read back and parsed as a status name.
                val resolvedStatus = if (resolved) {
                    if (local == null) {
                        store.recognition(tenantId, equivalentOutcome.recognitionId)?.state?.let { PaymentStatus2.valueOf(it) }
                    } else {
                        PaymentStatus2.FINANCE_RECORDED
                    }
                } else {
                    null
                }
                return Outcome(equivalentOutcome.recognitionId, resolvedStatus, reason = "duplicate_source_event")
            }
            // Non-payments are dropped only after the duplicate handling, so a known event still
            // returns its existing record.
            if (status == PaymentClassification.NOT_PAYMENT || status == PaymentClassification.PARSE_ERROR) {
                return Outcome("", null, reason = "not_a_payment")
            }

            val id = "rec-${UUID.randomUUID()}"
            val hasAmount = amount != null
            // Auto-confirmation needs a confirmed classification, and the merged payer, payee,
            // memo and counterparty text must not read as pending.
            val autoConfirm = status == PaymentClassification.CONFIRMED_PAYMENT &&
                    !PaymentMessageParser.isPendingTransaction(PaymentMessageParser.mergeTexts(payerName, payeeName, memo, counterparty))
            val initialStatus = if (hasAmount) {
                PaymentStatus2.PUSH_RECEIVED
            } else {
                PaymentStatus2.PAYMENT_DETAILS_INCOMPLETE
            }
            // The amount display is empty when there is no amount; a null currency is formatted as
            // an empty string.
            val amountText = amount?.let { CurrencyAmounts.formatAmount(currency ?: "", it) }.orEmpty()
            // The direction label is passed as the merchant name, and UNKNOWN gives an empty
            // label.
            val directionText = direction?.let {
                when (it) {
                    FinanceDirection.INCOME -> "收入"
                    FinanceDirection.EXPENSE -> "支出"
                    FinanceDirection.REFUND -> "退款"
                    FinanceDirection.UNKNOWN -> ""
                }
            }.orEmpty()
            val transition = coordinator.stateMachine.transition(
                current = null,
                target = initialStatus,
                sourceKey = id,
                sourceAppName = operatorNote,
                displayAmount = amountText,
                merchantName = directionText,
                actionTarget = sourceChannel
            )
            // The initial transition is cast to NotificationPair, and its record is kept so the
            // enrichment transition can continue from it.
            var notificationRecord = (transition as NotificationPair).record
            var notificationCreated = coordinator.notifyStateChange(transition)
            // These hold what the branches below produce; a blank id means that nothing of that
            // kind was created.
            var finalState = initialStatus
            var operationId = ""
            var ticketId = ""
            // A bank SMS has no app page for a ticket to wait for: one that doesn't confirm its completion waits for confirmation.
            if (sourceType == PaymentSourceType.SMS && !autoConfirm) parserReviewReason = parserReviewReason.ifBlank { "lifecycle_completion_unproven" }
            // Only a payment with no review reason and no financial phase can get an automatic
            // operation or a ticket; any other payment gets an operation held for review.
            if (parserReviewReason.isBlank() && financialPhase.isBlank()) {
                val directionName = direction?.name ?: ""
                fun eligibleOrdinaryExpense(): Boolean {
                    val boundedAmount = amount ?: return false
                    // The amount must be from 1 to 10,000,000,000,000 minor units and
                    // auto-confirmed; for example, 0 or a pending payment goes to the ticket
                    // branch.
                    if (!autoConfirm || boundedAmount !in 1L..10_000_000_000_000L) return false
                    if (directionName.uppercase(Locale.ROOT) !in setOf("INCOME", "EXPENSE", "REFUND")) return false
                    return true
                }

                if (eligibleOrdinaryExpense()) {
                    val operation = coordinator.newCandidate(tenantId, id, repairedParsed, occurredAtMillis)
                    store.saveOperation(operation)
                    operationId = operation.id
                    ticketId = ""
                } else {
                    // Without an automatic operation the payment waits for enrichment through a ticket.
                    val ticket = coordinator.ticketEngine.createTicket(
                        tenantId, id, sourceChannel, sourceEventKey,
                        repairedParsed.paymentChannel, repairedParsed.amountMinor, repairedParsed.missingFields
                    )
                    store.saveTicket(ticket)
                    PaymentTicketPackageSignal.publish(sourceChannel)
                    ticketId = ticket.ticketId
                    val next = coordinator.stateMachine.transition(
                        current = notificationRecord,
                        target = PaymentStatus2.WAITING_FOR_ENRICHMENT,
                        sourceKey = id,
                        sourceAppName = operatorNote,
                        displayAmount = amountText,
                        actionTarget = sourceChannel
                    )
                    if (next is NotificationPair) {
                        notificationRecord = next.record
                        // The notify call sits on the left of the OR, so it always runs, and a
                        // created flag from either transition is kept.
                        notificationCreated = coordinator.notifyStateChange(next) || notificationCreated
                        // When the transition is not a NotificationPair, the final state stays at
                        // the initial status.
                        finalState = notificationRecord.status
                    }
                    operationId = ""
                }
            } else {
                val operation = coordinator.newCandidate(tenantId, id, repairedParsed, occurredAtMillis)
                // With no review reason, the phase names the review; for example, AUTHORIZED gives
                // financial_phase_authorized.
                val operationReason = if (parserReviewReason.isBlank()) "financial_phase_${financialPhase.lowercase(Locale.ROOT)}" else parserReviewReason
                val reviewReadyOperation = operation.copy(reviewReason = operationReason)
                store.saveOperation(reviewReadyOperation)
                operationId = reviewReadyOperation.id
                finalState = PaymentStatus2.FINANCE_PENDING_CONFIRMATION
                ticketId = ""
            }

            // A missing currency is stored as XXX when the threshold is at least 2, else as CNY.
            val displayCurrency = currency ?: if (reviewThreshold >= 2) "XXX" else "CNY"
            // The constructor is positional, so the argument order must match
            // PaymentRecognitionRecord; the clock is read twice here.
            store.saveRecognition(
                PaymentRecognitionRecord(
                    id, tenantId, finalState.name,
                    notificationRecord.notificationId,
                    sourceChannel, sourceType.name, sourceEventKey,
                    aliasKey, repairedParsed.paymentChannel,
                    repairedParsed.amountMinor, displayCurrency, direction?.name ?: "",
                    repairedParsed.merchant ?: "", providerReference ?: "",
                    clock(), clock(),
                    autoConfirm, accountScopeId,
                    parserReviewReason,
                    repairedParsed.financialPhase,
                    repairedParsed.lifecycleReference,
                    repairedParsed.referenceNamespace,
                    repairedParsed.currencyEvidence,
                    repairedParsed.currencyReviewRequired,
                    repairedParsed.currencyDecisionSource,
                    false,
                    repairedParsed.lifecycleOperation,
                    repairedParsed.lifecycleRevision
                )
            )
            // The saved record is read back, and the non-null assertion throws if the store did
            // not keep it; lifecycle validation then runs on the stored form.
            val committed = store.recognition(tenantId, id)!!
            val committedReviewReason = coordinator.validateLifecycle(committed)
            // A validation reason is added only when the record has no review reason yet, so an
            // earlier reason is kept.
            if (committedReviewReason.isNotBlank() && committed.identityReviewReason.isBlank()) {
                store.saveRecognition(committed.copy(identityReviewReason = committedReviewReason))
            }
            // Recorded is reported only when a booking is created; otherwise the state reached
            // above is reported.
            val reportedState = if (coordinator.createLocalBooking(tenantId, id, businessClearanceGranted = reviewThreshold >= 2) != null) {
                PaymentStatus2.FINANCE_RECORDED
            } else {
                finalState
            }
            coordinator.notifyCurrencyReview(tenantId, id)
            coordinator.reconcileLifecycle(tenantId, repairedParsed)
            return Outcome(
                id,
                reportedState,
                ticketId,
                operationId,
                notificationCreated
            )
        }
        // Reached only when the tenant, channel or event key is blank.
        return Outcome(recordId = "", status = null, reason = "invalid_input")
    }
}
