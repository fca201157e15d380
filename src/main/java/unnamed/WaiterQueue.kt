/*
 * A one-slot gate in an AtomicReference. Null means free, Sentinel.marker means acquired, and a
 * Continuation means a coroutine is waiting. tryAcquire claims a free slot, await parks a caller
 * in place of the marker, and releaseWaiters empties the slot.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class WaiterQueue : Node<Token>() {
    val waiter = AtomicReference<Any?>(null)

    override fun tryAcquire(token: Token): Boolean {
        if (waiter.get() != null) return false
        waiter.set(Sentinel.marker)
        return true
    }

    /**
     * Clearing the reference lets a waiting await see a non-marker value and resume; a stored waiter is returned for resumption.
     */
    override fun releaseWaiters(token: Token): Array<Continuation<Unit>> {
        val previous = waiter.getAndSet(null)
        @Suppress("UNCHECKED_CAST")
        if (previous is Continuation<*>) return arrayOf<Continuation<Unit>>(previous as Continuation<Unit>)
        return EmptyArrays.resumes
    }

    suspend fun await(): Unit = suspendCancellableCoroutine { cont ->
        while (!waiter.compareAndSet(Sentinel.marker, cont)) {
            if (waiter.get() != Sentinel.marker) {
                cont.resume(Unit)
                return@suspendCancellableCoroutine
            }
        }
    }
}
