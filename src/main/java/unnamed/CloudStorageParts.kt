package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import java.io.IOException
import java.nio.file.Path
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState

/**
 * The storage screen's handlers that are not Compose: what StorageUtils.kt's showStorageScreen
 * remembers and launches (quota loader, settings effect, refresh effect, pickers and their result
 * handlers, the share job), with the names its callers give them.
 */

/** A counter the screen observes: a Compose int state (the Java body reads it as a class). */
class UnitCounter(initial: Int) : MutableIntState by mutableIntStateOf(initial)

typealias ProgressCallback = UnitCounter

/** The lock that serializes the account's share-settings writes: a coroutine mutex. */

fun SemaphoreImpl(): Mutex = Mutex()

/** A screen state holder whose value is set and read as it is. */
typealias ContentStore = MutableState<Any?>

object DispatcherKind {
    @JvmField val d: CoroutineDispatcher = Dispatchers.IO
}

/** What the storage screen shows of the server: the overview once loaded, and whether the last load failed. */
data class QuotaUiState(val data: TransferOverview?, val failed: Boolean)

/** Kind 3: the quota and share overview, a 401 refreshing the session and trying once more. */
fun ClientCall(client: QuotaClient, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") kind: Int): suspend () -> TransferOverview =
    { retryOnUnauthorized { client.overview() } }

/** Kind 10: revokes the share with the given id, the same way. */
fun ClientTask(client: QuotaClient, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") kind: Int): suspend (String) -> Unit =
    { id -> retryOnUnauthorized { client.revokeShare(id) } }

/** Loads the overview into [state]; a failed load keeps what was shown and marks it failed. */
class QuotaLoader(private val load: suspend () -> TransferOverview, private val revokeShare: suspend (String) -> Unit) {
    private val _state = MutableStateFlow(QuotaUiState(null, false))
    val state: StateFlow<QuotaUiState> = _state.asStateFlow()

    /** Loads the overview again and waits for it. */
    suspend fun drain() {
        _state.value = try {
            QuotaUiState(load(), false)
        } catch (e: IOException) {
            QuotaUiState(_state.value.data, true)
        } catch (e: org.json.JSONException) {
            QuotaUiState(_state.value.data, true)
        }
    }

    /** Ends the share [id] and loads the overview again. */
    suspend fun revoke(id: String) {
        revokeShare(id)
        drain()
    }
}

typealias ShareUploader = QuotaLoader

/**
 * The settings effect: the account's kept share settings (minutes, downloads, one-time use,
 * password) go into the screen's holders, then [settingsFlag] is set (the settings are there).
 */
fun SettingsLoader(
    client: CloudClient, settingsFlag: MutableState<Any?>, primary: UnitCounter, secondary: UnitCounter,
    configFlag: MutableState<Any?>, configText: MutableState<Any?>, @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    val config = withContext(Dispatchers.IO) { client.settings() }
    primary.intValue = config.minutes
    secondary.intValue = config.maxDownloads
    configFlag.value = config.oneTime
    configText.value = config.password
    settingsFlag.value = true
}

/**
 * The refresh effect: while the screen is started, what waits of the account goes to the worker,
 * and the upload list and the overview are loaded, again whenever the uploads change.
 */
fun LifecycleRefresh(
    context: Context, lifecycle: Lifecycle, repo: UploadRepo, records: MutableState<Any?>, localStore: LocalStore,
    loader: QuotaLoader, @Suppress("UNUSED_PARAMETER") completion: Any?,
): suspend CoroutineScope.() -> Unit = {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        TransferHolder.handOff(context, repo, localStore)
        TransferHolder.version.collect {
            loadItems(repo, records)
            loader.drain()
        }
    }
}

/** Kind 4, the share: [config] is kept as the account's settings, then a share link of the stored files is made with it. */
fun TransferJob(config: TransferConfig, lock: Mutex, client: CloudClient, @Suppress("UNUSED_PARAMETER") completion: Any?, @Suppress("UNUSED_PARAMETER") kind: Int): suspend CoroutineScope.() -> Unit = {
    try {
        resolveFilePath(lock, client, config)
        retryOnUnauthorized { client.createShare(config) }
    } catch (e: IOException) {
        // The share list shows what the server holds; a share that could not be made is not in it.
    }
    TransferHolder.changed()
}

/** The system pickers: kind 1 picks files (the result is their Uris), kind 0 a folder (its tree Uri). */
class PickerContract(private val kind: Int) : ActivityResultContract<Any?, Any?>() {
    private val files = ActivityResultContracts.OpenMultipleDocuments()
    private val folder = ActivityResultContracts.OpenDocumentTree()

    @Suppress("UNCHECKED_CAST")
    override fun createIntent(context: Context, input: Any?): Intent =
        if (kind == 1) files.createIntent(context, input as? Array<String> ?: arrayOf("*/*")) else folder.createIntent(context, input as? Uri)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? =
        if (kind == 1) files.parseResult(resultCode, intent) else folder.parseResult(resultCode, intent)
}

/**
 * A picker's result: kind 0 the picked files, kind 1 a picked folder, go through [uploadSelection]
 * (nothing picked: nothing happens). A failure shows its message in [uiText].
 */
class PickResultHandler(
    private val scope: CoroutineScope, private val context: Context, private val uiText: MutableState<Any?>,
    private val repo: UploadRepo, private val localStore: LocalStore, private val records: MutableState<Any?>,
    private val primary: UnitCounter, private val secondary: UnitCounter, private val configFlag: MutableState<Any?>,
    private val configText: MutableState<Any?>, private val lock: Mutex, private val client: CloudClient, private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result == null || (result is List<*> && result.isEmpty())) return
        scope.launch {
            try {
                uploadSelection(kind, context, result, uiText, repo, localStore, records, primary, secondary, configFlag, configText, lock, client)
            } catch (e: IOException) {
                uiText.value = e.message.orEmpty()
            }
        }
    }
}

/**
 * UploadSelectionLambda.kt's `StorageUtils.x(...)` calls, handed on to StorageUtils.kt's top-level
 * functions.
 */
object StorageUtils {
    fun buildStorageState(primary: UnitCounter, secondary: UnitCounter, flag: MutableState<Any?>, text: MutableState<Any?>): TransferConfig =
        unnamed.buildStorageState(primary, secondary, flag, text)

    suspend fun resolveFilePath(lock: Mutex, client: CloudClient, config: TransferConfig): Path = unnamed.resolveFilePath(lock, client, config)
}

/** Loads the upload list into [target] (ReleaseUploadLambda's name for StorageUtils.kt's loadLocalRecords). */
suspend fun loadItems(repo: UploadRepo, target: MutableState<Any?>) = loadLocalRecords(repo, target)
