package unnamed

import java.util.concurrent.CancellationException

class BoundedSearchLambda(
    private val owner: FloatAnimatable,
    private val input: Any?,
    private val waiter: Signal,
    private val timeoutMs: Long,
    private val block: (Any?) -> Any?,
) {
    suspend operator fun invoke(): Any? {
        // finish runs on normal return and on cancellation. Other exceptions propagate without
        // calling it, so the owner keeps running set.
        try {
            owner.state.velocity = owner.converter.toVector(input) as ValueVector
            val target = waiter.target
            owner.targetValue.setValue(target)
            owner.running.setValue(true)
            val current = owner.state
            val search = SearchState(current.converter, current.valueState.getValue(), BoundFactory.copyOf(current.velocity), current.lastFrameTime, Long.MIN_VALUE, current.running)
            val bound = BoundTracker()
            SearchRunner.run(search, waiter, timeoutMs, SearchStep(owner, search, block, bound, 0))
            // The outcome is BoundReached only if the tracker was reached during the search.
            val outcome = if (bound.reached) SearchOutcome.BoundReached else SearchOutcome.Finished
            FloatAnimatable.finish(owner)
            return SearchOutput(search, outcome)
        } catch (e: CancellationException) {
            FloatAnimatable.finish(owner)
            throw e
        }
    }
}
