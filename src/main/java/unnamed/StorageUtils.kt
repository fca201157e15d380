/*
 * Builds a storage screen and a usage bar by driving a Compose Composer directly, plus helpers for
 * byte formatting and upload transfers. The screen remembers per-account objects (repository,
 * cloud client, local store, quota loader, counters, flags, a Mutex) and hands the same instances
 * to two picker result handlers, a settings-loading effect, a lifecycle refresh effect and the
 * content lambda. The handlers and TransferJob share the counters, flags and lock with the helpers
 * below. buildStorageState snapshots those holders into a TransferConfig, startTransfer runs a job
 * on it, and resolveFilePath serialises path resolution on the same Mutex.
 */
@file:OptIn(InternalComposeApi::class)

package unnamed

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext
import java.nio.file.Path
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.ralnetec.app.core.auth.AccountSnapshot
import androidx.compose.material3.ColorScheme
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.sync.Mutex

/** Storage detail screen. */
fun showStorageScreen(
    snapshot: AccountSnapshot,
    onBack: () -> Unit,
    composer: Composer,
    changed: Int
) {
    // Opens a restart group that must be closed by endRestartGroup at the end of every path,
    // including the skip branch; the body in between may only add balanced groups.
    composer.startRestartGroup(723811905)
    val dirty = changed or (if (composer.changedInstance(snapshot)) 4 else 2)
    // The body runs unless the masked dirty bits match the all-unchanged pattern and the composer
    // allows skipping; otherwise skipToGroupEnd keeps the previously emitted UI.
    if ((dirty and 0x13) != 18 || !composer.skipping) {
        val context = composer.consume(LocalContext) as Context
        val empty = ComposerKeys.empty
        // Remembered with no key, so the same coroutine scope survives account and context changes
        // for as long as this call site stays in the composition.
        var scopeValue = composer.rememberedValue()
        if (scopeValue === empty) {
            scopeValue = Effects.createScope(composer)
            composer.updateRememberedValue(scopeValue)
        }
        val scope = scopeValue as CoroutineScope

        // Per-account objects are recreated when the account or the context changes.
        val repoId = snapshot.id
        val repoContextChanged = composer.changed(context)
        val repoChanged = composer.changed(repoId) or repoContextChanged
        // Each rememberedValue call reads the next slot in order, so these remember blocks and
        // their changed() calls must run in the same order on every composition; skipping one
        // conditionally would shift every later slot.
        var repoValue = composer.rememberedValue()
        if (repoChanged || repoValue === empty) {
            // The repository is rebuilt whenever the account id or the context changes, and both
            // changed() calls run each time so their slots stay aligned.
            repoValue = UploadRepoFactory.create(context.filesDir, snapshot.id)
            composer.updateRememberedValue(repoValue)
        }
        val repo = repoValue as UploadRepo

        val clientId = snapshot.id
        val clientContextChanged = composer.changed(context)
        val clientChanged = composer.changed(clientId) or clientContextChanged
        var clientValue = composer.rememberedValue()
        if (clientChanged || clientValue === empty) {
            clientValue = CloudClientFactory.create(context.filesDir, snapshot.id)
            composer.updateRememberedValue(clientValue)
        }
        val client = clientValue as CloudClient

        // Keyed only on the context, so one QuotaClient is reused across account switches while
        // the loader built from it below is rebuilt per account.
        val quotaClientChanged = composer.changed(context)
        var quotaClientValue = composer.rememberedValue()
        if (quotaClientChanged || quotaClientValue === empty) {
            quotaClientValue = QuotaClient(context)
            composer.updateRememberedValue(quotaClientValue)
        }
        val quotaClient = quotaClientValue as QuotaClient

        val storeChanged = composer.changed(snapshot.id)
        var storeValue = composer.rememberedValue()
        if (storeChanged || storeValue === empty) {
            storeValue = LocalStoreFactory.create(context.filesDir, snapshot.id)
            composer.updateRememberedValue(storeValue)
        }
        val localStore = storeValue as LocalStore

        val recordsChanged = composer.changed(snapshot.id)
        var recordsValue = composer.rememberedValue()
        // A new account starts with an empty record list until the refresh effect loads its
        // records from the repository.
        if (recordsChanged || recordsValue === empty) {
            recordsValue = States.stateOf(EmptyItems.instance)
            composer.updateRememberedValue(recordsValue)
        }
        val records = recordsValue as StateHolder

        val lifecycle = (composer.consume(LifecycleLocals.owner) as LifecycleOwner).lifecycle

        val loaderChanged = composer.changed(snapshot.id)
        var loaderValue = composer.rememberedValue()
        if (loaderChanged || loaderValue === empty) {
            // The loader is recreated per account id but captures whichever quotaClient instance
            // is current at that moment.
            loaderValue = QuotaLoader(ClientCall(quotaClient, null, 3), ClientTask(quotaClient, null, 10))
            composer.updateRememberedValue(loaderValue)
        }
        val loader = loaderValue as QuotaLoader
        val quotaState = FlowStates.collect(loader.state, composer, 0)
        // Falls back to the empty item list while there is no data or no quota state has loaded
        // yet.
        val items = (quotaState.value as QuotaUiState).data?.items ?: EmptyItems.instance

        // uiFlag, uiText and inputText have no key, so their values carry over when the account
        // changes, unlike the per-account holders below.
        var uiFlagValue = composer.rememberedValue()
        if (uiFlagValue === empty) {
            uiFlagValue = States.stateOf(false)
            composer.updateRememberedValue(uiFlagValue)
        }
        val uiFlag = uiFlagValue as StateHolder

        var uiTextValue = composer.rememberedValue()
        if (uiTextValue === empty) {
            uiTextValue = States.stateOf("")
            composer.updateRememberedValue(uiTextValue)
        }
        val uiText = uiTextValue as StateHolder

        val quota = (quotaState.value as QuotaUiState).data?.quota
        // Three cases: quota data present gives used/limit text; no data with failed set gives the
        // failure label; otherwise the loading label.
        val usageText = if (quota != null) {
            val used = quota.used
            val usedText = ByteFormat.format(used)
            val limitText = ByteFormat.format(quota.limit)
            val reserved = quota.reserved
            // The extra segment appears only when reserved is positive and adds a total of used +
            // reserved, e.g. 1000 used and 500 reserved pass 1500 to ByteFormat.format.
            val reservedText = if (reserved > 0L) {
                " \u00b7 \u4e0a\u4f20\u9884\u7559 " + ByteFormat.format(reserved) +
                    " \u00b7 \u603b\u8ba1 " + ByteFormat.format(used + reserved)
            } else {
                ""
            }
            "\u5df2\u5b58\u50a8 " + usedText + " / " + limitText + reservedText
        } else {
            if ((quotaState.value as QuotaUiState).failed) "\u914d\u989d\u6682\u65f6\u4e0d\u53ef\u7528"
            else "\u914d\u989d\u52a0\u8f7d\u4e2d"
        }

        val primaryChanged = composer.changed(snapshot.id)
        var primaryValue = composer.rememberedValue()
        if (primaryChanged || primaryValue === empty) {
            // Each account gets fresh counters with these initial values; the same two counters
            // feed the settings loader, both pick handlers, the content and the transfer config.
            primaryValue = UnitCounter(1440)
            composer.updateRememberedValue(primaryValue)
        }
        val primaryCounter = primaryValue as UnitCounter

        val secondaryChanged = composer.changed(snapshot.id)
        var secondaryValue = composer.rememberedValue()
        if (secondaryChanged || secondaryValue === empty) {
            secondaryValue = UnitCounter(5)
            composer.updateRememberedValue(secondaryValue)
        }
        val secondaryCounter = secondaryValue as UnitCounter

        // The config flag, config text and settings flag reset to defaults per account so settings
        // loaded for one account never show for another.
        val configFlagChanged = composer.changed(snapshot.id)
        var configFlagValue = composer.rememberedValue()
        if (configFlagChanged || configFlagValue === empty) {
            configFlagValue = States.stateOf(false)
            composer.updateRememberedValue(configFlagValue)
        }
        val configFlag = configFlagValue as StateHolder

        val configTextChanged = composer.changed(snapshot.id)
        var configTextValue = composer.rememberedValue()
        if (configTextChanged || configTextValue === empty) {
            configTextValue = States.stateOf("")
            composer.updateRememberedValue(configTextValue)
        }
        val configText = configTextValue as StateHolder

        val settingsFlagChanged = composer.changed(snapshot.id)
        var settingsFlagValue = composer.rememberedValue()
        if (settingsFlagChanged || settingsFlagValue === empty) {
            settingsFlagValue = States.stateOf(false)
            composer.updateRememberedValue(settingsFlagValue)
        }
        val settingsFlag = settingsFlagValue as StateHolder

        val lockChanged = composer.changed(snapshot.id)
        var lockValue = composer.rememberedValue()
        if (lockChanged || lockValue === empty) {
            // A new lock per account, so transfers for different accounts never wait on each
            // other; the same instance reaches both pick handlers and the content.
            lockValue = SemaphoreImpl()
            composer.updateRememberedValue(lockValue)
        }
        val transferLock = lockValue as Mutex

        var inputTextValue = composer.rememberedValue()
        if (inputTextValue === empty) {
            inputTextValue = States.stateOf("")
            composer.updateRememberedValue(inputTextValue)
        }
        val inputText = inputTextValue as StateHolder

        val settingsKey = snapshot.id
        // The effect object is rebuilt when the client or any holder it writes into changes, while
        // the effect itself is handed only the account id as its key.
        val settingsChanged = composer.changedInstance(client) or composer.changed(settingsFlag) or
            composer.changed(primaryCounter) or composer.changed(secondaryCounter) or
            composer.changed(configFlag) or composer.changed(configText)
        var settingsEffect = composer.rememberedValue()
        if (settingsChanged || settingsEffect === empty) {
            settingsEffect = SettingsLoader(client, settingsFlag, primaryCounter, secondaryCounter, configFlag, configText, null)
            composer.updateRememberedValue(settingsEffect)
        }
        Effects.launchedEffect(composer, settingsKey, settingsEffect as suspend CoroutineScope.() -> Unit)

        // Two launchers with the same handler state; they differ only in the contract argument and
        // the handler's final argument (1/0 here, 0/1 below).
        val primaryContract = PickerContract(1)
        // The handler is rebuilt when any captured dependency changes so it never writes into
        // holders or repositories of a previous account.
        val primaryHandlerChanged = composer.changedInstance(scope) or composer.changedInstance(context) or
            composer.changed(records) or composer.changedInstance(repo) or composer.changedInstance(localStore) or
            composer.changedInstance(transferLock) or composer.changedInstance(client) or
            composer.changed(primaryCounter) or composer.changed(secondaryCounter) or
            composer.changed(configFlag) or composer.changed(configText)
        var primaryHandler = composer.rememberedValue()
        if (primaryHandlerChanged || primaryHandler === empty) {
            primaryHandler = PickResultHandler(
                scope, context, uiText, repo, localStore, records, primaryCounter, secondaryCounter,
                configFlag, configText, transferLock, client, 0
            )
            composer.updateRememberedValue(primaryHandler)
        }
        val primaryLauncher = ResultLaunchers.rememberLauncher(primaryContract, primaryHandler as (Any?) -> Unit, composer, 0)

        val secondaryContract = PickerContract(0)
        val secondaryHandlerChanged = composer.changedInstance(scope) or composer.changedInstance(context) or
            composer.changed(records) or composer.changedInstance(repo) or composer.changedInstance(localStore) or
            composer.changedInstance(transferLock) or composer.changedInstance(client) or
            composer.changed(primaryCounter) or composer.changed(secondaryCounter) or
            composer.changed(configFlag) or composer.changed(configText)
        var secondaryHandler = composer.rememberedValue()
        if (secondaryHandlerChanged || secondaryHandler === empty) {
            secondaryHandler = PickResultHandler(
                scope, context, uiText, repo, localStore, records, primaryCounter, secondaryCounter,
                configFlag, configText, transferLock, client, 1
            )
            composer.updateRememberedValue(secondaryHandler)
        }
        val secondaryLauncher = ResultLaunchers.rememberLauncher(secondaryContract, secondaryHandler as (Any?) -> Unit, composer, 0)

        val refreshKey = snapshot.id
        // The refresh effect object is rebuilt when the records holder, repo, store, context,
        // lifecycle or loader changes.
        val refreshChanged = composer.changed(records) or composer.changedInstance(repo) or
            composer.changedInstance(localStore) or composer.changedInstance(context) or
            composer.changedInstance(lifecycle) or composer.changedInstance(loader)
        var refreshEffect = composer.rememberedValue()
        if (refreshChanged || refreshEffect === empty) {
            refreshEffect = LifecycleRefresh(context, lifecycle, repo, records, localStore, loader, null)
            composer.updateRememberedValue(refreshEffect)
        }
        // Keyed on both the account id and the lifecycle, so a new lifecycle owner also gets a
        // fresh refresh effect.
        Effects.doubleKeyedEffect(refreshKey, lifecycle, refreshEffect as suspend CoroutineScope.() -> Unit, composer)

        val background = (composer.consume(ThemeLocals.colors) as ColorScheme).backgroundColor
        // Every remembered object is passed into the content lambda, so the UI reads and writes
        // the same holders the handlers and effects use.
        Surfaces.surface(
            FillModifiers.maxSize, null, background, 0L, 0.0f, 0.0f, null,
            ComposableLambdas.composableLambda(
                -1800650276,
                StorageScreenContent(
                    primaryLauncher, secondaryLauncher, quotaState, settingsFlag, configFlag, configText, records,
                    uiFlag, uiText, inputText, transferLock, primaryCounter, secondaryCounter, quotaClient,
                    localStore, client, loader, repo, context, usageText, items, onBack, scope
                ),
                composer
            ),
            composer, 12582918, 122
        )
    } else {
        composer.skipToGroupEnd()
    }
    val restartScope = composer.endRestartGroup()
    // When the runtime returns a scope, ScreenRestart lets it re-run this screen with the same
    // snapshot, onBack and changed flags.
    if (restartScope != null) {
        restartScope.updateScope(ScreenRestart(snapshot, onBack, changed, 1))
    }
}

