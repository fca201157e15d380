package unnamed

import uk.ralnetec.app.task21.payment.PaymentRecognitionRecord

/** A payment verification session: the entries it expects, each with the event ids that answer it. */
data class VerificationSession(val code: String, val expectedCount: Int, val closed: Boolean, val entries: List<Entry>) {
    data class Entry(val id: String, val status: String, val eventIds: List<String>)
}

/** A review candidate and the recognitions it matches. */
data class PaymentCandidate(val id: String, val status: String, val matches: List<PaymentRecognitionRecord>)

// The history screen's payment summary reads a recognition under these names.
val PaymentRecognitionRecord.status: String get() = state
val PaymentRecognitionRecord.id: String get() = recognitionId
val PaymentRecognitionRecord.eventKey: String get() = uploadEventId
val PaymentRecognitionRecord.sourceKey: String get() = sourceEventId
