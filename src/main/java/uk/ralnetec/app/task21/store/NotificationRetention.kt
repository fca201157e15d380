/*
 * Deletes an account's events for one source package older than a day-count cutoff, on the IO
 * dispatcher, through a lazily opened EventRepository.
 */
package uk.ralnetec.app.task21.store

import android.content.Context

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import unnamed.EventRepository

class NotificationRetention(private val context: Context, private val accountId: String) {
    private val database by lazy { openDao() }

    // A day count of zero keeps every event.
    suspend fun purgeExpired(sourcePackage: String, days: Int = 0) = withContext(Dispatchers.IO) {
        // For days = 7 the cutoff is now minus 604,800,000 ms; days = 0 maps to a cutoff of 0.
        val cutoff = if (days == 0) 0L else System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())
        database.deleteOlderThan(accountId, sourcePackage, cutoff)
    }

    fun openDao(): EventRepository = EventRepository(NotificationDatabase.get(context))

    companion object {
        // The trailing 0 selects the keep-everything case above.
        val retentionDays = listOf(7, 30, 90, 365, 0)
        val quietDays = setOf(1, 3)
    }
}