/** ========================================================================
 *  Storage Management Utilities
 *  ======================================================================== */

/** Storage usage bar */
fun showUsageBar(
    source: UploadSource,
    uploading: Boolean,
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    onThirdAction: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-233786589)
    // Each parameter adds its own changed or unchanged bit pair, shifted three bits per position,
    // so the skip test can compare all five at once.
    val dirty = changed or (if (composer.changedInstance(source)) 4 else 2) or
        (if (composer.changed(uploading)) 32 else 16) or
        (if (composer.changedInstance(onFirstAction)) 256 else 128) or
        (if (composer.changedInstance(onSecondAction)) 2048 else 1024) or
        (if (composer.changedInstance(onThirdAction)) 16384 else 8192)
    if ((dirty and 0x2493) != 9362 || !composer.skipping) {
        // Integer percentage truncated toward zero, e.g. 512 of 2048 bytes gives 25 and 999 of
        // 1000 gives 99; an empty file yields 0 instead of dividing by zero.
        val pct = if (source.file.size > 0) (source.uploadedBytes * 100 / source.file.size).toInt() else 0
        val color = (composer.consume(ThemeLocals.colors) as ColorScheme).panelColor
        val shape = AppShapes.rounded
        Surfaces.surface(
            FillModifiers.maxWidth, shape, color, 0L, 0.0f, 0.0f, null,
            ComposableLambdas.composableLambda(
                965038142,
                UsageBarContent(pct, source, onSecondAction, onFirstAction, onThirdAction, uploading),
                composer
            ),
            composer, 12582918, 120
        )
    } else {
        composer.skipToGroupEnd()
    }
    val restartScope = composer.endRestartGroup()
    if (restartScope != null) {
        // Captures the current arguments so a restart redraws the bar with the same source,
        // callbacks and uploading flag.
        restartScope.updateScope(UsageBarRestart(changed, source, onFirstAction, onSecondAction, onThirdAction, uploading))
    }
}

