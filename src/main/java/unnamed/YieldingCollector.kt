/*
 * Forwards each emitted value to the channel tagged with this collector's index, then yields so
 * other coroutines can run between emissions.
 */
package unnamed

import kotlin.collections.IndexedValue as IndexedItem
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.yield

class YieldingCollector(
    private val upstream: SendChannel<IndexedItem<Any?>>,
    private val index: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        upstream.send(IndexedItem(index, value))
        yield()
    }
}
