/*
 * Give one coroutine context element the lookup, key removal and merging behaviour of a context,
 * matching keys by equality.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

fun getElement(element: Element, key: Key<*>): Element? {
    return if (element.key == key) element else null
}

fun minusKey(element: Element, key: Key<*>): CoroutineContext {
    // Removing its own key leaves the empty context.
    return if (element.key == key) EmptyCoroutineContext else element
}

fun plus(element: Element, context: CoroutineContext): CoroutineContext {
    return if (context === EmptyCoroutineContext) {
        element
    } else {
        // The fold starts from element and adds each entry of context, so an entry with the same
        // key replaces element.
        context.fold<CoroutineContext>(element) { acc, e -> acc + e }
    }
}
