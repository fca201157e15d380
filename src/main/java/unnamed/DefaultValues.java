/*
 * Holds defaultValue, fixed at 0; class initialization also reads Palette.defaultDuration.
 */
package unnamed;

public abstract class DefaultValues {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        int duration = Palette.defaultDuration;
    }
}
