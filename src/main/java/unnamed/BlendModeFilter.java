/*
 * Pairs a packed color and a blend-mode int with a platform BlendModeColorFilter built once from
 * them in the constructor. equals and hashCode use only color and blendMode, so two instances
 * match whenever those values agree.
 */
package unnamed;

import android.graphics.BlendModeColorFilter;

public final class BlendModeFilter {
    public final int blendMode;
    public final BlendModeColorFilter filter;
    public final long color;

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BlendModeFilter)) {
            return false;
        }
        BlendModeFilter other = (BlendModeFilter) obj;
        return ColorValues.same(this.color, other.color) && this.blendMode == other.blendMode;
    }

    public final int hashCode() {
        int colorSeed = ColorValues.seed;
        // Equals blendMode's hash plus 31 times the color's long hash, consistent with equals.
        return Integer.hashCode(this.blendMode) + (Long.hashCode(this.color) * 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("BlendModeColorFilter(color=");
        ColorText.appendColor(this.color, builder, ", blendMode=");
        return builder.append((Object) BlendModeNames.describe(this.blendMode)).append(')').toString();
    }

    public BlendModeFilter(int blendMode, long color) {
        // Converts the packed color to an ARGB int and maps the mode int to the platform enum
        // before building the filter.
        this.filter = new BlendModeColorFilter(ColorConversions.toArgb(color), BlendModeMapping.toPlatform(blendMode));
        this.color = color;
        this.blendMode = blendMode;
    }
}
