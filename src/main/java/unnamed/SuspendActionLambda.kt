package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

// Suspend action selected by [kind]; [payload] is cast to the type each kind expects.
class SuspendActionLambda(private val kind: Int, private val payload: Any) {

    /**
     * Kind 0 returns whatever the block returns. Kinds 1 and 2 always return Unit.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): Any? = when (kind) {
        0 -> {
            // payload: SuspendBlockHolder
            val holder = payload as SuspendBlockHolder
            holder.block()
        }
        1 -> {
            // payload: LoadRequestHost
            val host = payload as LoadRequestHost
            host.awaitReady()
            // A null pending request skips loading, but the host is still marked handled.
            var localResult = LoadRequestHost.pendingRequest(host)
            if (localResult != null) {
                val requestPath = localResult.first
                val uriString = (localResult.second as PackedValue).raw
                val messageStore = host.messageStore
                // Loading runs only with a store, a non-empty path and a set URI.
                if (messageStore != null && !(requestPath.isEmpty() || PackedValue.isUnset(uriString))) {
                    val handle = LoadRequestTask(uriString, messageStore, requestPath, null)
                    // The load task runs on the store's own dispatcher.
                    withContext(messageStore.dispatcher, StoreTaskLambda(messageStore, handle, null, 8))
                }
            }
            host.handled = true
            Unit
        }
        2 -> {
            // payload: SuspendedPrompt; suspends until the stored continuation is resumed elsewhere
            val currentState = payload as SuspendedPrompt
            suspendCancellableCoroutine<Unit> { cont ->
                currentState.state.active.value = true
                currentState.continuation = cont
            }
            Unit
        }
        else -> {
            // payload: CallbackTarget
            SuspendBridge.awaitCallback(TargetCallback(15, payload as CallbackTarget))
        }
    }
}
