/*
 * Runs a two-argument function as a coroutine body on the calling thread and blocks until it
 * finishes, returning its result; also exposes a shared unit scale pair.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

object BlockingRunner {
    @JvmField
    val unitScale = ScalePair(1.0f, 1.0f)

    @JvmStatic
    fun runBlocking(function: Function2<*, *, *>): Any? {
        // Clear any pending interrupted status before blocking.
        Thread.interrupted()
        @Suppress("UNCHECKED_CAST")
        return kotlinx.coroutines.runBlocking(
            block = SuspendTask(function, null, 10) as suspend CoroutineScope.() -> Any?
        )
    }
}
