/*
 * Bundles a list of keys with stats, a retention day count and a pinned count.
 */
package unnamed

data class HistoryRead(
    val items: List<Key>,
    val stats: HistoryStats,
    val retentionDays: Int,
    val pinnedCount: Int
)
