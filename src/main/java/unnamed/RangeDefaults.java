/*
 * Static style constants, plus helpers that pack a start and end into one long (start in the high
 * 32 bits, end in the low 32) and clamp such a packed range to a text length.
 */
package unnamed;

public abstract class RangeDefaults {
    public static final float gapWidth;
    public static final ShapeRole cornerShape;
    public static final float radius;
    public static final float strokeWidth;
    public static final ColorRole containerColor;
    public static final ColorRole contentColor;

    static {
        cornerShape = ShapeRole.CornerExtraLargeTop;
        containerColor = ColorRole.SurfaceContainerLow;
        contentColor = ColorRole.OnSurfaceVariant;
        gapWidth = 4;
        radius = 32;
        strokeWidth = 1;
    }
    public static final long packRange(int start, int end) {
        if (start < 0 || end < 0) {
            String message = "start and end cannot be negative. [start: " + start + ", end: " + end + "]";
            Preconditions.fail(message);
        }
        // For example, start 3 and end 7 pack to 0x0000000300000007.
        long packed = ((0xffffffffL & end) | (long)start << 32);
        int unused = TextSpan.stable;
        return packed;
    }
    public static final long coerceRange(int textLength, long packedRange) {
        int unused = TextSpan.stable;
        int start = (int)(packedRange >> 32);
        int coercedStart = (start >= 0 ? start : 0);
        coercedStart = (coercedStart > textLength ? textLength : coercedStart);
        int end = (int)(0xffffffffL & packedRange);
        int coercedEnd = (end >= 0 ? end : 0);
        coercedEnd = (coercedEnd > textLength ? textLength : coercedEnd);
        // The original long is returned when nothing was clamped; otherwise it is repacked, so
        // length 5 with the range (2, 9) becomes (2, 5).
        if (coercedStart == start && coercedEnd == end) {
            return packedRange;
        }
        return packRange(coercedStart, coercedEnd);
    }
}
