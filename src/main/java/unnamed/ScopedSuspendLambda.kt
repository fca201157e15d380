/*
 * Calls primary.handle, wrapping secondary in SinkAdapter only when mode is 0.
 */
package unnamed

suspend fun ScopedSuspendLambda(mode: Int, primary: Handler2, secondary: LongWrapper) {
    if (mode == 0) primary.handle(SinkAdapter(secondary)) else primary.handle(secondary)
}
