/*
 * Immutable value holder pairing a list of items with three Long fields, compared by value.
 */
package unnamed

data class CachedQueue(
    val modified: Long,
    val length: Long,
    val generation: Long,
    val items: List<*>
)
