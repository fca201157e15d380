/*
 * Collects flowProvider's flow into an EventEmitter over eventSink and mode, suspending until the
 * flow completes.
 */
package unnamed

class FlowCollectLambda(
    private val mode: Int,
    private val flowProvider: DataKey,
    private val eventSink: EventSink,
) {
    suspend operator fun invoke() {
        flowProvider.flow().collect(EventEmitter(eventSink, mode))
    }
}
