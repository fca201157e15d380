@file:JvmName("RecognitionDialogs")

package unnamed

import androidx.compose.runtime.Composable

/**
 * The payment-verification overlay: the review of pending payments. [onConfirm] closes it,
 * [onNotice] hands a payment to the finance page; [onContextAction] opens a payment's app.
 */
@Composable
fun RecognitionDialog(session: PaymentSession, onConfirm: () -> Unit, onNotice: () -> Unit, onContextAction: (Any?) -> Any?) {
    PendingReviewScreen(onFinance = onNotice, onClose = onConfirm)
}
