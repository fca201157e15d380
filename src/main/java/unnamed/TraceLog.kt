/*
 * Logs trace events with the time elapsed since a start time stored per trace in startTimes, and
 * drops that trace's start entry once it reports the ui-rendered event.
 */
package unnamed

import android.util.Log

import java.util.concurrent.ConcurrentHashMap

object TraceLog {
    @JvmField
    val startTimes = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun logEvent(trace: String, event: String, details: String) {
        // A trace with no recorded start uses the current time, so it logs an elapsedMs at or near
        // 0.
        val startTime = startTimes[trace] ?: System.currentTimeMillis()
        val message = "$event trace=$trace elapsedMs=${System.currentTimeMillis() - startTime}"
        val suffix = if (details.isBlank()) "" else " $details"
        // Any exception thrown by Log.i is caught and ignored.
        runCatching {
            Log.i("RalnetecCapture", message + suffix)
        }
        if (event == "ui-rendered") {
            startTimes.remove(trace)
        }
    }

    @JvmStatic
    fun truncateLabel(index: Int, label: String, fallback: String): String {
        var result = label
        if (result.isBlank()) {
            result = "$fallback|$index"
        }
        // A blank label becomes the fallback joined to the index, e.g. fallback "x" and index 3
        // give "x|3"; the result is then cut to at most 80 characters.
        return result.take(80)
    }
}
