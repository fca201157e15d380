/*
 * Transition result naming an ignored notification key and why.
 */
package unnamed

data class IgnoredRecord(val record: NotificationKey?, val reason: String) : TransitionResult {
    override fun toString(): String = "Ignored(record=$record, reason=$reason)"
}
