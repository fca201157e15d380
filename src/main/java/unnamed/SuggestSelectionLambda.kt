/*
 * Asks a TextClassifier for a selection around the offset's start and end, packs the returned
 * bounds into one range and returns it wrapped. On Android S and later, a returned classification
 * is published under the owner's lock; otherwise the owner's fallback is called.
 */
package unnamed

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection

class SuggestSelectionLambda(
    private val inputOffset: Long,
    private val inputOwner: ScopeHolder,
    private val inputText: CharSequence
) {
    suspend fun TextClassifier.invoke(): Duration {
        val start = Duration.startOf(inputOffset)
        val end = Duration.endOf(inputOffset)
        val request = TextSelection.Request.Builder(inputText, start, end)
            .setDefaultLocales(inputOwner.locales())
            .apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    SelectionRequestCompat.configure(this)
                }
            }
            .build()
        val selection = suggestSelection(request)
        val range = SelectionRange.pack(selection.selectionStartIndex, selection.selectionEndIndex)

        // TextSelection exposes its classification only from API 31, so older devices always take
        // the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && selection.textClassification != null) {
            val lock = inputOwner.selectionLock
            lock.lock()
            try {
                val classification = selection.textClassification
                inputOwner.classificationState.value = ClassificationResult(inputText, range, classification)
            } finally {
                // Released in finally so a failing write cannot keep the lock held.
                lock.unlock(null)
            }
        } else {
            inputOwner.fallbackClassification(inputText, range, this)
        }

        return Duration(range)
    }
}
