/*
 * Suspends on AsyncCalls.execute with two null arguments, returning its result.
 */
package unnamed

class ContinuationResult {
    suspend fun run() = AsyncCalls.execute(null, null)
}
