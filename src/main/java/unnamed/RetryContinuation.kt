/*
 * Suspends on the owner's retry with null and false.
 */
package unnamed

class RetryContinuation(
    private val owner: ReconciliationViewModel
) {
    suspend fun retry() = owner.retry(null, false)
}
