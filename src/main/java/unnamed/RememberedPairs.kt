/*
 * Remembers a RememberedPair of scroll consumer and child alignment in the composer's slot table.
 * The default combination returns the shared fallbackPair without reading a slot.
 */
package unnamed

object RememberedPairs {
    val fallbackPair = RememberedPair(
        Arrangements.defaultArrangement,
        Alignments.columnAlignment
    )

    fun rememberPair(
        consumer: ScrollConsumer,
        alignment: ChildAlignment,
        composer: UiComposer,
        changed: Int
    ): RememberedPair {
        // The default pair still opens and closes its own replace group, so this branch's slot
        // layout stays apart from the remembering branch.
        if (consumer == Arrangements.defaultArrangement && alignment == Alignments.columnAlignment) {
            composer.startReplaceGroup(-1446604504)
            composer.end(false)
            return fallbackPair
        }
        composer.startReplaceGroup(-1446550657)
        // The consumer's state is in bits 0xe. Changed=2 gives 2 xor 6 = 4, which means known
        // unchanged. Changed=4 means known changed. Changed=0 gives 6 > 4, so the composer is
        // asked.
        val consumerChanged =
            ((changed and 0xe) xor 6) > 4 && composer.changed(consumer) || (changed and 6) == 4
        val alignmentChanged =
            ((changed and 0x70) xor 0x30) > 32 && composer.changed(alignment) || (changed and 0x30) == 32
        var remembered = composer.rememberedValue()
        // EmptySlot.marker means no value has been stored in this slot yet.
        if (consumerChanged || alignmentChanged || remembered === EmptySlot.marker) {
            remembered = RememberedPair(consumer, alignment)
            composer.updateRememberedValue(remembered)
        }
        val pair = remembered as RememberedPair
        composer.end(false)
        return pair
    }
}
