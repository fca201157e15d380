package unnamed

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import uk.ralnetec.app.task21.FinanceDirection
import uk.ralnetec.app.task21.NotificationSessionProvider
import uk.ralnetec.app.task21.payment.PaymentCoordinator
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord

/**
 * The review of pending payments: the list of recognitions waiting for the user, and the
 * actions on one of them (edit, confirm, verify, ignore, retry).
 */
class ReconciliationViewModel(application: Application) : AndroidViewModel(application) {
    val coordinator = PaymentCoordinator(application)
    val accountId: String get() = NotificationSessionProvider(getApplication()).currentAccount()?.accountId.orEmpty()

    private val _items = MutableStateFlow<List<TransactionItem>>(emptyList())
    val items: StateFlow<List<TransactionItem>> = _items.asStateFlow()
    private val _notice = MutableStateFlow("")
    val notice: StateFlow<String> = _notice.asStateFlow()

    /** The editor: the item being edited and its inputs. */
    val editingId = mutableStateOf<String?>(null)
    val amountInput = mutableStateOf("")
    val merchantInput = mutableStateOf("")
    private val currencyInput = mutableStateOf("")
    private val directionInput = mutableStateOf("")

    /** The item whose action (such as "ignore") is under way. */
    val pendingActionId = mutableStateOf<String?>(null)
    val pendingAction = mutableStateOf<String?>(null)

    init {
        viewModelScope.launch { SyncHelper.revision.collect { retry(null, false) } }
    }

    /** Reads the list again; with a recognition id and force, first sends it back to enrichment. */
    suspend fun retry(recognitionId: String?, force: Boolean): TransitionResult? = withContext(Dispatchers.IO) {
        val transition = if (recognitionId != null && force) coordinator.moveTo(accountId, recognitionId, PaymentStatus2.WAITING_FOR_ENRICHMENT) else null
        _items.value = pending()
        transition
    }

    /** The user's amount, direction and merchant; the operation keeps them beside the proposed values. */
    suspend fun edit(item: TransactionItem, amountMinor: Long?, direction: FinanceDirection, merchant: String) = withContext(Dispatchers.IO) {
        val operation = coordinator.store.loadCandidate(accountId, item.recognitionId) ?: return@withContext
        coordinator.store.saveOperation(operation.copy(editedAmountMinor = amountMinor, editedDirection = direction.name,
            editedMerchant = merchant, updatedAtMillis = System.currentTimeMillis()))
        _items.value = pending()
    }

    fun startEdit(item: TransactionItem) {
        amountInput.value = item.amountMinor?.let { BigDecimal.valueOf(it, CurrencyAmounts.currencyDigits[item.currency] ?: 2).toPlainString() }.orEmpty()
        merchantInput.value = item.merchant
        currencyInput.value = item.currency
        directionInput.value = item.direction.takeIf { it != FinanceDirection.UNKNOWN }?.name.orEmpty()
        editingId.value = item.id
    }

    fun cancelEdit() {
        editingId.value = null
    }

    fun selectedCurrency(): String = currencyInput.value

    fun selectCurrency(code: String) {
        currencyInput.value = code
    }

    fun selectedDirection(): String = directionInput.value

    fun setDirection(direction: String) {
        directionInput.value = direction
    }

    /** The typed amount in the chosen currency's minor units; a currency other than the item's is kept as the user's decision. */
    suspend fun saveEdit(item: TransactionItem) {
        val digits = CurrencyAmounts.currencyDigits[currencyInput.value]
        val amount = digits?.let { runCatching { BigDecimal(amountInput.value.trim()).movePointRight(it).longValueExact() }.getOrNull() }
        val direction = runCatching { FinanceDirection.valueOf(directionInput.value) }.getOrNull()
        if (amount == null || amount <= 0 || direction == null) {
            _notice.value = if (direction == null) "请先选择收入或支出" else "请填写正确的金额"
            return
        }
        if (currencyInput.value != item.currency) withContext(Dispatchers.IO) {
            coordinator.recognitionHook.decideCurrency(accountId, item.recognitionId, currencyInput.value)
        }
        edit(item, amount, direction, merchantInput.value.trim())
        editingId.value = null
    }

