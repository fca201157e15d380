/*
 * A collector whose emit takes each value plus a Continuation, matching a compiled Kotlin suspend
 * function.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface ValueCollector {

    Object emit(final Object value, final Continuation continuation);
}
