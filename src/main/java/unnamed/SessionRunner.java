/*
 * Closeable contract for running a two-argument block as a suspending call.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface SessionRunner extends AutoCloseable {
    Object runSuspended(boolean p1, Function2 p2, Continuation p3);
}