    suspend fun confirm(item: TransactionItem): BookResult = act(0, item) as BookResult

    /** Confirms on this device (the card's "确认记账"). */
    suspend fun confirmLocal(item: TransactionItem): BookResult = confirm(item)

    suspend fun ignore(item: TransactionItem): IgnoreResult {
        pendingActionId.value = item.id
        pendingAction.value = "ignore"
        try {
            return act(1, item) as IgnoreResult
        } finally {
            pendingActionId.value = null
            pendingAction.value = null
        }
    }

    suspend fun verify(item: TransactionItem): TransitionResult? = act(2, item) as TransitionResult?

    /**
     * The card's "开始核实": the recognition goes back to waiting for enrichment (where the status
     * machine allows), so the payment app's page can complete it.
     */
    suspend fun startVerification(item: TransactionItem): TransitionResult? = retry(item.recognitionId, true)

    private suspend fun act(kind: Int, item: TransactionItem): Any? = withContext(Dispatchers.IO) {
        val result = RecognitionSuspendAction(kind, this@ReconciliationViewModel, item).invokeSuspend()
        _notice.value = when (result) {
            is BookResult -> result.message
            is IgnoreResult -> result.message
            else -> ""
        }
        _items.value = pending()
        result
    }

    /** Recognitions that wait for the user, newest first. */
    private fun pending(): List<TransactionItem> {
        val account = accountId.ifBlank { return emptyList() }
        val ids = DatabaseCalls.perform(coordinator.store.database, true, false) { connection: androidx.sqlite.SQLiteConnection ->
                connection.prepare("SELECT recognitionId FROM payment_recognitions WHERE accountId = ? AND state IN ('FINANCE_PENDING_CONFIRMATION', 'WAITING_FOR_ENRICHMENT', 'ENRICHMENT_EXPIRED', 'ENRICHMENT_VERIFIED', 'VERIFICATION_FAILED', 'PAYMENT_DETAILS_INCOMPLETE') ORDER BY createdAtMs DESC").use {
                    it.bindText(1, account)
                    buildList { while (it.step()) add(it.getText(0)) }
                }
            } as List<*>
        // A confirmed operation is booked and waits for the sync; a rejected one was ignored.
        return ids.mapNotNull { coordinator.store.recognition(account, it as String) }
            .filter { coordinator.store.loadCandidate(account, it.recognitionId)?.status !in setOf("confirmed", "rejected") }
            .map { item(account, it) }
    }

    private fun item(account: String, record: PaymentRecognitionRecord): TransactionItem {
        val operation = coordinator.store.loadCandidate(account, record.recognitionId)
        val direction = (operation?.editedDirection?.ifBlank { null } ?: operation?.direction?.ifBlank { null } ?: record.direction)
        return TransactionItem(
            record.recognitionId, operation?.id.orEmpty(), record.sourcePackage, appLabel(record.sourcePackage), record.state,
            operation?.editedAmountMinor ?: operation?.amountMinor ?: record.amountMinor,
            runCatching { FinanceDirection.valueOf(direction) }.getOrDefault(FinanceDirection.UNKNOWN),
            operation?.editedMerchant?.ifBlank { null } ?: operation?.merchant?.ifBlank { null } ?: record.merchant,
            operation?.isFrozen() == true, operation?.let { RecognitionRules.ocrNeedsReview(it) } == true, record.uploadEventId.isNotBlank(),
            record.state == PaymentStatus2.ENRICHMENT_EXPIRED.name, record.createdAtMs, operation?.ledgerEntryId.orEmpty(),
            SyncState.LOCAL_ONLY, when {
                RecognitionRules.sourceOf(record) == RecognitionSource.SERVER -> Authority.SERVER
                (operation?.editedAmountMinor ?: operation?.amountMinor ?: record.amountMinor) == null -> Authority.NEEDS_AMOUNT
                else -> Authority.DEVICE
            }, "",
            currency = coordinator.recognitionHook.currencyOf(record), localCurrency = record.currency, currencyReviewRequired = record.currencyReviewRequired,
        )
    }

    private fun appLabel(packageName: String): String = runCatching {
        val packageManager = getApplication<Application>().packageManager
        packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString()
    }.getOrDefault(packageName)
}
