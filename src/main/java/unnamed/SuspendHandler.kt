/*
 * Adds suspending block execution and a condition check to BaseHandler.
 */
package unnamed

interface SuspendHandler : BaseHandler {

    suspend fun runSuspend(source: HandlerSource, block: Function2<*, *, *>): Any?

    suspend fun checkCondition(): Boolean
}
