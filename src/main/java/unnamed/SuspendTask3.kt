/*
 * Contract for a task that suspends while processing one TaskInput.
 */
package unnamed

interface SuspendTask3 {
    suspend fun execute(input: TaskInput)
}
