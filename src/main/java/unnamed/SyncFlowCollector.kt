/*
 * Collects the repository's update stream through a CollectorAdapter. The adapter shares a fresh,
 * empty object reference with the scope, the repository and the sink.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SyncFlowCollector(
    private val repository: SyncRepository,
    private val sink: ValueCollector
) {
    suspend fun collect(scope: CoroutineScope) {
        val initial = Ref.ObjectRef<Any>()
        repository.updates.collect(CollectorAdapter(initial, scope, repository, sink))
    }
}
