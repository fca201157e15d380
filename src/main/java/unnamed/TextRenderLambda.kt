/*
 * Acts as one Function1 whose mode picks one of three jobs, with the constructor fields cast to
 * different types in each mode. Mode 0 draws a node's content and then a path over it, mode 1
 * looks up one cached currency reference row over an SQLite connection, and any other mode writes
 * selection boxes for one paragraph. The secondary constructor builds mode 2 and shares its
 * Ref.IntRef and FloatHolder with the caller, so calling it once per paragraph, in order,
 * accumulates boxes and heights across paragraphs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.text.ParagraphInfo
import androidx.compose.ui.text.TextRange
import androidx.sqlite.SQLiteConnection
import java.io.Serializable
import kotlin.jvm.internal.Ref
import uk.ralnetec.app.finance.CachedCurrencyReference

/**
 * What each field holds depends on mode; a value of the wrong type fails at the cast inside
 * invoke.
 */
internal class TextRenderLambda(
    private val mode: Int,
    private val offset: Long,
    private val extra: Serializable?,
    private val payload: Any?,
    private val owner: Any?,
) : Function1<Any?, Any?> {

    constructor(offset: Long, selection: FloatArray, arrayStart: Ref.IntRef, verticalOffset: FloatHolder) :
        this(2, offset, arrayStart, selection, verticalOffset)

    override fun invoke(p1: Any?): Any? = when (mode) {
        0 -> {
            val layoutCoordinates = payload as Offset
            val paragraphInfo = extra as Ref.ObjectRef<*>
            val paragraphStart = offset
            val paint = owner as DrawStyle
            val drawScope = p1 as ContentDrawScope
            // Drawing the content first puts the path on top of it.
            drawScope.drawContent()
            val paddingLeftPx = layoutCoordinates.x
            val paddingTopPx = layoutCoordinates.y
            val drawContext = drawScope.drawContext
            // Draw the shape shifted by the offset, then undo the shift.
            val transform = drawContext.transform
            transform.translate(paddingLeftPx, paddingTopPx)
            try {
                val selectionPaddingPx = paragraphInfo.element
                // The path is read from the ref when the lambda runs, so a later assignment to it
                // is used; offset serves as a packed Color value and owner as the draw style.
                drawScope.drawPath(selectionPaddingPx as Path, Color(paragraphStart.toULong()), style = paint)
            } finally {
                // Runs in finally so the canvas is unshifted even when drawPath throws.
                val transform2 = drawContext.transform
                transform2.translate(-paddingLeftPx, -paddingTopPx)
            }
            Unit
        }
        1 -> {
            val contentHash = payload as String
            val stage = extra as String
            val urgency = owner as String
            val database = p1 as SQLiteConnection
            // The query binds payload to accountId, extra to transactionId, offset to revision and
            // owner to quote.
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
                // Only the first matching row is read; no matching row yields null.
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
                // Closed on every path, including a throw while binding or reading.
                statement.close()
            }
        }
        else -> {
            // Writes left, top, right and bottom of every character box of the clipped range into the array.
            val selection = payload as FloatArray
            val arrayStart = extra as Ref.IntRef
            val verticalOffset = owner as FloatHolder
            val paragraphRange = p1 as ParagraphInfo
            val paragraph = paragraphRange.paragraph
            // offset is unpacked as a TextRange and clipped to the paragraph: a paragraph spanning
            // 10..20 and a range of 5..15 give 10..15, which becomes local 0..5.
            val trimmedStart = if (paragraphRange.startIndex > TextRange(offset).start) paragraphRange.startIndex else TextRange(offset).start
            val trimmedEnd = if (paragraphRange.endIndex >= TextRange(offset).end) TextRange(offset).end else paragraphRange.endIndex
            val clippedRange = with(paragraphRange) { TextRange(trimmedStart.toLocalIndex(), trimmedEnd.toLocalIndex()) }
            paragraph.fillBoundingBoxes(clippedRange, selection, arrayStart.element)
            val segmentStart = arrayStart.element
            // Each character takes four floats, so three characters written from arrayStart 8 fill
            // indexes 8 to 19 and segmentEnd is 20.
            val segmentEnd = segmentStart + (clippedRange.length * 4)
            var index = arrayStart.element
            while (index < segmentEnd) {
                // Only the top and bottom entries are shifted, which moves this paragraph's boxes
                // below the paragraphs handled before it.
                selection[index + 1] += verticalOffset.value
                selection[index + 3] += verticalOffset.value
                index += 4
            }
            // Advancing the shared cursor and height lets the next paragraph's call write after
            // this one and below it.
            arrayStart.element = segmentEnd
            verticalOffset.value = paragraph.height + verticalOffset.value
            Unit
        }
    }
}
