/*
 * Suspend lambda over a coroutine scope that calls task.start for kinds 0, 3 and 6, and
 * task.update for every other kind.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SuspendTaskLambda(val kind: Int, val task: CoroutineOwner) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    when (kind) {
      0, 3, 6 -> task.start()
      else -> task.update()
    }
  }

}
