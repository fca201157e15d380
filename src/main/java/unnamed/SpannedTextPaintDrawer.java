/*
 * Replacement span that draws a single glyph from a font's char array where the span sits. It
 * picks a paint from the spans covering the range, fills a background box when that paint has a
 * background color, then draws with the state's typeface and puts the paint's own typeface back
 * afterwards.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;

public final class SpannedTextPaintDrawer extends BaseSpan {
    public TextPaint spanPaint;

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // A plain CharSequence has no spans, so it falls through to the incoming paint.
        CharacterStyle[] spans = text instanceof Spanned ? ((Spanned) text).getSpans(start, end, CharacterStyle.class) : null;
        TextPaint spanPaint;
        if (spans != null && spans.length != 0) {
            // When this span is the only one in range, the incoming paint is used as is; a
            // non-TextPaint leaves spanPaint null, and drawing then uses paint.
            if (spans.length == 1 && spans[0] == this) {
                if (paint instanceof TextPaint) {
                    spanPaint = (TextPaint) paint;
                } else {
                    spanPaint = null;
                }
            } else {
                // Other spans in the range: apply their non-metric styling to a reused copy of the paint.
                TextPaint copy = this.spanPaint;
                if (copy == null) {
                    copy = new TextPaint();
                    this.spanPaint = copy;
                }

                // Resetting the cached copy from paint on every call keeps styling from earlier
                // draws from piling up.
                copy.set(paint);

                for (int i = 0; i < spans.length; i++) {
                    CharacterStyle style = spans[i];
                    // Only draw-state styling such as color is applied here; metric-affecting
                    // spans are skipped.
                    if (!(style instanceof MetricAffectingSpan)) {
                        style.updateDrawState(copy);
                    }
                }

                spanPaint = copy;
            }
        } else if (paint instanceof TextPaint) {
            spanPaint = (TextPaint) paint;
        } else {
            spanPaint = null;
        }

        // A bgColor of 0 means no background; otherwise the box from x to x + width and top to
        // bottom is filled, and color and style are restored because the paint may be shared.
        if (spanPaint != null && spanPaint.bgColor != 0) {
            float right = this.width + x;
            int color = spanPaint.getColor();
            Paint.Style style = spanPaint.getStyle();
            spanPaint.setColor(spanPaint.bgColor);
            spanPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, (float) top, right, (float) bottom, spanPaint);
            spanPaint.setStyle(style);
            spanPaint.setColor(color);
        }

        Companion.getInstance();
        // spanState.index picks the glyph: index 3 draws chars 6 and 7 of font.chars.
        TextSpanState spanState = this.state;
        FontInfo font = spanState.font;
        Typeface typeface1 = font.typeface;
        // The paint's current typeface is saved here so it can be restored after drawing with the
        // font's typeface.
        Typeface typeface2 = (spanPaint != null ? spanPaint : paint).getTypeface();
        (spanPaint != null ? spanPaint : paint).setTypeface(typeface1);
        // Each glyph occupies two chars in the font's char array.
        canvas.drawText(font.chars, spanState.index * 2, 2, x, (float) y, spanPaint != null ? spanPaint : paint);
        (spanPaint != null ? spanPaint : paint).setTypeface(typeface2);
    }

    public SpannedTextPaintDrawer(TextSpanState state) {
        super(state);
    }
}
