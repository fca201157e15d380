/*
 * Keeps the latest publish time for each package name in a concurrent map. Names are trimmed and
 * lowercased, blank names are ignored, and a later publish overwrites the earlier time.
 */
package uk.ralnetec.app.task21.payment

import java.util.concurrent.ConcurrentHashMap

object PaymentTicketPackageSignal {
    private val signalTimes = ConcurrentHashMap<String, Long>()

    fun publish(packageName: String, timestamp: Long = System.currentTimeMillis()) {
        val normalized = packageName.trim().lowercase().ifBlank { return }
        signalTimes[normalized] = timestamp
    }
}