/**
 * Picks the largest unit below the value; anything under 1024, negatives included, prints as whole
 * bytes, e.g. 1536 gives "1.5 KiB" and 3221225472 gives "3.00 GiB".
 */
fun formatBytes(l: Long): String = when {
    l < 1024 -> "$l B"
    // Rounding can reach the next threshold in text, e.g. 1048575 bytes prints "1024.0 KiB"; the
    // fixed locale keeps the decimal point independent of the device locale.
    l < 1024 * 1024 -> String.format(Locale.CHINA, "%.1f KiB", (l.toDouble() / 1024))
    l < 1024 * 1024 * 1024 -> String.format(Locale.CHINA, "%.1f MiB", (l.toDouble() / (1024 * 1024)))
    else -> String.format(Locale.CHINA, "%.2f GiB", (l.toDouble() / (1024 * 1024 * 1024)))
}

/** ========================================================================
 *  Upload Utilities
 *  ======================================================================== */

fun buildStorageState(
    primary: UnitCounter,
    secondary: UnitCounter,
    flag: StateHolder,
    text: StateHolder
): TransferConfig = TransferConfig(
    primary.intValue,
    secondary.intValue,
    flag.value as Boolean,
    text.value as String
)

/**
 * Takes a snapshot of the settings through buildStorageState, so edits made while the job runs do
 * not change its TransferConfig; the holder casts throw if flag is not Boolean or text not String.
 */
