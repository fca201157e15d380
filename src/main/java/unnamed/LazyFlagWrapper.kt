/*
 * Wraps a FlagSource. isActive, collectWith and transform pass straight through to source, while
 * isFocused and isExpanded read values derived from state.
 */
package unnamed

import kotlin.jvm.functions.Function2

class LazyFlagWrapper(val source: FlagSource, state: FlagHost) : FlagSource {
    /**
     * Each property is derived once, at construction, from a probe over the same host, using index
     * 0 here and index 1 on the next line.
     */
    val expandedState: ObservedValue = DerivedValues.derive(FlagProbe(state, 0))
    val activeState: ObservedValue = DerivedValues.derive(FlagProbe(state, 1))

    override val isActive: Boolean
        get() = source.isActive

    override val isFocused: Boolean
        get() = expandedState.value as Boolean

    override val isExpanded: Boolean
        get() = activeState.value as Boolean

    override suspend fun collectWith(
        collector: CollectPriority,
        dropUnlessStarted: Function2<*, *, *>
    ): Any? {
        return source.collectWith(collector, dropUnlessStarted)
    }

    override fun transform(input: Float): Float {
        return source.transform(input)
    }
}
