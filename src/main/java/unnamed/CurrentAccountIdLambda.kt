package unnamed

import android.content.Context

import kotlinx.coroutines.CoroutineScope

import uk.ralnetec.app.task21.NotificationSessionProvider

/** Coroutine block that yields the id of the current capture account, or null when there is none. */
class CurrentAccountIdLambda(private val context: Context) : suspend (CoroutineScope) -> Any? {

    /**
     * A new NotificationSessionProvider is built from the stored context on each invocation.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = this.context.let { ctx ->
        NotificationSessionProvider(ctx).currentAccount()?.accountId
    }
}
