package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * collectFlow lambda — creates CollectingCollector and collects the flow.
 */
suspend fun CoroutineScope.collectFlow(owner: FlowOwner, sink: b90) {
    // The holder starts empty and is shared with the collector across emissions.
    val ref = Ref.ObjectRef<Any?>()
    val flow = owner.flow
    flow.collect(CollectingCollector(ref, this, owner, sink))
}
