package unnamed

import android.util.Log
import uk.ralnetec.app.core.network.ApiCall
import uk.ralnetec.app.task21.payment.PaymentCoordinator
import uk.ralnetec.app.task21.payment.PaymentPublisher
import uk.ralnetec.app.task21.store.NotificationDatabase

class PendingPaymentsLoader(private val owner: PaymentSyncOwner) {
  suspend fun load(): PendingResult {
    val accountId = owner.accountId
    val converter = PaymentPublisher(owner.context)
    // A refresh failure is ignored, so loading continues with the stored records.
    runCatching { converter.refresh() }
    var pending = owner.store.queryRecords(accountId, PaymentCoordinator.PAYMENT_LIMIT, 100)
    // A credential load failure becomes null, which skips the cloud query.
    val credentials = runCatching { owner.credentials.loadActive() }.getOrNull()
    val eventRepository = EventRepository(NotificationDatabase.get(owner.context))
    // Each record's upload id plus its related ids, with blanks dropped and duplicates removed.
    val eventIds = pending.flatMap { listOfNotNull(it.uploadEventId) + eventRepository.relatedEventIds(accountId, it.sourceEventId) }.filter { it.isNotBlank() }.distinct()
    val tracker = ReconciliationContext(owner.context, accountId)
    // This cursor is read before the query and passed to reconcile as its start time.
    val startedAt = tracker.cursorMs()
    // With no credentials, a blank token or an API failure, completed is null and reconciliation
    // is skipped.
    val completed: CloudPayload? = if (credentials == null || credentials.accessToken.isBlank()) null
    else when (val result = owner.apiClient.queryPayments(credentials.accessToken, eventIds)) {
     is ApiCall.Success -> result.value
     is ApiFailure -> null
     else -> throw NoWhenBranchMatchedException()
    }
    val reconciled = if (completed != null) converter.reconcile(owner.accountId, completed, startedAt) else null
    val snapshot = tracker.latestPayload()
    // Records are read again so local reflects the state after reconciliation.
    pending = owner.store.queryRecords(accountId, PaymentCoordinator.PAYMENT_LIMIT, 100)
    val cloudIds = snapshot?.entries.orEmpty().flatMap { it.eventIds }.toSet()
    // Adopt the cloud event id when exactly one local candidate matches it.
    val local = pending.map { record ->
      val matches = eventRepository.relatedEventIds(accountId, record.sourceEventId).filter { it in cloudIds }.distinct()
      // With zero or several matches the record is left unchanged.
      if (matches.size == 1 && record.uploadEventId != matches.single()) record.copy(uploadEventId = matches.single()) else record
    }
    // cloudN logs -1 when no snapshot exists.
    Log.i("LumoraPending", "cloudN=${if (snapshot != null) snapshot.total else -1} localN=${local.size}")
    val coordinator = PaymentCoordinator(owner.context)
    // Targets come from the reconcile result only when it is confirmed, otherwise from local
    // targets. Both keep only recovery targets.
    val targets = if (reconciled != null && reconciled.confirmed) {
      coordinator.targetsFor(accountId, reconciled).filter { it.recoveryOnly }
    } else {
      coordinator.localTargets(accountId, null, true).filter { it.recoveryOnly }
    }
    return PendingResult(local, CurrencyAmount(snapshot, reconciled != null && reconciled.confirmed), targets)
  }
}
