/*
 * Static constants holding shared default design tokens: one text style, one layout, four colors
 * and one shape, each taken from its token type's default when the class loads.
 */
package unnamed;

public final class ThemeDefaults {
    public static final ThemeDefaults INSTANCE = new ThemeDefaults();
    public static final TextStyleToken DEFAULT_TEXT_STYLE = LayoutScope.DEFAULT_STYLE;
    public static final LayoutToken DEFAULT_LAYOUT = LayoutToken.DEFAULT;
    public static final ColorToken COLOR_PRIMARY = ColorToken.PRIMARY;
    public static final ColorToken COLOR_SECONDARY = ColorToken.SECONDARY;
    public static final ColorToken COLOR_TERTIARY = ColorToken.TERTIARY;
    public static final ColorToken COLOR_ACCENT = ColorToken.ACCENT;
    public static final ShapeToken DEFAULT_SHAPE = ShapeToken.DEFAULT;
}
