package uk.ralnetec.app.task21.payment

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import uk.ralnetec.app.task21.RalnetecNotificationListenerService
import unnamed.AccessibilityRecognitionState
import unnamed.PaymentPageSnapshot
import unnamed.PaymentTextParser

/**
 * Reads a payment app's window only while a ticket of that app is usable, turns the page into a
 * PaymentEnrichment and hands it to the enricher. The work runs on the capture thread, after the
 * captures that opened the tickets.
 */
class RalnetecPaymentAccessibilityService : AccessibilityService() {
    private val enricher by lazy { PaymentAccessibilityEnricher(this) }

    override fun onServiceConnected() {
        PaymentAccessibilityStatus.report(true, AccessibilityRecognitionState.CONNECTED)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        val sourcePackage = event?.packageName?.toString()?.takeIf { it.isNotBlank() && it != packageName } ?: return
        val source = event.source
        RalnetecNotificationListenerService.captureExecutor.execute {
            runCatching { enrich(sourcePackage, source) }
                .onFailure { PaymentAccessibilityStatus.report(true, AccessibilityRecognitionState.RUNTIME_ERROR) }
        }
    }

    private fun enrich(sourcePackage: String, source: AccessibilityNodeInfo?) {
        val accountId = enricher.currentAccountId() ?: return
        val coordinator = AndroidPaymentRecognitionHook.get(this).recognitionCoordinator()
        val ticket = enricher.createRecognitionStore().findTicket(accountId, sourcePackage) ?: return
        if (!coordinator.ticketEngine.isTicketUsable(ticket)) return
        val root = rootInActiveWindow?.takeIf { it.packageName?.toString() == sourcePackage } ?: source ?: return
        PaymentAccessibilityStatus.report(true, AccessibilityRecognitionState.RECOGNIZING)
        val hint = coordinator.amountMapper(accountId).orEmpty()
        val enrichment = PaymentTextParser.enrichPayment(snapshot(sourcePackage, root), hint.ifBlank { null }, coordinator.reviewThreshold)
        val outcome = enrichment?.let { enricher.enrichAccessibility(accountId, it, hint) }
        PaymentAccessibilityStatus.report(
            true, if (outcome?.status != null) AccessibilityRecognitionState.RECOGNIZED else AccessibilityRecognitionState.NO_EVIDENCE,
        )
    }

    /** The page's text lines in tree order, and the texts of each node's leaf children as one amount token group. */
    private fun snapshot(sourcePackage: String, root: AccessibilityNodeInfo): PaymentPageSnapshot {
        val lines = ArrayList<String>()
        val groups = ArrayList<List<String>>()
        fun visit(node: AccessibilityNodeInfo) {
            (node.text ?: node.contentDescription)?.toString()?.trim()?.takeIf { it.isNotEmpty() }?.let { lines.add(it) }
            val children = (0 until node.childCount).mapNotNull { node.getChild(it) }
            children.filter { it.childCount == 0 }.mapNotNull { it.text?.toString()?.trim()?.takeIf(String::isNotEmpty) }
                .takeIf { it.size > 1 }?.let { groups.add(it) }
            children.forEach { visit(it) }
        }
        visit(root)
        return PaymentPageSnapshot(sourcePackage, lines, System.currentTimeMillis(), groups)
    }

    override fun onInterrupt() = Unit

    override fun onUnbind(intent: Intent?): Boolean {
        PaymentAccessibilityStatus.report(false, AccessibilityRecognitionState.GRANTED_NOT_CONNECTED)
        return super.onUnbind(intent)
    }
}