fun startTransfer(
    running: StateHolder,
    flag: StateHolder,
    text: StateHolder,
    lock: Mutex,
    primary: UnitCounter,
    secondary: UnitCounter,
    client: CloudClient,
    scope: CoroutineScope
) {
    // Set before launching so the UI shows the running state even if the job completes
    // immediately.
    running.value = true
    val config = buildStorageState(primary, secondary, flag, text)
    // invokeOnCompletion runs after normal completion, failure or cancellation, so running is
    // always cleared, possibly from the job's completing thread.
    scope.launch(block = TransferJob(config, lock, client, null, 4)).invokeOnCompletion {
        running.value = false
    }
}

/**
 * Runs [block] on the IO dispatcher.
 * If it fails with status 401, refreshes the session via
 * [SessionRegistry.sessionRepository] and retries once when the refresh
 * succeeds. Any other failure is rethrown unchanged.
 */
suspend fun <T> retryOnUnauthorized(block: () -> T): T {
    try {
        // Exceptions other than ApiException propagate untouched.
        return withContext(Dispatchers.IO) { block() }
    } catch (e: ApiException) {
        if (e.statusCode == 401) {
            val session = SessionRegistry.sessionRepository
            // The refresh itself runs on the caller's dispatcher; a non-success result falls
            // through to rethrow the original 401.
            if (session.refresh() == AuthResult.SUCCESS) {
                // Only one retry: an exception from this second call is not caught here and
                // propagates to the caller.
                return withContext(Dispatchers.IO) { block() }
            }
        }
        throw e
    }
}

/**
 * Loads the records of [repo] on the IO dispatcher
 * and publishes them into [target].
 */
suspend fun loadLocalRecords(
    repo: UploadRepo,
    target: StateHolder
) {
    // The assignment happens on the caller's context after the IO work returns; if list() throws,
    // target keeps its previous value.
    target.value = withContext(Dispatchers.IO) { repo.list() }
}

/**
 * Resolves the output path for [config] on the IO dispatcher while holding [lock].
 */
suspend fun resolveFilePath(
    lock: Mutex,
    client: CloudClient,
    config: TransferConfig
): Path {
    // Locked before the try, so the finally never unlocks a mutex this call did not acquire; Mutex
    // is not reentrant, so calling this while already holding the lock suspends forever.
    lock.lock()
    return try {
        withContext(Dispatchers.IO) { client.resolve(config) }
    } finally {
        // Released even when resolve throws or the coroutine is cancelled, so other holders of the
        // same Mutex are not blocked.
        lock.unlock(null)
    }
}
