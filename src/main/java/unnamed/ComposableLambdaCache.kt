/*
 * Keeps one function object per key: rememberComposableLambda reuses the entry stored under the
 * key only when its index and arg both match, otherwise stores a new ComposableLambdaEntry, and in
 * either case creates the entry's lambda on first need. findCachedValue returns a key's stored
 * arg, or falls back to the item provider's keyIndex and valueAt.
 */
package unnamed

import kotlin.jvm.functions.Function2

class ComposableLambdaCache(val composer: Applier, val slotTableProvider: ItemProviderSource) {

    val cache: NodeSet = NodeSet()

    fun rememberComposableLambda(index: Int, key: Any?, arg: Any?): Function2<Any, Any, Any> {
        val cache = this.cache
        val cached = cache.get(key) as ComposableLambdaEntry?
        if (cached == null || cached.index != index || cached.arg != arg) {
            val entry = ComposableLambdaEntry(this, index, key, arg)
            cache.put(key, entry)
            var lambda = entry.lambda
            if (lambda == null) {
                val content = AccountDetailContent(7, this, entry)
                val created = AnimationSpec(content, true, 818252804)
                entry.lambda = created
                lambda = created
            }
            return lambda
        }
        var lambda = cached.lambda
        if (lambda == null) {
            val content = AccountDetailContent(7, cached.owner, cached)
            lambda = AnimationSpec(content, true, 818252804)
            cached.lambda = lambda
        }
        return lambda
    }

    fun findCachedValue(key: Any?): Any? {
        if (key == null) {
            return null
        }
        val cache = this.cache
        val cached = cache.get(key) as ComposableLambdaEntry?

        if (cached != null) {
            return cached.arg
        } else {
            val provider = this.slotTableProvider.invoke() as ItemProvider
            val index = provider.keyIndex.indexOf(key)
            // indexOf returning -1 means the key is absent, so null is returned without calling
            // valueAt.
            return if (index != -1) provider.valueAt(index) else null
        }
    }
}
