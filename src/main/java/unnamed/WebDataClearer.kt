/*
 * Bundles many small suspend jobs into one function type, choosing the job by kind and casting
 * receiver to whatever type that job needs. Most kinds run one suspending operation on receiver
 * and return Unit. Kinds 6 and 9 loop on frames, and kind 11 returns the awaited value. The
 * fallback branch clears WebView cookies, web storage and saved HTTP auth credentials. The
 * constructor used fixes kind: the PageState form gives 5, the no-argument form gives 9, and the
 * last form takes kind directly.
 */
package unnamed

import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebViewDatabase
import android.widget.Magnifier
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import uk.ralnetec.app.RalnetecApplication

/** Suspend task whose work is chosen by [kind]; [receiver] holds the object it works on. */
public class WebDataClearer : suspend (Any?) -> Any? {
  /**
   * Any value outside 0 to 18, negative ones included, reaches the web-data clearing branch.
   */
  @JvmField public val kind: Int
  @JvmField public var receiver: Any? = null
  // Target page, used by kind 5 only.
  @JvmField public var page: Int = 0

  public constructor(state: PageState, page: Int) {
    kind = 5
    receiver = state
    this.page = page
  }

  public constructor() {
    kind = 9
  }

  public constructor(receiver: Any?, kind: Int) {
    this.kind = kind
    this.receiver = receiver
  }

  /**
   * Only kind 9 reads scope, and it must then be a CoroutineScope; a receiver of the wrong type
   * throws ClassCastException at its cast.
   */
  public override suspend fun invoke(scope: Any?): Any? {
    return when (kind) {
      0 -> {
        val node = receiver as LongClickNode
        // Waits this node's long-press timeout, then calls onLongClick only if it is set.
        val timeout = (LocalValues.current(node, LocalKeys.timeouts) as TimeoutConfig).longPressTimeout()
        Timing.delay(timeout)
        node.onLongClick?.invoke()
        Unit
      }
      1 -> {
        val tracker = receiver as InteractionTracker
        val first = ValueHolder()
        val second = ValueHolder()
        val third = ValueHolder()
        val interactions = tracker.interactionSource.interactions()
        val collector = InteractionCollector(first, second, third, tracker, 1)
        interactions.collect(collector)
        Unit
      }
      2 -> {
        (receiver as ObservedFlow).collect(Collectors.discard)
        Unit
      }
      3 -> {
        StateActions.perform(receiver as AnimatedState, null)
        Unit
      }
      4 -> {
        val value = (receiver as ResettableNode).animatedValue as AnimatedValue
        val start = 0.0f
        val spec = Springs.spring(0.0f, 400.0f, 0.5f, 1)
        Animator.animateTo(value, start, spec, UpdateCallback(0))
        Unit
      }
      5 -> {
        val state = receiver as PageState
        val target = page
        val position = state.position
        // Prefetch is cancelled only when the position really changes. At index 3 with offset 0, a
        // request for page 3 keeps it, while page 4 or a nonzero offset cancels it.
        if ((position.index as IntState).intValue() != target || (position.offset as IntState).intValue() != 0) {
          val prefetch = state.prefetch
          prefetch.cancel()
          prefetch.pending = null
        }
        // Runs every time, even when the position is unchanged: offset is reset to 0, the key is
        // cleared and a remeasure is requested if one is attached.
        position.update(target, 0)
        position.lastKey = null
        state.remeasurement?.remeasure()
        Unit
      }
      6 -> {
        val node = receiver as MagnifierNode
        // Waits for a first update request before the loop; with no channel the wait is skipped,
        // and the loop never returns.
        node.updateRequests?.let { SignalChannel.receive(it) }
        // Refreshes the magnifier on every frame and waits for the next update request.
        while (true) {
          if (node.magnifier != null) {
            // The platform magnifier is refreshed after a frame, and only while a magnifier
            // exists.
            FrameClocks.of(coroutineContext).withFrame(FrameActionWrapper(FrameAction(5), 1))
            node.magnifier?.let { (it.platformMagnifier as Magnifier).update() }
          }
          node.updateRequests?.let { SignalChannel.receive(it) }
        }
      }
      7 -> {
        (receiver as FadeNode).animation.animateTo(0.0f)
        Unit
      }
      8 -> {
        (receiver as FloatAnimation).animateTo(0.0f)
        Unit
      }
      9 -> {
        val active = scope as CoroutineScope
        // Activity is checked on the passed scope, while the frame clock comes from this
        // coroutine's own context.
        while (ContextState.isActive(active.coroutineContext)) {
          FrameClocks.of(coroutineContext).withFrame(FrameAction(9))
        }
        Unit
      }
      10 -> {
        val action = receiver as DelayedAction
        Timing.delay(225L)
        action.block.invoke()
        Unit
      }
      11 -> {
        val task: Awaitable = receiver as DeferredTask
        // The awaited result is returned instead of Unit.
        task.await()
      }
      12 -> {
        val node = receiver as PointerInputHandlerNode
        val handler = node.handler
        with(handler) { node.invoke() }
        Unit
      }
      13 -> {
        val host = receiver as ScopeHost
        Scopes.runScoped(ScopedTask(host, null, 2))
        Unit
      }
      14 -> {
        (receiver as suspend () -> Any?).invoke()
        Unit
      }
      15 -> {
        val observer = receiver as InteractionObserver
        val latest = ValueHolder()
        val interactions = observer.interactionSource.interactions()
        val collector = ValueCollector(7, latest, observer)
        interactions.collect(collector)
        Unit
      }
      16 -> {
        (receiver as PendingAction).invoke()
        Unit
      }
      17 -> {
        (receiver as TaskRunner).runTask()
        Unit
      }
      18 -> {
        val target = receiver as SuspendTarget
        // If execute returns a value without suspending, that value is used at once; otherwise
        // this waits until the continuation is resumed. Either way the result is dropped.
        suspendCoroutineUninterceptedOrReturn<Any?> { target.execute(it) }
        Unit
      }
      else -> {
        // Web storage and HTTP auth data are cleared only after the continuation passed to
        // CookieRemovalCallback is resumed.
        suspendCancellableCoroutine<Unit> { continuation -> CookieManager.getInstance().removeAllCookies(CookieRemovalCallback(continuation)) }
        WebStorage.getInstance().deleteAllData()
        // The receiver's context must be the application class named here, or the cast throws.
        WebViewDatabase.getInstance((receiver as AuthRepository).context as RalnetecApplication).clearHttpAuthUsernamePassword()
        Unit
      }
    }
  }
}
