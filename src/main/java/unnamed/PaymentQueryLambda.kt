/*
 * Queries the session's coordinator for records of query.id, choosing the call by state and
 * category.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class PaymentQueryLambda(
    val state: Int,
    val category: ObservationResult?,
    val query: PaymentSession
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = invokeSuspend()

    suspend fun invokeSuspend(): Any? {
        val state = this.state
        val category = this.category
        val query = this.query
        // State 0 always calls listMatching, even when category is null; any other state falls
        // back to listRecords with null and true only when category is null.
        return if (state == 0) {
            query.coordinator.listMatching(query.id, category)
        } else {
            if (category != null) {
                query.coordinator.listMatching(query.id, category)
            } else {
                query.coordinator.listRecords(query.id, null, true)
            }
        }
    }
}
