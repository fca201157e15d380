/*
 * Reserves space in text without drawing: getSize records the paint's font metrics, marks the span
 * laid out and copies them into the caller's metrics, lifting the ascent to cover the span height.
 * Before getSize runs, getHeight throws IllegalStateException and getFontMetrics throws as
 * lateinit.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class PlaceholderSpan : ReplacementSpan() {
    private var height: Int = 0
    private var width: Int = 0

    private lateinit var fontMetrics: Paint.FontMetricsInt

    private var laidOut: Boolean = false

    fun getFontMetrics(): Paint.FontMetricsInt {
        return fontMetrics
    }

    fun getHeight(): Int {
        if (!laidOut) {
            error("PlaceholderSpan is not laid out yet.")
        }
        return height
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        laidOut = true

        val textSize = paint.textSize
        fontMetrics = paint.fontMetricsInt

        // Rejects equal values as well as inverted ones, so a line of zero height also throws.
        if (getFontMetrics().descent <= getFontMetrics().ascent) {
            throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
        }

        width = Math.ceil(0.0).toFloat().toInt()
        height = Math.ceil(0.0).toFloat().toInt()

        if (fm != null) {
            fm.ascent = getFontMetrics().ascent
            fm.descent = getFontMetrics().descent
            fm.leading = getFontMetrics().leading

            // Ascent is negative above the baseline, so a span taller than the font lifts ascent
            // to -height; top and bottom then widen to include the adjusted ascent and descent.
            if (fm.ascent > -getHeight()) {
                fm.ascent = -getHeight()
            }
            fm.top = Math.min(getFontMetrics().top, fm.ascent)
            fm.bottom = Math.max(getFontMetrics().bottom, fm.descent)
        }

        if (!laidOut) {
            error("PlaceholderSpan is not laid out yet.")
        }
        return width
    }
}
