/*
 * Carries out one user action on a stored payment recognition: booking it into the finance ledger,
 * ignoring it locally and on the server, or passing it to the coordinator's completion call.
 * invokeSuspend takes the coordinator and account id from the view model and picks the path by
 * caseIndex. The confirm path runs a fixed chain of guards on the stored record and candidate,
 * publishes the candidate, builds an ingest payload, and saves it either as a local currency
 * confirmation or as a remote intent. It then reads the capture summary and queue to choose the
 * reported sync state. The ignore path resolves one server event id, finds and dismisses its
 * pending hint or candidate, and only then updates the local record and capture.
 */
package unnamed

import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentCoordinator
import uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator
import uk.ralnetec.app.task21.store.NotificationDatabase

/**
 * Runs one recognition action: confirm (case 0), ignore (case 1) or completion (any other case).
 */
class RecognitionSuspendAction(
    private val caseIndex: Int,
    private val recognitionContext: ReconciliationViewModel,
    private val recognitionRequest: PaymentRecord
) {

    /**
     * The return type differs by case: case 0 gives a BookResult, case 1 an IgnoreResult, and any
     * other index gives whatever recognitionCompletion returns, so callers must check the runtime
     * type.
     */
    suspend fun invokeSuspend(): Any? {
        val coordinator = recognitionContext.coordinator
        val accountId = this.recognitionContext.accountId
        return when (caseIndex) {
            0 -> {
                confirm(coordinator, accountId)
            }
            1 -> {
                ignore(
                    coordinator,
                    accountId
                )
            }
            else -> {
                coordinator.recognitionCompletion(recognitionRequest.recognitionId)
            }
        }
    }

    /**
     * Guards run in this order: the record exists, is settled, has no unresolved review reason, is
     * not JPY with non-zero cached digits and no manual amount, is not server-sourced, has a
     * candidate, and passes OCR review. The first failing guard returns false, and nothing is
     * written before the publish step.
     */
    private fun confirm(coordinator: PaymentCoordinator, accountId: String): BookResult {
        val context = coordinator.context
        val hook = coordinator.recognitionHook
        val store = coordinator.store
        val record = store.recognition(accountId, recognitionRequest.recognitionId)
            ?: return BookResult(false, "找不到这笔交易记录")

        // Pre-authorised or not yet cleared records never reach the ledger.
        if (!FinancialPhases.isSettled(record.financialPhase)) {
            return BookResult(false, "预授权或未完成清算不能记入正式支出")
        }

        // This first load only checks for a manual amount. A null candidate makes manuallyResolved
        // false; the missing-candidate message comes from the second load.
        val initialCandidate = store.loadCandidate(accountId, recognitionRequest.recognitionId)
        // A manual amount settles a currency review once the currency's digits are known.
        val manuallyResolved = initialCandidate?.manualAmount != null &&
            CurrencyAmounts.currencyDigits.containsKey(hook.currencyOf(record)) &&
            record.identityReviewReason in listOf("currency_review_required",
                "currency_symbol_ambiguous", "currency_amount_unproven")
        // Reasons starting with identity_unproven_ pass. For example, reason
        // currency_symbol_ambiguous with a manual amount of 1200 and known currency digits passes,
        // but the same reason with no manual amount returns here.
        if (record.identityReviewReason.isNotBlank() &&
            !record.identityReviewReason.startsWith("identity_unproven_") &&
            !manuallyResolved
        ) {
            return BookResult(false, "币种或清算关联证据仍需核实，已保留原始候选")
        }
        // Cached digits for this source event decide this check. For example, JPY with 2 cached
        // digits and no manual amount is refused, while 0 cached digits passes.
        if (hook.currencyOf(record) == "JPY" &&
            CurrencyCache.getCurrencyDigits(
                context,
                accountId,
                record.sourceEventId,
                record.currency
            ) != 0 &&
            initialCandidate?.manualAmount == null
        ) {
            return BookResult(false, "旧日元单位待核实，请重新填写原币金额")
        }

        // Server-sourced records are refused so the same transaction is not booked twice.
        if (RecognitionRules.sourceOf(record) == RecognitionSource.SERVER) {
            return BookResult(false, "这笔交易请在财务页确认，Aeris 不会重复记账")
        }

        val candidate = store.loadCandidate(accountId, recognitionRequest.recognitionId)
            ?: return BookResult(false, "这笔交易还没有可确认的金额")

        if (RecognitionRules.ocrNeedsReview(candidate)) {
            return BookResult(false, "OCR 金额尚未经人工核对，请先打开编辑器确认实际金额")
        }

        // Only records that already carry an upload id consult the ledger snapshot. A snapshot
        // error counts as null and skips the check. The check blocks when the snapshot changed and
        // this id's state is anything but pending, including a missing entry.
        if (record.uploadEventId.isNotBlank()) {
            val snapshot = try {
                coordinator.ledger.snapshot()
            } catch (e: Throwable) {
                null
            }
            if (snapshot != null &&
                snapshot.changed &&
                snapshot.states[record.uploadEventId] != "pending"
            ) {
                return BookResult(
                    false,
                    "云端待处理状态已变化，已保留本机记录；请先核对，不能重复记账"
                )
            }
        }

        // A thrown error and a null result both end in the same retry message.
        val publishedRequest = try {
            PaymentRecognitionCoordinator.confirmRecognition(
                hook.recognitionCoordinator(),
                accountId,
                candidate.candidateId
            )
        } catch (e: Throwable) { null } ?: return BookResult(false, "确认失败，请重试")
        // publishedCurrency holds the request's direction string. It is checked for blank or
        // UNKNOWN and then parsed as a FinanceDirection.
        val publishedCurrency = publishedRequest.direction
        val publishedAmount = publishedRequest.amountMinor
        // Reloading after publishing picks up the reviewed candidate for the later link-back, and
        // falls back to the pre-publish candidate.
        val reviewedCandidate = store.loadCandidate(accountId, recognitionRequest.recognitionId) ?: candidate

        if (publishedAmount <= 0) return BookResult(false, "请先填写金额")

        if (publishedCurrency.isBlank() || publishedCurrency == "UNKNOWN") {
            return BookResult(false, "请先选择收入或支出")
        }

        // syncId serves as event id, hash input and queue key. Preferring the upload id keeps the
        // key the same when an already uploaded record is confirmed again.
        val syncId = if (record.uploadEventId.isNotBlank())
            record.uploadEventId
        else
            RecognitionRules.sourceName(record)
        // Any direction name that FinanceDirection does not define is booked as EXPENSE.
        val direction = try {
            FinanceDirection.valueOf(publishedCurrency)
        } catch (e: Throwable) {
            FinanceDirection.EXPENSE
        }
        // Hashes package, syncId, direction, amount and source id. If hashing throws, syncId
        // itself becomes the hash.
        val eventHash = try {
            Sha256Hasher.hashFiveFields(
                record.sourcePackage, syncId, publishedCurrency,
                publishedAmount.toString(), publishedRequest.sourceId
            )
        } catch (e: Throwable) {
            syncId
        }
        // The hook's currency can differ from record.currency, and that difference is one trigger
        // for the local confirmation path below.
        val bookedCurrency = hook.currencyOf(record)
        // Only a REFUND direction produces a REFUND entry. amountExponent is null when the booked
        // currency is not in currencyDigits.
        val payload = IngestPayload(
            eventId = syncId,
            eventHash = eventHash,
            sourcePackage = record.sourcePackage,
            entryKind = if (direction == FinanceDirection.REFUND)
                EntryKind.REFUND
            else
                EntryKind.TRANSACTION,
            verification = "verified-on-device",
            parseSource = ParseSource.PARSED,
            direction = direction,
            amountMinor = publishedRequest.amountMinor,
            currency = bookedCurrency,
            merchant = record.merchant,
            paymentChannel = publishedRequest.sourceId,
            paymentMethod = publishedRequest.sourceId,
            confidence = 950,
            receivedAtEpoch = publishedRequest.occurredAtMs,
            occurredAtEpoch = publishedRequest.occurredAtMs,
            providerReference = record.providerReference,
            financialPhase = record.financialPhase,
            lifecycleKey = record.lifecycleReference,
            referenceNamespace = record.referenceNamespace,
            currencyEvidence = record.currencyEvidence,
            lifecycleOperation = record.lifecycleOperation,
            lifecycleRevision = record.lifecycleRevision,
            amountExponent = CurrencyAmounts.currencyDigits[hook.currencyOf(record)]
        )
        // A changed, reviewed or uncertain JPY currency goes through the local confirmation path.
        val needsDecimalConfirm = bookedCurrency != record.currency ||
            record.identityReviewReason in listOf("currency_review_required",
                "currency_symbol_ambiguous", "currency_amount_unproven") ||
            (record.currency == "JPY" && CurrencyCache.getCurrencyDigits(
                context,
                accountId,
                record.sourceEventId,
                record.currency
            ) != 0)
        // The prefix keeps a currency-confirmation entry apart from a plain entry for the same
        // syncId. baseKey is later matched against the summary's record, operation and queue ids.
        val baseKey = if (needsDecimalConfirm)
            "currency-confirm:${syncId}"
        else
            syncId
        // The local path stores the confirmed amount and direction for a later currency check. The
        // remote path serialises the payload with the current owner id, which is empty when there
        // is no session. A throw counts as not saved.
        val savedForUpload = try {
            if (needsDecimalConfirm) {
                coordinator.notificationCapture.recordLocal(
                    accountId = accountId,
                    stableKey = baseKey,
                    candidateSourceId = syncId,
                    originalCurrency = bookedCurrency,
                    confirmedAmount = publishedAmount,
                    confirmedDirection = publishedCurrency,
                    paymentChannel = publishedRequest.sourceId,
                    occurredAtMs = publishedRequest.occurredAtMs
                )
            } else {
                val session = coordinator.accountProvider.currentAccount()
                coordinator.notificationCapture.recordRemote(
                    sourceId = syncId,
                    intentJson = IngestIntents.buildIngestJson(
                        session?.ownerId.orEmpty(), syncId, payload
                    )
                )
            }
        } catch (e: Throwable) {
            false
        }
        if (!savedForUpload) {
            return BookResult(false, "记账请求保存失败，请重试")
        }
        // Stamping syncId as uploadEventId means a later confirm reuses the same key and goes
        // through the snapshot check. This only happens when the id was blank.
        if (record.uploadEventId.isBlank()) {
            try {
                store.saveRecognition(
                    record.copy(uploadEventId = syncId, createdAtMs = System.currentTimeMillis())
                )
            } catch (e: Throwable) {
                // The booking is already saved; a failed record update does not change the result.
            }
        }

        // A failed summary read becomes null. The confirmed and rejected checks are then skipped,
        // and the failed flag reads as false.
        val summary = try {
            coordinator.notificationCapture.accountSummary()
        } catch (e: Throwable) { null }

        // The record counts as booked only when a pending record with baseKey already carries a
        // transaction id. That path logs, links the candidate, and reports SYNCED.
        val confirmed = summary?.pendingRecords?.firstOrNull { it.id == baseKey }
        if (confirmed != null && confirmed.transactionId.isNotBlank()) {
            ReconciliationContext(context, accountId).log(
                "confirmed", confirmed.transactionId, setOf(syncId)
            )

            try {
                hook.recognitionCoordinator().confirm(accountId, reviewedCandidate.candidateId, confirmed.transactionId)
            } catch (e: Throwable) {
                // The transaction is already booked; linking it back is best effort.
            }
            return BookResult(true, "已记录到财务", confirmed.transactionId, SyncState.SYNCED)
        }

        // A pending operation with baseKey means the server refused the booking, and its reason is
        // shown.
        summary?.pendingOperations?.firstOrNull { it.id == baseKey }?.let {
            return BookResult(false, "云端拒绝这笔记账（${it.reason}），已保留在本机，请联系管理员处理")
        }

        // The queue lookup uses the capture's own current account, not accountId. Any lookup
        // failure gives an empty set.
        val account = coordinator.notificationCapture.accountSupplier()
        val queuedIds: Set<String> = if (account != null) {
            try {
                coordinator.notificationCapture.storeFor(account.accountId).items().map { it.id }.toSet()
            } catch (e: Throwable) {
                emptySet()
            }
        } else {
            emptySet()
        }
        val queued = baseKey in queuedIds

        // Both branches report success. A queued key reports SYNC_FAILED when the summary's failed
        // flag is set, and PENDING_SYNC otherwise.
        return if (queued) {
            BookResult(
                true,
                "已保存在本机，等待同步到云端账本",
                "",
                if (summary?.failed == true) SyncState.SYNC_FAILED else SyncState.PENDING_SYNC
            )
        } else {
            BookResult(
                true,
                "已提交到财务账本",
                "",
                SyncState.PENDING_SYNC
            )
        }
    }

    /**
     * The server dismissal must succeed before anything local changes. Only then are the log,
     * candidate removal, IGNORED state, capture clear and sync run, so a server failure leaves the
     * device state untouched.
     */
    private fun ignore(coordinator: PaymentCoordinator, accountId: String): IgnoreResult {
        val candidateId = recognitionRequest.candidateId
        val context = coordinator.context
        val store = coordinator.store
        val record = store.recognition(accountId, recognitionRequest.recognitionId)
            ?: return IgnoreResult("找不到这笔待处理交易", false)

        // Exactly one distinct durable id wins. With zero or several, the prefix or the upload id
        // is used instead. For example, sourceEventId notification#event#abc with two durable ids
        // resolves to abc.
        val durable = NotificationStore(NotificationDatabase.get(context))
            .eventIdsFor(accountId, record.sourceEventId)
            .distinct()
        val eventId = when {
            durable.size == 1 -> durable.first()
            record.sourceEventId.startsWith("notification#event#") -> record.sourceEventId.removePrefix("notification#event#")
            else -> record.uploadEventId.trim()
        }
        if (eventId.isBlank()) {
            return IgnoreResult("旧记录缺少精确事件关联，已保留本机记录；请先同步核对", false)
        }

        val ledger = coordinator.ledger
        val api = ledger.api
        // Dismisses the matching pending hint or candidate on the server.
        val cloud = run dismiss@{
            if (eventId.isBlank()) return@dismiss DismissResult(6, null, true)
            val account = runCatching { ledger.accountProvider.currentAccount() }.getOrNull()
                ?: return@dismiss DismissResult(2, "当前没有可用的登录会话", false)
            val token = account.token
            // The session must allow syncing and belong to the same account being ignored.
            if (!account.canSync || account.accountId != accountId) {
                return@dismiss DismissResult(2, "当前账户无法同步待处理状态", false)
            }
            // Encoding is needed because an id with '#' or '&' would otherwise break the query
            // string.
            val encodedEventId = URLEncoder.encode(eventId, Charsets.UTF_8.name())
            val summaryResponse = runCatching {
                api.get("/api/notification/pending-summary?event_ids=$encodedEventId", token)
            }.getOrNull() ?: return@dismiss DismissResult(2, "读取云端待处理状态失败", false)

            // A successful response yields its records array. A 404 rebuilds the rows from the
            // older endpoints, and any other status gives null, which fails.
            val records: JSONArray? = if (summaryResponse.ok) {
                runCatching { JSONObject(summaryResponse.body).optJSONArray("records") }.getOrNull()
            } else if (summaryResponse.status == 404) {
                // Without the summary endpoint, rebuild its rows from hints and candidates.
                run legacy@{
                    val merged = JSONArray()
                    val hintsResponse = runCatching {
                        api.get("/api/notification/hints?state=&limit=200", token)
                    }.getOrNull()
                    if (hintsResponse == null || !hintsResponse.ok) return@legacy null
                    val hints = runCatching {
                        JSONObject(hintsResponse.body).optJSONArray("hints")
                    }.getOrNull()
                    // A list of 200 or more may be cut off at the limit, so the rebuild aborts
                    // rather than miss a row.
                    if (hints == null || hints.length() >= 200) return@legacy null
                    for (i in 0 until hints.length()) {
                        val hint = hints.optJSONObject(i) ?: continue
                        merged.put(
                            JSONObject()
                                .put("kind", "hint")
                                .put("id", hint.optString("id"))
                                .put("event_id", hint.optString("source_event_id"))
                                .put("event_ids", JSONArray().put(hint.optString("source_event_id")))
                                .put("currency", hint.optString("currency", "XXX"))
                                .put("state", hint.optString("state"))
                        )
                    }
                    // All three statuses are fetched so confirmed and rejected candidates are
                    // found too. Each row's state is set from the status that was queried.
                    for (status in listOf("pending", "confirmed", "rejected")) {
                        val candidatesResponse = runCatching {
                            api.get("/api/notification/candidates?status=$status&limit=200", token)
                        }.getOrNull()
                        if (candidatesResponse == null || !candidatesResponse.ok) return@legacy null
                        val candidates = runCatching {
                            JSONObject(candidatesResponse.body).optJSONArray("candidates")
                        }.getOrNull()
                        if (candidates == null || candidates.length() >= 200) return@legacy null
                        for (i in 0 until candidates.length()) {
                            val candidate = candidates.optJSONObject(i) ?: continue
                            // The row's ids combine the candidate's event_id with every evidence
                            // event_id. The linked set removes duplicates, and blanks are dropped
                            // below.
                            val ids = linkedSetOf(candidate.optString("event_id"))
                            val evidence = candidate.optJSONArray("evidence")
                            if (evidence != null) {
                                for (j in 0 until evidence.length()) {
                                    ids.add(evidence.optJSONObject(j)?.optString("event_id") ?: "")
                                }
                            }
                            val eventIds = JSONArray()
                            for (id in ids.filter { it.isNotBlank() }) {
                                eventIds.put(id)
                            }
                            merged.put(
                                JSONObject()
                                    .put("kind", "candidate")
                                    .put("id", candidate.optString("id"))
                                    .put("event_id", candidate.optString("event_id"))
                                    .put("event_ids", eventIds)
                                    .put("currency", candidate.optString("currency", "XXX"))
                                    .put("state", status)
                            )
                        }
                    }
                    merged
                }
            } else {
                null
            }
            if (records == null) {
                return@dismiss DismissResult(2, "读取云端待处理状态失败", false)
            }

            var pendingId = ""
            var pendingKind = ""
            // The first row whose ids contain eventId decides the outcome. confirmed refuses,
            // pending records the id and kind, and any other state counts as already dismissed.
            // Empty strings from missing fields never match because eventId is non-blank.
            for (i in 0 until records.length()) {
                val row = records.optJSONObject(i) ?: continue
                val rowEventIds = buildSet {
                    add(row.optString("event_id"))
                    val eventIds = row.optJSONArray("event_ids")
                    if (eventIds != null) {
                        for (j in 0 until eventIds.length()) {
                            add(eventIds.optString(j))
                        }
                    }
                }
                if (eventId !in rowEventIds) continue
                val state = row.optString("state")
                if (state == "confirmed") {
                    return@dismiss DismissResult(
                        2,
                        "这笔交易已在财务账本中确认，不能再从待处理中忽略",
                        false
                    )
                }
                if (state == "pending") {
                    pendingId = row.optString("id")
                    pendingKind = row.optString("kind")
                    break
                }
                return@dismiss DismissResult(6, null, true)
            }
            // When no matching row is found, there is nothing to dismiss, which counts as success.
            if (pendingId.isBlank()) return@dismiss DismissResult(6, null, true)

            val body: String
            val path: String
            // Hints go to the ignore endpoint keyed by hint_id, and candidates go to the reject
            // endpoint keyed by candidate_id. Any other kind, including a summary row without
            // kind, fails.
            when (pendingKind) {
                "hint" -> {
                    body = JSONObject().put("hint_id", pendingId).toString()
                    path = "/api/notification/hints/ignore"
                }
                "candidate" -> {
                    body = JSONObject().put("candidate_id", pendingId).toString()
                    path = "/api/notification/candidates/reject"
                }
                else -> return@dismiss DismissResult(2, "云端待处理类型无法识别", false)
            }
            val response = runCatching { api.post(path, token, body) }.getOrNull()
                ?: return@dismiss DismissResult(2, "云端忽略请求失败", false)
            // The server's error code is appended when present. An unparsable body gives an empty
            // code.
            if (!response.ok) {
                val code = runCatching { JSONObject(response.body).optString("code") }.getOrDefault("")
                val message = if (code.isNotBlank()) "云端忽略请求失败（$code）" else "云端忽略请求失败"
                return@dismiss DismissResult(2, message, false)
            }
            DismissResult(4, null, true)
        }

        // A blank message from the dismissal falls back to a generic retry message.
        if (!cloud.ok) {
            val message = if (cloud.message.isBlank()) "云端待处理状态没有删除，请重试" else cloud.message
            return IgnoreResult(message, false)
        }
        ReconciliationContext(context, accountId).log("ignored", "", setOf(eventId))

        // A failure here is swallowed because the server state is already dismissed.
        if (candidateId.isNotBlank()) {
            try {
                coordinator.recognitionHook.recognitionCoordinator().removeCandidate(accountId, candidateId)
            } catch (e: Throwable) {
                // The server state is already dismissed; removing the local candidate is best effort.
            }
        }
        // Save, clear and sync share one try block. A failed save skips the clear and sync. A
        // throw after the save leaves the record IGNORED while the result still reports failure.
        return try {
            store.saveRecognition(record.copy(
                state = "IGNORED",
                createdAtMs = System.currentTimeMillis()
            ))
            coordinator.notificationCapture.clear(eventId)
            SyncHelper.run()
            IgnoreResult("已忽略这笔交易，通知与财务待处理状态已同步", true)
        } catch (e: Throwable) {
            IgnoreResult("本机待处理状态没有保存，请重试", false)
        }
    }
}
