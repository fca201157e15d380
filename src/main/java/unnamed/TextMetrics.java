/*
 * Measures laid-out text and returns its width and height packed into one long. measureDefault
 * measures sampleText, built from "H" by StringsKt.y, for a style's typical size.
 */
package unnamed;

import kotlin.text.StringsKt;

public abstract class TextMetrics {
    public static final String sampleText = StringsKt.y(10, "H");

    public static long measureDefault(TextStyleSpec style, DensityScale density, FontResolver fontResolver) {
        return measureLong(style, density, fontResolver, sampleText, 1);
    }

    // Packs the measured width into the high 32 bits and the height into the low 32 bits.
    public static final long measureLong(TextStyleSpec style, DensityScale density, FontResolver fontResolver, String text, int maxLines) {
        // Constraints come from ConstraintsBuilder.build(0, 0, 15), and maxLines limits the lines
        // laid out.
        MeasuredParagraph paragraph = Paragraphs.measure(text, style, ConstraintsBuilder.build(0, 0, 15), density, fontResolver, maxLines, 64);
        // Both sizes are rounded up to whole pixels before packing. For example, width 52.3 and
        // height 18.1 give 53 << 32 | 19.
        return (PixelRounding.ceilToInt(paragraph.getHeight()) & 4294967295L) | (((long) PixelRounding.ceilToInt(paragraph.intrinsics.maxWidth())) << 32);
    }
}
