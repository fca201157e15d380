/*
 * Captured page text lines, their source package, capture time and grouped amount tokens.
 */
package unnamed

data class PaymentPageSnapshot(val sourcePackage: String, val textLines: List<String>, val capturedAtMs: Long, val amountTokenGroups: List<List<String>>)
