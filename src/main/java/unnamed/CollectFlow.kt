/*
 * Holds Compose snapshot state for a notification history screen and keeps it in step with the
 * store. reload fetches a page together with stats, settings and the pinned count, and loadMore
 * appends further pages by offset. Deletes and pin toggles change the visible list at once, record
 * themselves in pendingOperations, and roll back if the store call throws; reload and loadMore
 * read that map so changes still in flight are not overwritten. A shared loadGeneration counter
 * lets a newer reload or delete make the results and errors of older loads be ignored. The payment
 * counters are filled separately by refreshPaymentSummary, guarded by its own generation number.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import uk.ralnetec.app.core.auth.SecureCredentialStore
import uk.ralnetec.app.core.network.RalnetecApiClient
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore as PaymentRecognitionStoreContract
import uk.ralnetec.app.task21.store.NotificationDatabase
import uk.ralnetec.app.task21.store.NotificationRuleEntity
import uk.ralnetec.app.task21.store.NotificationSettingsEntity
import uk.ralnetec.app.task21.store.RetentionCleaner
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore
import java.util.concurrent.atomic.AtomicLong

class CollectFlow(context: Context, val ownerId: String) {
    /**
     * Incremented by each refreshPaymentSummary call; a call whose number is no longer current
     * when its IO read returns drops its result.
     */
    private var paymentGeneration = 0
    private var loadJob: Job? = null
    private var lastRequest: SearchRequest? = null
    private val appContext = context.applicationContext
    private val store = RetentionCleaner(context.applicationContext, ownerId)
    private val historyLoader = store::history
    private val snapshotDeleter = store::deleteSnapshots
    private val pinSetter = store::setPinned

    // Keys are "delete:<snapshotId>" or "pin:<id>" while an operation is in flight.
    private val pendingOperations = SnapshotStateMap<String, Boolean>()
    val inputText = mutableStateOf("")
    /**
     * Bumped by reload and deleteSnapshots. Loads capture it at start and skip writing items,
     * errors or the loading flag if it has moved, so only the newest operation publishes state.
     */
    private val loadGeneration = AtomicLong()
    val loadingMore = mutableStateOf(false)
    private val paymentStore = RoomPaymentRecognitionStore(NotificationDatabase.get(context.applicationContext))

    private val credentialStore = SecureCredentialStore(context.applicationContext)
    private val apiClient = RalnetecApiClient(appContext)

    init {
        // The observation flows for this owner are built but not collected here.
        val connection = store.connection()
        val owner = ownerId.trim()
        val database = connection.database
        database.notificationDao().observeInstances(owner)
        database.notificationDao().observeRevisions(owner)
        store.connection().database.notificationDao().observeInstanceCount(ownerId.trim())
    }

    val pinnedCount = mutableStateOf(0)
    val query = mutableStateOf("")
    val packageFilter = mutableStateOf("")
    val pinnedOnly = mutableStateOf(true)
    val isLoading = mutableStateOf(true)
    val errorMessage = mutableStateOf("")
    val stats = mutableStateOf(HistoryStats(0, 0, 0, 0L))
    val retentionDays = mutableStateOf(30)
    val appFilters = mutableStateOf<List<AppFilter>>(emptyList())
    val rules = mutableStateOf<List<NotificationRuleEntity>>(emptyList())
    val items = SnapshotStateList<Key>()
    val selection = SnapshotStateList<String>()
    val selectedItem = mutableStateOf<Key?>(null)
    val revisions = mutableStateOf<List<Any>>(emptyList())
    val hasMore = mutableStateOf(false)
    /**
     * Number of rows reload keeps. It starts at 50, grows to the loaded count after loadMore and
     * is reset to 50 by selectPackage; currentRequest asks for one extra row so its presence sets
     * hasMore.
     */
    private var pageSize = 50
    val sessionExpectedCount = mutableStateOf(0)
    val candidateCount = mutableStateOf(0)
    val sessionTotalCount = mutableStateOf(0)
    val matchedCount = mutableStateOf(0)
    val candidateTotal = mutableStateOf(0)
    val remainingCount = mutableStateOf(0)
    val sessionCode = mutableStateOf("")
    val sessionReady = mutableStateOf(false)
    val unmatchedCandidateCount = mutableStateOf(0)

    /**
     * Deletes are keyed by snapshotId and pins by id, so both keys are checked.
     */
    fun isPending(value: Key): Boolean {
        return pendingOperations.containsKey("delete" + ":" + value.snapshotId) || pendingOperations.containsKey("pin" + ":" + value.id)
    }

    /**
     * Returns the store's purge count after reloading the list.
     */
    suspend fun purgeHistory(): Int {
        val purged = withContext(Dispatchers.IO) { store.purgeHistory() }
        reload()
        return purged
    }

    /**
     * Drops duplicate keys, keys already being deleted, and keys whose row is not in items or has
     * any pending operation; returns 0 without calling the store if nothing remains.
     */
    suspend fun deleteSnapshots(keys: List<String>): Int {
        val targets = keys.distinct().filter { k ->
            !pendingOperations.containsKey("delete" + ":" + k) &&
                items.firstOrNull { it.snapshotId == k }.let { it != null && !isPending(it) }
        }.toSet()
        if (targets.isEmpty()) return 0
        // Original positions are kept in ascending order so a failed delete can reinsert each row
        // at its index, with minOf clamping when the list shrank meanwhile. Example: removing
        // indexes 1 and 3 from five rows leaves three; reinserting at 1 and then at 3 restores the
        // order.
        val removedItems = items.mapIndexedNotNull { index, item ->
            if (item.snapshotId in targets) Pair(index, item) else null
        }
        val removedSelection = selection.filter { it in targets }
        targets.forEach { k ->
            pendingOperations["delete" + ":" + k] = true
        }
        // A new generation and a cancelled loadJob make any running reload or loadMore discard a
        // result that could bring deleted rows back. The loading flag is cleared here because that
        // older reload's finally block will no longer clear it.
        val generation = loadGeneration.incrementAndGet()
        loadJob?.cancel(null)
        setLoading(false)
        items.removeAll { it.snapshotId in targets }
        selection.removeAll(targets)
        // NonCancellable ensures the pending keys are removed, and the rollback runs, even if the
        // caller is cancelled. Rollback happens only when no later load or delete has started, and
        // the exception is then rethrown.
        val deleted: Int = withContext(NonCancellable) {
            try {
                snapshotDeleter(targets.toList())
            } catch (e: Throwable) {
                if (generation == loadGeneration.get()) {
                    for ((index, item) in removedItems) {
                        items.add(minOf(index, items.size), item)
                    }
                    selection.addAll(removedSelection)
                }
                throw e
            } finally {
                targets.forEach { k -> pendingOperations.remove("delete" + ":" + k) }
            }
        }
        // Best effort: failures are swallowed, and if loadStats throws, pinnedCount is not
        // refreshed.
        runCatching {
            stats.value = withContext(Dispatchers.IO) { store.loadStats() }
            pinnedCount.value = withContext(Dispatchers.IO) { store.countPinned() }
        }
        return deleted
    }

    suspend fun deleteRule(ruleId: String) {
        withContext(Dispatchers.IO) { store.deleteRule(ruleId) }
        loadRules()
    }

    fun currentPackageFilter(): String {
        return packageFilter.value
    }

    /**
     * Does nothing while no more rows exist, a reload or another loadMore is running, or any
     * delete is pending, because deletes shift the offsets.
     */
    suspend fun loadMore() {
        if (!hasMore.value || isLoading.value || loadingMore.value) {
            return
        }
        if (pendingOperations.keys.any { k -> k.startsWith("delete" + ":") }) return

        val generation = loadGeneration.get()
        val loadedCount = items.size
        setLoadingMore(true)
        try {
            val request = currentRequest()
            // Asks for 51 rows at offset loadedCount; the 51st only signals that more exist.
            val page = historyLoader(SearchRequest(request.query, request.systemPackage, request.pinnedFirst, 51, loadedCount))
            // The offset is stale if a reload or delete started or items changed size meanwhile,
            // so the page is dropped.
            if (generation != loadGeneration.get() || loadedCount != items.size) {
                return
            }
            hasMore.value = page.size > 50
            val known = items.map { it.snapshotId }.toSet()
            // Rows may shift between pages, so snapshot ids already shown are skipped, and
            // in-flight pin states replace the stored ones.
            val added = page.take(50).filter { key -> key.snapshotId !in known }.map { withPendingPin(it) }
            items.addAll(added)
            val count = items.size
            // The next reload then re-fetches everything shown. For example, after two full pages
            // of 50 rows, pageSize becomes 100 and reload asks for 101.
            pageSize = if (count >= 50) count else 50
            lastRequest = currentRequest()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            if (generation == loadGeneration.get()) {
                // The message is set only if this load is still current; a constant text is used
                // when the exception has no message.
                errorMessage.value = e.message ?: ("\u8bfb\u53d6\u901a\u77e5\u5386\u53f2\u5931\u8d25")
            }
        } finally {
            setLoadingMore(false)
        }
    }

    /**
     * Fetches the revisions after those already shown and appends them only if the same item is
     * still selected.
     */
    suspend fun loadMoreRevisions() {
        val selected = selectedItem.value ?: return
        val size = revisions.value.size
        val more = store.revisions(selected.id, offset = size)
        if (selectedItem.value?.id == selected.id) {
            revisions.value = revisions.value + more
        }
    }

    /**
     * Items with one revision or none show no revision list. Otherwise the first batch is
     * published only if the selection has not changed during the load.
     */
    suspend fun selectItem(value: Key) {
        selectedItem.value = value
        if (value.revisionCount <= 1) {
            revisions.value = emptyList()
        } else {
            val loaded = store.revisions(value.id)
            if (selectedItem.value?.id == value.id) {
                revisions.value = loaded
            }
        }
    }

    /**
     * While a pin toggle is in flight the store can still hold the old value, so the value stored
     * in the map is used instead.
     */
    fun withPendingPin(key: Key): Key {
        val pinKey = "pin" + ":" + key.id
        return if (pendingOperations.containsKey(pinKey)) {
            key.copy(pinned = pendingOperations.getValue("pin" + ":" + key.id))
        } else {
            key
        }
    }

    fun currentRequest(): SearchRequest {
        return SearchRequest(query.value, currentPackageFilter(), pinnedOnly.value, pageSize + 1, 0)
    }

    /**
     * Starts a new generation, so older loads are ignored. History is read on the caller's context
     * and stats, settings and pinned count on IO, all in parallel; coroutineScope cancels the
     * others and rethrows if one fails.
     */
    suspend fun reload() {
        val generation = loadGeneration.incrementAndGet()
        val request = currentRequest()
        loadJob?.cancel(null)
        setLoading(true)
        errorMessage.value = ""
        try {
            val page = coroutineScope {
                val history = async { historyLoader(request) }
                val loadedStats = async(Dispatchers.IO) { store.loadStats() }
                val settings = async(Dispatchers.IO) { store.loadSettings() }
                val pinned = async(Dispatchers.IO) { store.countPinned() }
                HistoryPage(history.await(), loadedStats.await(), settings.await().retentionDays, pinned.await())
            }
            if (generation != loadGeneration.get()) {
                return
            }
            // Rows with a pending delete are hidden. take(pageSize) drops the probe row, and
            // hasMore uses the raw count. Example: with pageSize 50, 51 rows give 50 visible rows
            // and hasMore true.
            val visible = page.items
                .filter { !pendingOperations.containsKey("delete" + ":" + it.snapshotId) }
                .take(pageSize)
                .map { withPendingPin(it) }
            // One mutable snapshot applies the list and counters together for observers. Rows
            // equal to the new ones are left untouched, extra rows are trimmed from the end, and
            // the selection is cleared.
            Snapshot.withMutableSnapshot {
                for (index in visible.indices) {
                    if (index >= items.size) {
                        items.add(visible[index])
                    } else if (items[index] != visible[index]) {
                        items[index] = visible[index]
                    }
                }
                while (items.size > visible.size) {
                    items.removeAt(items.size - 1)
                }
                hasMore.value = page.items.size > pageSize
                selection.clear()
                stats.value = page.stats
                retentionDays.value = page.retentionDays
                pinnedCount.value = page.pinnedCount
            }
            lastRequest = request
        } catch (e: CancellationException) {
            if (!currentCoroutineContext().isActive) {
                throw e
            }
        } catch (e: Throwable) {
            if (generation == loadGeneration.get()) {
                errorMessage.value = e.message ?: ("\u8bfb\u53d6\u901a\u77e5\u5386\u53f2\u5931\u8d25")
            }
        } finally {
            // Only the newest load clears the flag, so an older reload finishing late does not
            // hide the indicator of a newer one.
            if (generation == loadGeneration.get()) {
                setLoading(false)
                loadJob = null
            }
        }
    }

    suspend fun loadAppFilters() {
        val value = withContext(Dispatchers.IO) { store.listAppFilters() }
        appFilters.value = value
    }

    suspend fun refreshPaymentSummary() {
        val generation = ++paymentGeneration
        // loadOverview returns the records, the session paired with an active flag, and the
        // candidates.
        val overview: Triple<List<PaymentRecognitionRecord>, Pair<VerificationSession?, Boolean>, List<PaymentCandidate>> =
            withContext(Dispatchers.IO) { paymentStore.loadOverview(ownerId) }
        if (generation != paymentGeneration) {
            return
        }
        val records = overview.first
        val session = overview.second.first
        val sessionActive = overview.second.second
        val candidates = overview.third
        val total = candidates.size
        val unmatched = candidates.count { it.matches.isEmpty() }
        candidateCount.value = total
        // With no session, the session counters are zeroed and only the candidate counts are
        // published.
        if (session == null) {
            sessionExpectedCount.value = 0
            sessionTotalCount.value = 0
            matchedCount.value = 0
            candidateTotal.value = total
            remainingCount.value = 0
            sessionCode.value = ""
            sessionReady.value = false
            unmatchedCandidateCount.value = unmatched
            return
        }
        // acks holds one key per record with a verifiable status. A blank eventKey falls back to
        // sourceKey without the "notification#event#" prefix, or else to "pay-verify:" plus the
        // id. Example: record 7 with a blank eventKey and sourceKey "sms#1" gives "pay-verify:7".
        val verifiable = records.filter { it.status in PaymentRecognitionStoreContract.verifiableStatuses }
        val acks = verifiable.map { record ->
            record.eventKey.ifBlank {
                if (record.sourceKey.startsWith("notification#event#")) record.sourceKey.removePrefix("notification#event#")
                else "pay-verify:" + record.id
            }
        }.toSet()
        verifiable.count { it.eventKey.isBlank() }
        // Pending entries are deduplicated by id. matchedCount counts pending entries that have
        // any acked event id, and remaining is expectedCount minus that, floored at 0. Example: 3
        // expected with 2 matched leaves 1.
        val pendingList = session.entries.filter { it.status == "pending" }.distinctBy { it.id }
        val settledIds = session.entries.filter { it.status != "pending" }.flatMap { it.eventIds }.toSet()
        val pendingIds = pendingList.flatMap { it.eventIds }.toSet()
        val ackedAppliedCount = pendingList.count { item -> item.eventIds.any { it in acks } }
        (acks - pendingIds - settledIds).size
        val pendingAppliedCount = (session.expectedCount - ackedAppliedCount).coerceAtLeast(0)
        (acks - settledIds).size
        // Complete means the session is open and the number of distinct pending entries equals
        // expectedCount; readiness also needs the active flag.
        val complete = !session.closed && pendingList.size == session.expectedCount
        sessionExpectedCount.value = session.expectedCount
        sessionTotalCount.value = session.expectedCount
        matchedCount.value = ackedAppliedCount
        candidateTotal.value = total
        remainingCount.value = pendingAppliedCount
        sessionCode.value = session.code
        sessionReady.value = sessionActive && complete
        unmatchedCandidateCount.value = unmatched
    }

    suspend fun loadRules() {
        val value = withContext(Dispatchers.IO) { store.listRules() }
        rules.value = value
    }

    suspend fun saveRule(value: NotificationRuleEntity) {
        withContext(Dispatchers.IO) { store.saveRule(value) }
        loadRules()
    }

    /**
     * Uses the packages from the last loaded appFilters, then reloads the list.
     */
    suspend fun setAllAppsEnabled(enabled: Boolean) {
        val packages = appFilters.value.map { it.packageName }
        withContext(Dispatchers.IO) { store.setAppsEnabled(packages, enabled) }
        loadAppFilters()
    }

    /**
     * Resetting pageSize makes a new filter start from a single page.
     */
    suspend fun selectPackage(value: String) {
        packageFilter.value = value
        pageSize = 50
        reload()
    }

    suspend fun setAppEnabled(packageName: String, enabled: Boolean) {
        withContext(Dispatchers.IO) { store.setAppEnabled(packageName, enabled) }
        loadAppFilters()
    }

    fun setLoading(value: Boolean) {
        isLoading.value = value
    }

    fun setLoadingMore(value: Boolean) {
        loadingMore.value = value
    }

    /**
     * If the item already has an operation in flight, the store is not called; the method returns
     * the pinned state of the listed row with the same snapshotId, or of the argument. Otherwise
     * it flips the state at once and moves pinnedCount by one, floored at 0.
     */
    suspend fun togglePin(value: Key): Boolean {
        if (isPending(value)) {
            val current = items.firstOrNull { it.snapshotId == value.snapshotId }
            return (current ?: value).pinned
        }
        val pinned = !value.pinned
        val pinKey = "pin:" + value.id
        pendingOperations[pinKey] = pinned
        val delta = if (!value.pinned) 1 else -1
        applyPinned(this, value, pinned)
        pinnedCount.value = (pinnedCount.value + delta).coerceAtLeast(0)
        // NonCancellable ensures the pending key is removed. A failure restores the old state and
        // count and returns the old value instead of throwing.
        return withContext(NonCancellable) {
            try {
                pinSetter(value.id, pinned)
                pinned
            } catch (e: Throwable) {
                applyPinned(this@CollectFlow, value, value.pinned)
                pinnedCount.value = (pinnedCount.value - delta).coerceAtLeast(0)
                value.pinned
            } finally {
                pendingOperations.remove(pinKey)
            }
        }
    }

    /**
     * After saving and purging, reads the setting back so the UI shows the stored value, then
     * reloads; returns the purge count.
     */
    suspend fun updateRetentionDays(days: Int): Int {
        withContext(Dispatchers.IO) { store.saveRetentionDays(days) }
        val purged = withContext(Dispatchers.IO) { store.purgeOlderThan(days) }
        val settings: NotificationSettingsEntity = withContext(Dispatchers.IO) { store.loadSettings() }
        retentionDays.value = settings.retentionDays
        reload()
        return purged
    }

    private companion object {
        /**
         * Every row with a matching id whose pinned state differs is replaced, along with the
         * selected item when its id matches.
         */
        fun applyPinned(owner: CollectFlow, item: Key, pinned: Boolean) {
            for (index in 0 until owner.items.size) {
                if (owner.items[index].id == item.id && owner.items[index].pinned != pinned) {
                    owner.items[index] = owner.items[index].copy(pinned = pinned)
                }
            }
            if (owner.selectedItem.value?.id == item.id) {
                owner.selectedItem.value = owner.selectedItem.value?.copy(pinned = pinned)
            }
        }
    }
}
