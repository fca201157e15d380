/*
 * Holds static payment-recognition helpers. runSafely steps a SafeRunContinuation through
 * ScopeRunner and treats HandledException as a normal end. The others are pure functions of a
 * record or review item, yielding a status, a key or a manual-amount decision.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package unnamed

import android.content.Context
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord

object PaymentUtils {
    @JvmField
    var appContext: Context? = null

    @JvmField
    var debugOverride: Boolean? = null

    /** Runs [block] in its own scope; a [HandledException] ends the run quietly. */
    @JvmStatic
    fun runSafely(function: Function0<*>, block: Function2<*, *, *>, continuation: ContinuationImpl): Any? {
        val frame: SafeRunContinuation
        // A frame is reused only when it is a SafeRunContinuation whose sign bit was set on
        // resumption; clearing the bit brings label back to 0 or 1.
        if (continuation is SafeRunContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            frame = continuation
        } else {
            frame = SafeRunContinuation(continuation)
        }
        val result = frame.result
        val suspended = COROUTINE_SUSPENDED
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                // Only labels 0 and 1 are valid; any other value is reported through
                // Failures.raise and the method returns null.
                Failures.raise("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            try {
                // Resumed after the scoped run: its failure is rethrown here, a HandledException
                // is dropped and any other exception propagates to the caller.
                result.getOrThrow()
            } catch (ignored: HandledException) {
            }
        } else {
            // A failure passed in at the start is rethrown before any work begins.
            result.getOrThrow()
            try {
                val task = SafeRunLambda(function, block, null)
                // Label is set before runScoped so that a later resumption lands in the label-1
                // branch.
                frame.label = 1
                if (ScopeRunner.runScoped(task, frame) === suspended) {
                    return suspended
                }
            } catch (ignored: HandledException) {
            }
        }
        return Unit
    }

    @JvmStatic
    fun toRecognitionStatus(record: PaymentRecognitionRecord): RecognitionStatus {
        // ENRICHMENT_VERIFIED maps to DEVICE, the four empty branches fall through to
        // NEEDS_AMOUNT, and every other state, unknown ones included, maps to SERVER.
        when (record.state) {
            "ENRICHMENT_EXPIRED" -> {
            }
            "ENRICHMENT_VERIFIED" -> return RecognitionStatus.DEVICE
            "VERIFICATION_FAILED" -> {
            }
            "WAITING_FOR_ENRICHMENT" -> {
            }
            "DETECTED_AMOUNT_UNKNOWN" -> {
            }
            else -> return RecognitionStatus.SERVER
        }
        return RecognitionStatus.NEEDS_AMOUNT
    }

    @JvmStatic
    fun verifyKey(record: PaymentRecognitionRecord): String {
        return CommonHelpers.concat("pay-verify:", record.id)
    }

    /** True for an OCR amount suggestion that is unresolved and lacks a valid amount or direction. */
    @JvmStatic
    fun needsManualAmount(item: ReviewItem): Boolean {
        if (item.source == "ocr_amount_suggestion" && item.resolution == null) {
            val amount: Long? = item.amountMinor()
            val direction = item.direction()
            if (amount != null) {
                // Any value modulo 1 is 0, so upper stays at 10,000,000,000,000.
                var upper = 10000000000000L
                if (1L < 10000000000000L) {
                    val rem = 10000000000000L % 1L
                    val mod = (if (rem < 0L) rem + 1L else rem) % 1L
                    upper = 10000000000000L - (if (mod < 0L) mod + 1L else mod)
                }
                val longValue: Long = amount
                // Example: amount 500 with direction "expense" upper-cases to EXPENSE and returns
                // false; amount 0, a missing amount or a direction such as TRANSFER returns true.
                if (1L <= longValue && longValue <= upper) {
                    val set = arrayOf("INCOME", "EXPENSE", "REFUND").toSet()
                    val upperDirection = direction.uppercase(Locale.ROOT)
                    if (set.contains(upperDirection)) {
                        return false
                    }
                }
            }
            return true
        }
        return false
    }
}
