/*
 * Declares a single-method sink that delivers a notification payload and returns a Boolean.
 */
package uk.ralnetec.app.task21.payment

import unnamed.NotificationPayload

interface PaymentStatusNotifier {
    fun deliver(payload: NotificationPayload): Boolean
}
