/*
 * Confirms a price by reading the image again around the place it was found. The scanner's OCR
 * boxes whose parsed price equals expectedPrice are sorted with BoxComparator, and the first one
 * is cropped with padding, upscaled and recognised again. The new tokens are then parsed into an
 * amount. Each call reads and then clears the scanner's currencySuffixSpace flag and empties its
 * textBoxes. The result is null when no box matches, the crop is empty, recognition returns
 * nothing or no amount parses.
 */
package unnamed

import android.graphics.Bitmap

import java.util.Collections
import java.util.regex.Pattern

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope

class PriceRegionExtractor(
    val scanner: PriceScanner,
    val bitmap: Bitmap,
    val currencySymbol: String?,
    val expectedPrice: Long
) : suspend (CoroutineScope) -> Long? {

    override suspend fun invoke(scope: CoroutineScope): Long? {
        val working = bitmap
        val symbol = currencySymbol
        val currencySuffixSpace = scanner.currencySuffixSpace
        scanner.currencySuffixSpace = false

        // Find OCR text boxes containing the expected price
        val matchingBoxes = scanner.textBoxes
            .filter { box ->
                val parsed = if (symbol == null) {
                    box.price
                } else {
                    parsePriceFromTextWithCurrency(tokensOf(box.text), symbol, currencySuffixSpace)
                }
                parsed == expectedPrice
            }

        // Try to recognise amount from region around the bounding box
        val bestMatch = matchingBoxes.sortedWith(BoxComparator(0, BoxSelector(10))).firstOrNull()
        scanner.textBoxes = emptyList()
        var result: Long? = null
        if (bestMatch != null) {
            val base = bestMatch.boundingBox
            // Example: a box 30 pixels high gives a pad of 10, and the crop reaches 90 pixels
            // above it and 10 pixels on the other sides, clamped to the bitmap.
            val pad = (base.height() / 3).coerceAtLeast(8)
            val targetWidth = 1600

            // Crop region with padding
            val left = (base.left - pad).coerceAtLeast(0)
            val top = (base.top - max(pad, base.height() * 3)).coerceAtLeast(0)
            val right = (base.right + pad).coerceAtMost(working.width)
            val bottom = (base.bottom + pad).coerceAtMost(working.height)

            if (right > left && bottom > top) {
                val cropped = Bitmap.createBitmap(working, left, top,
                    right - left, bottom - top)
                // The width is doubled up to a cap of 1600 and the height is scaled in proportion:
                // 500x100 becomes 1000x200, and 900x100 becomes 1600x177.
                val scaledWidth = (cropped.width * 2).coerceAtMost(targetWidth)
                val scaledHeight = cropped.height * scaledWidth / cropped.width
                val zoomed = Bitmap.createScaledBitmap(cropped, scaledWidth, max(1, scaledHeight), true)
                try {
                    // An early return here still runs the finally block, so the intermediate
                    // bitmaps are released.
                    val text = recognizeText(zoomed, scanner.recognizer, ScannerCallback(scanner, 0)) as RecognizedText?
                        ?: return null
                    val lines = Collections.unmodifiableList(text.lines)
                    val words = lines.flatMap { line ->
                        val elements = synchronized(line) { line.elements }
                        elements.map { it.readText() }
                    }
                    val candidates = normalizeTokens(words)

                    // Find numeric value
                    result = if (symbol == null) {
                        // Without a symbol, the most frequent composite amount is used; failing
                        // that, the last token is used only if it looks like 12.50 or 3,5.
                        findMostFrequentByComposite(candidates, emptyList()).amount
                            ?: candidates.lastOrNull()
                                ?.takeIf { Pattern.compile("[0-9]+[.,][0-9]{1,2}").matcher(it).matches() }
                                ?.let { parseAmount(it) }
                    } else {
                        parsePriceFromTextWithCurrency(candidates, symbol, currencySuffixSpace)
                    }
                } finally {
                    // The identity checks stop the source bitmap from being recycled and stop one
                    // bitmap from being recycled twice.
                    if (zoomed !== cropped && zoomed !== working) zoomed.recycle()
                    if (cropped !== working) cropped.recycle()
                }
            }
        }

        return result
    }
}
