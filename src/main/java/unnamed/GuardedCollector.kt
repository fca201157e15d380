/*
 * Collector whose kind picks its behaviour. Kind 0 writes a gated boolean into a FlagState, kind 1
 * drops values while a test holds, and other kinds pass each value to Flows.collectWithContext
 * with the stored context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class GuardedCollector(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : ValueCollector<Any?> {

    /**
     * Fills the three slots with the context, its ContextKeys lookup and a SuspendTask2 wrapping
     * the collector, with kind 2.
     */
    constructor(collector: ValueCollector<Any?>, context: CoroutineContext) :
        this(context, ContextKeys.of(context), SuspendTask2(collector, null, 12), 2)

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Stores the combined result only while the incoming flag is set.
                val enabled = value as Boolean
                val source = second as PairSource
                (first as FlagState).value = enabled &&
                    ((third as LazyRef).value as (Any?, Any?) -> Any?)(source.current(), source.state.value) as Boolean
            }
            1 -> {
                // Skips values while the test holds; once it fails, every value is passed on.
                val passed = first as FlagRef
                // Once set, passed stays set, so later values skip the test: with test x < 3 on 1,
                // 5, 2, only 5 and 2 are emitted.
                if (passed.flag) {
                    (second as ValueCollector<Any?>).emit(value)
                    return
                }
                if (!((third as ValueTest).invoke(value) as Boolean)) {
                    passed.flag = true
                    (second as ValueCollector<Any?>).emit(value)
                }
            }
            else -> Flows.collectWithContext(first as CoroutineContext, value, second, third as SuspendTask2)
        }
    }
}
