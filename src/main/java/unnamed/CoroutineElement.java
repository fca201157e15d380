/*
 * Kotlin coroutine context element that reports its own CoroutineContext key.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineElement
extends CoroutineContext {
    public CoroutineContext.Key getKey();
}
