package unnamed

import kotlinx.coroutines.yield

class YieldingCollector(
    private val upstream: ValueChannel,
    private val index: Int
) : Collector {
    /**
     * Tags each value with its source index so the receiver can tell upstreams apart.
     */
    override suspend fun emit(value: Any?) {
        upstream.send(IndexedItem(index, value))
        // Yielding after each send lets other collectors run instead of one flooding the channel.
        yield()
    }
}
