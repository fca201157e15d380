/*
 * Applies a user's decision on a scanned payment recognition by booking it to the ledger, ignoring
 * it, or discarding it through the request's service. Each path re-reads the recognition from the
 * store by account and recognition id instead of relying on the scanned input. Confirming checks
 * the recognition, its candidate and a freshly built draft. It then records a ledger entry under a
 * stable id and reads the ledger snapshot to choose the reported sync state. Ignoring resolves one
 * event id, acknowledges it with the hub first, and only then updates the local candidate,
 * recognition and capture state.
 */
package unnamed

import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.payment.PaymentRecognitionCoordinator
import uk.ralnetec.app.task21.store.NotificationDatabase

private data class PaymentRecognitionAction(
    val request: RecognitionRequest,
    val input: ScannedItem,
    val action: Int
) {
    // 0 confirms, 1 ignores, any other value discards
    suspend fun run() = when (action) {
        0 -> confirm()
        1 -> ignore()
        else -> discard()
    }

    /**
     * Hands the recognition id straight to the service and returns whatever the service returns,
     * with no checks of its own.
     */
    private suspend fun discard(): Any? = with(request) {
        service.discardRecognition(input.recognitionId)
    }

    private suspend fun confirm(): BookResult = with(request) {
        with(service) {
        val latestRecognition = store.recognition(accountId, input.recognitionId)
            ?: return BookResult(false, "找不到这笔交易记录")
        val eventId = latestRecognition.uploadEventId
        // A recognition whose status maps to SERVER is refused here, so the device never books a
        // transaction that is handled elsewhere.
        if (latestRecognition.toRecognitionStatus() == RecognitionSource.SERVER) {
            return BookResult(false, "这笔交易请在财务页确认，Aeris 不会重复记账")
        }
        val item = store.findCandidate(accountId, input.recognitionId)
            ?: return BookResult(false, "这笔交易还没有可确认的金额")
        if (item.isInvalidOcrSuggestion()) {
            return BookResult(false, "OCR 金额尚未经人工核对，请先打开编辑器确认实际金额")
        }
        // When an upload event id exists, booking continues only if the cloud still reports that
        // event as "pending". A snapshot that fails to load, or is not valid, does not block the
        // booking.
        if (eventId.isNotBlank()) {
            val pendingSnapshot = runCatching { hub.pendingSnapshot() }.getOrNull()
            if (pendingSnapshot != null && pendingSnapshot.valid && pendingSnapshot.statuses[eventId] != "pending") {
                return BookResult(false, "云端待处理状态已变化，已保留本机记录；请先核对，不能重复记账")
            }
        }
        // The draft is rebuilt from the coordinator so that amount, direction and merchant reflect
        // the latest edits. Any exception here becomes the retry message.
        val latestDraft = runCatching { PaymentRecognitionCoordinator.buildDraft(hook.coordinator(), accountId, item.id) }.getOrNull()
        if (latestDraft == null) return BookResult(false, "确认失败，请重试")
        val latestDirection = latestDraft.direction
        val latestAmountMinor = latestDraft.amountMinor
        // The candidate is read a second time, falling back to the earlier one; its id is used
        // later to bind the ledger entry.
        val latestItem = store.findCandidate(accountId, input.recognitionId) ?: item
        if (latestAmountMinor <= 0) return BookResult(false, "请先填写金额")
        if (latestDirection.isBlank() || latestDirection == "UNKNOWN") return BookResult(false, "请先选择收入或支出")
        // The upload event id is reused when present, otherwise the verification key. After a
        // successful record it is written back as uploadEventId, so a repeated confirm produces
        // the same record id.
        val stableRecordId = eventId.ifBlank { latestRecognition.verificationKey() }
        // A direction name that matches no FinanceDirection constant falls back to EXPENSE, but
        // the raw string is still passed to the factory. If the factory throws, the stable id also
        // serves as the event id.
        val direction = runCatching { FinanceDirection.valueOf(latestDirection) }.getOrDefault(FinanceDirection.EXPENSE)
        val ledgerEventId = runCatching {
            LedgerEntryFactory.create(
                latestRecognition.sourcePackage,
                stableRecordId,
                latestDirection,
                latestAmountMinor.toString(),
                latestDraft.merchant
            )
        }.getOrDefault(stableRecordId)
        val record = LedgerEntryRecord(
            id = stableRecordId,
            eventId = ledgerEventId,
            packageName = latestRecognition.sourcePackage,
            kind = if (direction == FinanceDirection.REFUND) TransactionKind.REFUND else TransactionKind.TRANSACTION,
            text = "verified-on-device",
            priority = NotificationPriority.PARSED,
            direction = direction,
            amountMinor = latestAmountMinor,
            currency = latestRecognition.currency,
            paymentChannel = latestRecognition.paymentChannel,
            counterparty = latestDraft.merchant,
            merchantName = latestDraft.merchant,
            confidenceScore = 950,
            occurredAtMs = latestDraft.occurredAtMs,
            createdAtMs = latestDraft.occurredAtMs
        )
        // With no current account, the key is built with an empty owner id.
        val visibleResult = runCatching {
            val ownerId = accountProvider.currentAccount()?.ownerId
            captureCoordinator.recordLedgerEntry(
                stableRecordId,
                LedgerEntryKey.create(ownerId ?: "", stableRecordId, record)
            )
        }
        if (visibleResult.isFailure) return BookResult(false, "记账请求保存失败，请重试")
        if (eventId.isBlank()) {
            runCatching { store.saveRecognition(latestRecognition.copy(uploadEventId = stableRecordId, capturedAtMs = System.currentTimeMillis())) }
        }
        // A snapshot record with a non-blank ledger id counts as synced. A rejection is reported
        // next, and anything else is reported as saved but pending.
        val snapshot = runCatching { captureCoordinator.ledgerSnapshot() }.getOrNull()
        val finalRecord = snapshot?.records?.firstOrNull { it.id == stableRecordId }
        if (finalRecord != null && finalRecord.ledgerId.isNotBlank()) {
            ConfirmationLogger(context!!, accountId).logEvent("confirmed", finalRecord.ledgerId, setOf(stableRecordId))
            runCatching { hook.coordinator().bindLedgerEntry(accountId, latestItem.id, finalRecord.ledgerId) }
            return BookResult(true, "已记录到财务", finalRecord.ledgerId, SyncState.SYNCED)
        }
        val rejected = snapshot?.rejected?.firstOrNull { it.id == stableRecordId }
        if (rejected != null) {
            return BookResult(false, "云端拒绝这笔记账（${rejected.reason}），已保留在本机，请联系管理员处理", syncState = null)
        }
        // If the stable id is among the current supplier's account records, the entry is saved
        // locally, and SYNC_FAILED is reported when the snapshot flags a failed sync. Otherwise
        // the result is still success with PENDING_SYNC.
        val accountRecordIds = captureCoordinator.accountSupplier()?.let { supplier ->
            runCatching { captureCoordinator.ledgerSources(supplier.accountId).accountRecords().map { it.id }.toSet() }.getOrNull()
        }.orEmpty()
        return if (accountRecordIds.contains(stableRecordId)) {
            BookResult(true, "已保存在本机，等待同步到云端账本", "", if (snapshot?.syncFailed == true) SyncState.SYNC_FAILED else SyncState.PENDING_SYNC)
        } else {
            BookResult(true, "已提交到财务账本", "", SyncState.PENDING_SYNC)
        }
        }
    }

    private suspend fun ignore(): IgnoreResult = with(request) {
        with(service) {
        val latest = store.recognition(accountId, input.recognitionId)
            ?: return IgnoreResult("找不到这笔待处理交易", false)
        val sourceEventId = latest.sourceEventId
        // Exactly one distinct match wins. Failing that, the prefix is stripped from the source
        // event id, so two matches with "notification#event#42" yield "42". Otherwise the trimmed
        // upload event id is used, and a blank result aborts.
        val ids = Repository(NotificationDatabase.get(context!!)).findEventId(accountId, sourceEventId).distinct()
            .let { matched ->
                when {
                    matched.size == 1 -> matched.single()
                    sourceEventId.startsWith("notification#event#") -> sourceEventId.removePrefix("notification#event#")
                    else -> latest.uploadEventId.trim()
                }
            }
            .takeIf { it.isNotBlank() }
            ?: return IgnoreResult("旧记录缺少精确事件关联，已保留本机记录；请先同步核对", false)
        // The cloud acknowledgement must succeed before any local change, so a refused delete
        // leaves local state untouched.
        val acknowledgement = hub.acknowledgePendingEvent(ids)
        if (!acknowledgement.proceed) {
            return IgnoreResult(acknowledgement.message.ifBlank { "云端待处理状态没有删除，请重试" }, false)
        }
        ConfirmationLogger(context, accountId).logEvent("ignored", "", setOf(ids))
        // Errors while rejecting the candidate are swallowed and do not change the result.
        if (input.candidateId.isNotBlank()) {
            runCatching {
                val coordinator = hook.coordinator()
                val current = coordinator.store.latestCandidate(accountId, input.candidateId)
                if (current != null) {
                    coordinator.store.saveCandidate(current.copy(status = "rejected", updatedAtMs = coordinator.clock()))
                }
            }
        }
        // These steps run in order, and a throw skips the rest and reports failure, though earlier
        // steps may already have taken effect.
        val localSaved = runCatching {
            store.saveRecognition(latest.copy(state = "IGNORED", capturedAtMs = System.currentTimeMillis()))
            captureCoordinator.ignore(ids)
            MainDispatchers.syncNotifications()
            true
        }.getOrElse { false }
        if (localSaved) IgnoreResult("已忽略这笔交易，通知与财务待处理状态已同步", true)
        else IgnoreResult("本机待处理状态没有保存，请重试", false)
        }
    }

}
