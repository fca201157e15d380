/*
 * Carries the suspended state of PaymentRecognitionService.recognize: nine object slots, one Long
 * slot, the last result and a label. Resuming calls recognize again with this frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import uk.ralnetec.app.task21.payment.PaymentRecognitionService

/** Continuation frame of [PaymentRecognitionService.recognize]; holds its spilled locals between suspensions. */
class PaymentContinuation(@JvmField val payment: PaymentRecognitionService, completion: ContinuationImpl?) : ContinuationImpl(completion) {
    @JvmField var `L$0`: String? = null
    @JvmField var `L$1`: Any? = null
    /**
     * Of the object slots, only this one and L$6 are typed, holding a RecognitionEntry and a
     * RecognitionCursor.
     */
    @JvmField var `L$2`: RecognitionEntry? = null
    @JvmField var `L$3`: Any? = null
    @JvmField var `L$4`: Any? = null
    @JvmField var `L$5`: Any? = null
    @JvmField var `L$6`: RecognitionCursor? = null
    @JvmField var `L$7`: Any? = null
    @JvmField var `L$8`: Any? = null
    @JvmField var `J$0`: Long = 0L
    var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit to mark re-entry before handing control back to recognize.
        label = label or Int.MIN_VALUE
        return this.payment.recognize(null, this)
    }
}
