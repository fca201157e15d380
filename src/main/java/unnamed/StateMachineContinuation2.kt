/*
 * Holds the saved locals of a suspended TextClassifierRequest.classify call. On resumption it
 * stores the resumed value in bookId, sets the top bit of result, and calls classify again with
 * itself. The file-level suppression allows direct access to Result.value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class StateMachineContinuation2(
    val owner: TextClassifierRequest,
    impl: ContinuationImpl
) : ContinuationImpl(impl) {
    var bookId: Any? = null
    var result: Int = 0
    var amountLabel: CharSequence? = null
    var currency: Any? = null
    var bookingText: BookingText? = null
    var bookingSource: Long = 0L

    public override fun invokeSuspend(resumed: Result<Any?>): Any? {
        bookId = resumed.value
        result = result or Int.MIN_VALUE
        return TextClassifierRequest.classify(owner, null, 0L, null, this)
    }
}
