package unnamed

import uk.ralnetec.app.task21.payment.EnrichmentOutcome
import uk.ralnetec.app.task21.payment.PaymentEnrichment
import uk.ralnetec.app.task21.store.RoomPaymentRecognitionStore

/** What the accessibility service needs from the app: the signed-in account, the recognition store, and where a page's enrichment goes. */
interface PaymentAccessibilityBridge {
    fun enrichAccessibility(accountId: String?, enrichment: PaymentEnrichment, hint: String): EnrichmentOutcome

    fun currentAccountId(): String?

    fun createRecognitionStore(): RoomPaymentRecognitionStore
}
