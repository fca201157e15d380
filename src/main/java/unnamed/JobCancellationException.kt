/*
 * Signals cancellation of a job without capturing a stack trace. Equality covers the message, the
 * job and the cause, and a null job is compared and printed as FallbackJob.instance.
 */
package unnamed

import java.util.concurrent.CancellationException

class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField @Transient val job: JobHandle?,
) : CancellationException(message) {
    init {
        // initCause runs only for a non-null cause, leaving the cause unset otherwise.
        if (cause != null) {
            initCause(cause)
        }
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException &&
            other.message == message &&
            (other.job ?: FallbackJob.instance) == (job ?: FallbackJob.instance) &&
            other.cause == cause

    /**
     * Skips the usual stack capture and leaves an empty trace, which makes creating the exception
     * cheap.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun hashCode(): Int =
        31 * (31 * message!!.hashCode() + (job ?: FallbackJob.instance).hashCode()) + (cause?.hashCode() ?: 0)

    override fun toString(): String = "${super.toString()}; job=${job ?: FallbackJob.instance}"
}
