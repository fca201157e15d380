package unnamed

import android.text.Layout
import java.io.Serializable
import kotlin.jvm.internal.Ref
import uk.ralnetec.app.finance.CachedCurrencyReference

/**
 * One Function1 serves three unrelated callbacks. Mode picks the branch and sets how offset,
 * extra, payload and owner are cast, so a mismatched pairing throws ClassCastException at invoke.
 */
internal class TextRenderLambda(
    private val mode: Int,
    private val offset: Long,
    private val extra: Serializable?,
    private val payload: Any?,
    private val owner: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds mode 2, with arrayStart going into extra and selection into payload, the reverse of
     * the parameter order.
     */
    constructor(offset: Long, selection: FloatArray, arrayStart: IntHolder, verticalOffset: FloatHolder) :
        this(2, offset, arrayStart, selection, verticalOffset)

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val layoutCoordinates = payload as DrawOffset
            val paragraphInfo = extra as Ref.ObjectRef<*>
            val paragraphStart = offset
            val paint = owner as PaintStyle
            val drawScope = p1 as LayerDrawScope
            // Content is drawn first, so the shape lands on top of it.
            drawScope.drawContent()
            val paddingLeftPx = layoutCoordinates.x
            val paddingTopPx = layoutCoordinates.y
            val drawContext = drawScope.drawState
            // Draw the shape shifted by the offset, then undo the shift.
            val transform = drawContext.transformHolder
            (transform.target as Translator).translate(paddingLeftPx, paddingTopPx)
            // The finally undoes the translation even if drawShape throws, so later drawing in
            // this scope is not left shifted.
            try {
                val selectionPaddingPx = paragraphInfo.element
                drawShape(drawScope, selectionPaddingPx as ShapePath, paragraphStart, 0L, 0f, paint, 0, 890)
            } finally {
                val transform2 = drawContext.transformHolder
                (transform2.target as Translator).translate(-paddingLeftPx, -paddingTopPx)
            }
            Unit
        }
        1 -> {
            val contentHash = payload as String
            val stage = extra as String
            val urgency = owner as String
            val database = p1 as Connection
            // All four key columns must match, and only the first row is read.
            val statement = database.prepare("SELECT * FROM fx_references WHERE accountId=? AND transactionId=? AND revision=? AND quote=?")
            try {
                statement.bindText(1, contentHash)
                statement.bindText(2, stage)
                statement.bindLong(3, offset)
                statement.bindText(4, urgency)
                val accountIdColumn = CursorColumns.columnIndex(statement, "accountId")
                val transactionIdColumn = CursorColumns.columnIndex(statement, "transactionId")
                val revisionColumn = CursorColumns.columnIndex(statement, "revision")
                val quoteColumn = CursorColumns.columnIndex(statement, "quote")
                val rateIdColumn = CursorColumns.columnIndex(statement, "rateId")
                val originalCurrencyColumn = CursorColumns.columnIndex(statement, "originalCurrency")
                val originalMinorColumn = CursorColumns.columnIndex(statement, "originalMinor")
                val convertedMinorColumn = CursorColumns.columnIndex(statement, "convertedMinor")
                // A missing row yields null rather than an exception.
                if (statement.step()) {
                    val reference = CachedCurrencyReference(
                        statement.getText(accountIdColumn),
                        statement.getText(transactionIdColumn),
                        statement.getLong(revisionColumn),
                        statement.getText(quoteColumn),
                        statement.getText(rateIdColumn),
                        statement.getText(originalCurrencyColumn),
                        statement.getLong(originalMinorColumn),
                        statement.getLong(convertedMinorColumn)
                    )
                    reference
                } else {
                    null
                }
            } finally {
                // Closing in finally releases the statement whether a row was found, not found, or
                // reading failed.
                statement.close()
            }
        }
        else -> {
            // Writes left, top, right and bottom of every character box of the clipped range into the array.
            val selection = payload as FloatArray
            val arrayStart = extra as IntHolder
            val verticalOffset = owner as FloatHolder
            val paragraphRange = p1 as ParagraphRange
            val paragraph = paragraphRange.paragraph
            // Clamps the packed range in offset to this paragraph, then converts it to
            // paragraph-local indices.
            val trimmedStart = if (paragraphRange.startIndex > PackedRange.start(offset)) paragraphRange.startIndex else PackedRange.start(offset)
            val trimmedEnd = if (paragraphRange.endIndex >= PackedRange.end(offset)) PackedRange.end(offset) else paragraphRange.endIndex
            val clippedRange = RangeFactory.of(paragraphRange.toLocalIndex(trimmedStart), paragraphRange.toLocalIndex(trimmedEnd))
            var i = arrayStart.value
            val textLayout = paragraph.textLayout
            val rangeStart = PackedRange.start(clippedRange)
            val rangeEnd = PackedRange.end(clippedRange)
            val textLayoutResult: Layout = textLayout.layout
            val textLength = textLayoutResult.text.length
            // Any failing check aborts before selection is written.
            if (rangeStart < 0) {
                ArgumentChecks.fail("startOffset must be > 0")
            }
            if (rangeStart >= textLength) {
                ArgumentChecks.fail("startOffset must be less than text length")
            }
            if (rangeEnd <= rangeStart) {
                ArgumentChecks.fail("endOffset must be greater than startOffset")
            }
            if (rangeEnd > textLength) {
                ArgumentChecks.fail("endOffset must be smaller or equal to text length")
            }
            // Four floats per character, so characters 3 to 7 need 16 slots from arrayStart.
            val requiredArraySize = (rangeEnd - rangeStart) * 4
            if (selection.size - i < requiredArraySize) {
                ArgumentChecks.fail("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4")
            }
            val startLine = textLayoutResult.getLineForOffset(rangeStart)
            // rangeEnd is exclusive, so the last character's line is looked up at rangeEnd - 1.
            val endLine = textLayoutResult.getLineForOffset(rangeEnd - 1)
            val caretPositions = CaretPositionCache(textLayout)
            var lineIndex = startLine
            while (lineIndex <= endLine) {
                val lineStartOffset = textLayoutResult.getLineStart(lineIndex)
                val lineEnd = textLayout.lineEnd(lineIndex)
                val lineStart = maxOf(rangeStart, lineStartOffset)
                val lineEndChecked = minOf(rangeEnd, lineEnd)
                val lineTop = textLayout.lineTop(lineIndex)
                val lineBottom = textLayout.lineBottom(lineIndex)
                val isLtrLine = textLayoutResult.getParagraphDirection(lineIndex) == 1
                for (j in lineStart until lineEndChecked) {
                    val charIsRtl = textLayoutResult.isRtlCharAt(j)
                    val caretFrom1: Float
                    val caretTo1: Float
                    // For an RTL character the caret at j gives the right edge, otherwise the left
                    // edge. The flags vary with line direction.
                    if (isLtrLine && !charIsRtl) {
                        caretFrom1 = caretPositions.position(j, false, false, true)
                        caretTo1 = caretPositions.position(j + 1, true, true, true)
                    } else if (isLtrLine && charIsRtl) {
                        caretTo1 = caretPositions.position(j, false, false, false)
                        caretFrom1 = caretPositions.position(j + 1, true, true, false)
                    } else if (!isLtrLine && charIsRtl) {
                        caretTo1 = caretPositions.position(j, false, false, true)
                        caretFrom1 = caretPositions.position(j + 1, true, true, true)
                    } else {
                        caretFrom1 = caretPositions.position(j, false, false, false)
                        caretTo1 = caretPositions.position(j + 1, true, true, false)
                    }
                    selection[i] = caretFrom1
                    selection[i + 1] = lineTop
                    selection[i + 2] = caretTo1
                    selection[i + 3] = lineBottom
                    i += 4
                }
                lineIndex++
            }
            // Shifts the tops and bottoms just written down by the summed heights of earlier
            // paragraphs.
            val segmentStart = arrayStart.value
            val segmentEnd = segmentStart + (PackedRange.length(clippedRange) * 4)
            var index = arrayStart.value
            while (index < segmentEnd) {
                selection[index + 1] += verticalOffset.value
                selection[index + 3] += verticalOffset.value
                index += 4
            }
            // The next paragraph appends after these boxes and below this one. For example, an
            // offset of 40 plus a height of 25 gives 65.
            arrayStart.value = segmentEnd
            verticalOffset.value = paragraph.height() + verticalOffset.value
            Unit
        }
    }
}
