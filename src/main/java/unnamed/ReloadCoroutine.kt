/*
 * Wraps the source's millis in a Timestamp and runs block on owner.
 */
package unnamed

suspend fun reloadCoroutine(
    block: suspend CoroutineOwner.(Timestamp) -> Unit,
    owner: CoroutineOwner,
    source: CacheSource
) {
    val timestamp = Timestamp(source.millis)
    owner.block(timestamp)
}
