/*
 * Iterable over a SlotTable from an offset. It equals another only when source, offset and context
 * all match, and each iterator() call starts a new SpanIterator.
 */
package unnamed

class TokenIterable(
    val source: SlotTable,
    val offset: Int,
    key: SourceKey,
    val context: ValueSpec,
) : GroupEntry, Iterable<Any?>, Resettable {
    override fun equals(other: Any?): Boolean =
        other is TokenIterable && other.offset == offset && other.source == source && other.context == context

    override fun hashCode(): Int = (offset * 31 + source.hashCode()) * 31 + context.hashCode()

    override fun iterator() = SpanIterator(source, offset, null, context)
}
