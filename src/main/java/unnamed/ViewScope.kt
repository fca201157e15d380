/*
 * Ties a View and its ViewHost to an existing CoroutineScope, whose context it reuses, and runs
 * actions through SessionRunner with a shared pending reference.
 */
package unnamed

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ViewScope(
    val view: View,
    val host: ViewHost,
    val scope: CoroutineScope,
) : CoroutineScope {
    val pending = AtomicReference<Any?>(null)

    /**
     * The Nothing return type means this call never returns normally.
     */
    suspend fun launchAndAwait(block: Action): Nothing =
        SessionRunner.run(ScopedTask(RequestLambda(2, block, this), pending, ScopeLambda(this, null, 3), null, 11))

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
