package uk.ralnetec.app.task21

/** The notification capture of a signed-in account. */
class NotificationCaptureCoordinator {
    /** The account a capture runs for; key is its session token, which the currency sync sends. */
    data class CaptureAccount(val key: String)
}
