/*
 * Combines a send channel of nullable values with an iterator operator returning a channel
 * iterator, plus four further members.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator as dk
import kotlinx.coroutines.channels.SendChannel as o42

interface lm : o42<Any?> {
    fun i(cause: CancellationException?)

    operator fun iterator(): dk<Any?>

    fun j(): Any?

    suspend fun k(): Any?

    suspend fun l(): Any?

    companion object
}
