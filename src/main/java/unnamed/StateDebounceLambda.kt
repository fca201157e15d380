/*
 * Wraps one of six suspending actions in a single callable, chosen by a kind number fixed at
 * construction: press debouncing, collecting scale interactions, saving a bitmap, running upload
 * work then refreshing, applying a review decision, or syncing table observer flags. invoke casts
 * the stored values to the types that kind expects, so a mismatched construction only fails at
 * call time.
 */
package unnamed

import android.graphics.Bitmap
import android.os.SystemClock
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StateDebounceLambda(private val kind: Int, private val receiver: Any?, private val argOne: Any?, private val argTwo: Any?) {
    /**
     * Kind 0: the first holder gets the press start time in uptime ms and the second gets the
     * boolean flag. A release 30 ms after the press suspends for 50 ms before clearing the flag,
     * while a release at 120 ms clears it at once.
     */
    constructor(pressed: StateHolder, releasing: StateHolder) : this(0, null, pressed, releasing)

    /**
     * Kind 3 stores state in argOne and source in argTwo, which matches launchObservedCollect's
     * parameter order.
     */
    constructor(controller: UploadController, source: UploadSource, state: StateHolder) : this(3, controller, state, source)

    /**
     * Kind 5 takes its handler from invoke's input, not from a stored argument.
     */
    constructor(tokens: ColorTokens) : this(5, null, null, tokens)

    suspend fun invoke(input: Any?): Any? = when (kind) { 0 -> debounceState(input as PressEvent, argOne as StateHolder, argTwo as StateHolder); 1 -> scaleState(receiver as ScaleState, argOne as StateHolder, argTwo as StateHolder); 2 -> saveCapture(receiver as BitmapSaver, argOne as Bitmap, argTwo as CaptureJob); 3 -> launchObservedCollect(receiver as UploadController, argOne as StateHolder, argTwo as UploadSource); 4 -> flagDecision(receiver as ReviewTarget, argOne as ReviewFlag, argTwo as ReviewResult); else -> flushObservers(input as SuspendHandler, argTwo as ColorTokens) }

    // a release keeps the pressed flag set until at least 80 ms after the press started
    private suspend fun debounceState(state: PressEvent, pressed: StateHolder, releasing: StateHolder) { when (state) { is PressStart -> { pressed.value = SystemClock.uptimeMillis(); releasing.value = true }; is PressRelease -> { val elapsed = SystemClock.uptimeMillis() - (pressed.value as Number).toLong(); val waitMs = (80L - elapsed.coerceAtLeast(0L)).coerceAtLeast(0L); Delays.suspendFor(waitMs); releasing.value = false }; is PressCancel -> releasing.value = false } }

    /**
     * Every interaction goes through a new kind-0 instance that shares the same two holders, so
     * the press time carries across events.
     */
    private suspend fun scaleState(scale: ScaleState, launched: StateHolder, successful: StateHolder) { EventCollector.collectEach(scale.interactions) { event -> StateDebounceLambda(launched, successful).invoke(event) } }

    private suspend fun saveCapture(saver: BitmapSaver, bitmap: Bitmap, job: CaptureJob): Any? = saver.save(bitmap, job.target.name, System.currentTimeMillis())

    /**
     * withContext suspends until UploadWork finishes on the IO dispatcher, so refreshState runs
     * only after it.
     */
    private suspend fun launchObservedCollect(value: UploadController, flow: StateHolder, source: UploadSource) { withContext(Dispatchers.IO, UploadWork(value, source, null, 0)); UploadActions.refreshState(value, flow) }

    private suspend fun flagDecision(value: ReviewTarget, flag: ReviewFlag, result: ReviewResult) { UploadActions.applyDecision(flag, result, value) }

    /**
     * Under syncLock and then the states lock, it clears needsSync and sets each observed flag to
     * match count > 0: a count of 2 with the flag false gives ADD, and a count of 0 with the flag
     * true gives REMOVE. The ops are handed to runSuspend only if something changed. syncLock
     * stays held during that call and is released in finally, or at once if building the ops
     * throws.
     */
    private suspend fun flushObservers(handler: SuspendHandler, tokens: ColorTokens) { if (handler.checkCondition()) return; val states = tokens.tableStates; val syncLock = states.syncLock; syncLock.lock(); val changes = try { states.syncInProgress = true; states.lock.withLock { if (!states.needsSync) return@withLock null; states.needsSync = false; var changed = false; val ops = Array(states.observerCounts.size) { index -> val enabled = states.observerCounts[index] > 0L; if (enabled != states.observedFlags[index]) { states.observedFlags[index] = enabled; changed = true; if (enabled) ObserveChange.ADD else ObserveChange.REMOVE } else ObserveChange.NO_OP }; if (changed) ops else null } } catch (e: Throwable) { syncLock.unlock(); throw e }; try { if (changes != null && changes.isNotEmpty()) handler.runSuspend(TransactionMode.IMMEDIATE, ObserverSyncWork(changes, tokens, handler, null)) } finally { states.syncInProgress = false; syncLock.unlock() } }
}
