/*
 * Runs one of three suspending actions, chosen by kind, within a coroutine. Kind 0 loads a key
 * with the flag, kind 1 runs a ConnectionTask on a pooled connection, and any other kind animates
 * toward a target.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendTask(
    val first: Any?,
    val flag: Boolean,
    val second: Any?,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Fixes kind to 0, the load action.
     */
    constructor(
        first: CollectFlow,
        second: RequestInfo,
        flag: Boolean
    ) : this(first, flag, second, 0)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val flow = first as CollectFlow
                val key = (second as RequestInfo).key
                flow.load(key, flag)
            }

            1 -> {
                val database = first as AppDatabase
                val manager = database.connectionManager
                val task = ConnectionTask(database, flag, second as Array<String>, null)
                // Passes false to withConnection along with the task that carries the flag and the
                // table names.
                manager.pool.withConnection(false, task)
            }

            else -> {
                val animator = first as Animator
                // The flag picks the target: 1.0 when set, 0.8 otherwise.
                val target = if (flag) 1.0f else 0.8f
                val callback = second as AnimationCallback
                animator.animateTo(target, callback)
            }
        }
    }
}
