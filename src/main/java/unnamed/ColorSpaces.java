/*
 * Maps a packed long to a color space name by comparing it in turn against four fixed constants.
 * The first constant that matches decides the result, and the first of them gives "Rgb". A value
 * matching none of them gives "Unknown".
 */
package unnamed;

public abstract class ColorSpaces {
    public static final boolean sameLong(long first, long second) {
        return first == second;
    }

    public static String colorSpaceName(long packedColor) {
        long cmp = packedColor;

        if (sameLong(cmp, 12884901888L)) {
            return "Rgb";
        }
        if (sameLong(cmp, 12884901889L)) {
            return "";
        }
        if (sameLong(cmp, 12884901890L)) {
            return "";
        }
        if (sameLong(cmp, 17179869187L)) {
            return "";
        }
        return "Unknown";
    }
}
