/*
 * Holds the amounts of one payment's lifecycle, where authorized, released, remaining-frozen and
 * last proven remaining amounts may be null, along with whether it is closed and why it needs
 * review. It also exposes some fields again under the names reconciliation reads.
 */
package unnamed

data class PaymentLifecycleBalance(
    val authorizedMinor: Long?,
    val clearedMinor: Long,
    val releasedMinor: Long?,

    val remainingFrozenMinor: Long?,
    val refundedMinor: Long,
    val netExpenseMinor: Long,

    val overCapturedMinor: Long,

    val lastProvenRemainingMinor: Long?,
    val closed: Boolean,
    val reviewReasons: List<String>
) {
    /** The names reconciliation reads: refunds may not exceed what was captured (settled). */
    val requiredAmount: Long get() = refundedMinor
    val capturedAmount: Long get() = clearedMinor
    val authorizedAmount: Long? get() = authorizedMinor
    val issues: List<String> get() = reviewReasons
}
