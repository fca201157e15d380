/*
 * Coroutine body that sets the view model's busy flag, runs one of two session tasks through the
 * repository's runGuarded, and clears the flag afterwards.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ScopedTaskLambda(
    val type: Int,
    val app: AppViewModel,
    val fileUri: String,
    val systemUri: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.busy.value = true
        try {
            val repository = app.sessionRepository
            repository.runGuarded(
                Unit,
                when (this.type) {
                    // Type 0 picks PrimarySessionTask; every other type value picks
                    // SecondarySessionTask.
                    0 -> PrimarySessionTask(repository, fileUri, systemUri, null)
                    else -> SecondarySessionTask(repository, fileUri, systemUri, null)
                }
            )
        } finally {
            // Placed in finally so busy resets even when the task throws or the coroutine is
            // cancelled.
            app.busy.value = false
        }
    }
}
