/*
 * Supplies per-index data for a lazy list: RenderItem emits one item inside a restartable group
 * and wraps its content in a pinnable item. peekItem and getKey look up per-item values through
 * the interval that contains the index.
 */
package unnamed

class LazyItemProvider(
    val theme: ListState,
    val itemSource: IntervalContent,
    val stateHolder: ItemScope,
    val pinnedItems: KeyIndexMap
) {
    fun RenderItem(index: Int, key: Any, composer: ComposeContext, changed: Int) {
        composer.startRestartGroup(-462424778)
        // Change flags for index, key and this provider, merged with the caller's flags
        val dirty = (if (composer.changedInt(index)) 4 else 2) or changed or
            (if (composer.changed(key)) 32 else 16) or
            (if (composer.changedInstance(this)) 256 else 128)
        // The second argument is false only when dirty has bits 2, 16 and 128 set and bit 1 clear;
        // in every other case the body runs.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // The flags passed on move the key bits down by three (16 and 32 become 2 and 4) and
            // the index bits up by three (2 and 4 become 16 and 32), to match pinnableItem's
            // key-then-index order.
            PinnableItems.pinnableItem(
                key,
                index,
                theme.pinnedItemList,
                ComposableLambdas.remember(-824725566, PinnedItemContent(this, index), composer),
                composer,
                ((dirty shr 3) and 0xe) or 0xc00 or ((dirty shl 3) and 0x70)
            )
        } else {
            composer.skipToGroupEnd()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The group can rerun later with the same index and key and the caller's original
            // flags.
            scope.updateBlock = ItemRecomposer(this, index, key, changed)
        }
    }

    fun peekItem(index: Int): Any {
        // For example, firstIndex 10 and index 12 read slot 2; an index outside the window or a
        // null slot falls through to the interval's key function, then to DefaultKey(index).
        val localIndex = index - pinnedItems.firstIndex
        @Suppress("UNCHECKED_CAST")
        val pinned = pinnedItems.keys as Array<Any?>
        val cached = if (localIndex in pinned.indices) pinned[localIndex] else null
        if (cached != null) {
            return cached
        }
        val segment = itemSource.intervals.intervalAt(index)
        val innerIndex = index - segment.startIndex
        @Suppress("UNCHECKED_CAST")
        val keyFactory = segment.value.key as ((Int) -> Any?)?
        return keyFactory?.invoke(innerIndex) ?: DefaultKey(index)
    }

    val itemCount: Int
        get() = itemSource.intervals.size

    fun getKey(index: Int): Any? {
        val segment = itemSource.intervals.intervalAt(index)
        @Suppress("UNCHECKED_CAST")
        return (segment.value.contentType as (Int) -> Any?).invoke(index - segment.startIndex)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LazyItemProvider) return false

        // Only itemSource takes part in equality and hashing.
        return itemSource == other.itemSource
    }

    override fun hashCode(): Int {
        return itemSource.hashCode()
    }

}
