package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Launches two child coroutines in the receiving scope and yields the job of the second one.
public fun syncLauncher(
    userId: UserId,
    cacheStore: CacheStore,
    expirationQueue: ExpirationQueue,
    subscriber: Subscriber
): suspend CoroutineScope.() -> Job = {
    launch { userId.restore(cacheStore, expirationQueue) }
    launch { userId.publish(subscriber) }
}
