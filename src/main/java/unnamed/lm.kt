package unnamed

import java.util.concurrent.CancellationException

interface lm : o42 {
    fun i(cause: CancellationException?)

    /**
     * Marked operator so instances can drive a for loop when dk provides the iterator operators.
     */
    operator fun iterator(): dk

    fun j(): Any?

    suspend fun k(): Any?

    suspend fun l(): Any?

    companion object
}
