/*
 * A single Flow class whose collect behaviour is chosen by caseIndex, with the stored argument and
 * flow cast to whatever that case needs. Case 0 runs a start action before collecting upstream,
 * case 1 collects again after failures while a predicate allows it, and the remaining cases wrap
 * the collector in GuardedCollector or FlowSource. A wrong cast for the chosen case fails only
 * when collect runs, not at construction.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SwitchingFlow(private val caseIndex: Int, private val argument: Any?, private val flow: Any?) : Flow<Any?> {
    /**
     * Takes the arguments in source-first order and reorders them for the primary constructor.
     */
    constructor(source: Flow<Any?>, argument: Any?, caseIndex: Int) : this(caseIndex, argument, source)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (this.caseIndex) {
            0 -> {
                // Runs the start action on a wrapped collector before collecting upstream
                val result = ScopedContinuation(collector, coroutineContext)
                try {
                    (this.argument as StartAction).invoke(result)
                } finally {
                    // Runs in finally so the wrapper is released even when the start action
                    // throws, in which case upstream is never collected.
                    result.releaseIntercepted()
                }
                (this.flow as Flow<Any?>).collect(collector)
                return
            }
            1 -> {
                val source = this.flow as Flow<Any?>
                var attempt = 0L
                // Collects again for as long as the predicate accepts the failure
                while (true) {
                    // A null result means collection completed without failure and ends the loop;
                    // otherwise the error goes to the predicate.
                    val error = Attempts.catchFailure(source, collector) ?: return
                    // Attempt counts earlier retries: the first failure gets 0, the second 1, and
                    // so on; a false answer rethrows the error.
                    if (!(this.argument as RetryPredicate).invoke(collector, error, attempt)) {
                        throw error
                    }
                    attempt++
                }
            }
            2 -> {
                val result = ChannelState<Any?>()
                val argument = this.argument as SourceFlow
                val source = this.flow as Predicate2
                // Collects the SourceFlow held in argument, not the flow field, using a fresh
                // ChannelState for each collect call.
                argument.collect(GuardedCollector(result, collector, source, 1))
                return
            }
            3 -> {
                val result = this.flow as Flow<Any?>
                val source = this.argument as Function2<Any?, Any?, Any?>
                result.collect(FlowSource(collector, source))
                return
            }
            4 -> {
                val result = this.flow as Flow<Any?>
                val source = this.argument as Mapper
                result.collect(FlowSource(3, collector, source))
                return
            }
            else -> {
                var result1 = this.flow as Flow<Any?>
                var source = this.argument as Array<String>
                // Any caseIndex other than 0 to 4 lands here, so argument must be a String array.
                result1.collect(FlowSource(4, collector, source))
            }
        }
    }
}
