/*
 * Runs block, wrapped with context and this receiver in a BlockCoroutine, through
 * repeatOnLifecycle each time lifecycle reaches at least minState.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext

suspend fun ScopeReceiver.repeatOnLifecycleCoroutine(
    lifecycle: Lifecycle,
    minState: Lifecycle.State,
    context: CoroutineContext,
    block: Flow
) {
    lifecycle.repeatOnLifecycle(minState, BlockCoroutine(context, block, this, null, 13))
}
