/*
 * Decrements the owner's activeRequests once per call, ignoring the collector and any error.
 */
package unnamed

class ErrorCounterLambda(
    val owner: RequestCounter
) : suspend (ValueCollector, Throwable?) -> Unit {
    override suspend operator fun invoke(collector: ValueCollector, error: Throwable?) {
        this.owner.activeRequests.decrementAndGet()
    }
}
