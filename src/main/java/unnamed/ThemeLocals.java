package unnamed;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.CompositionLocal;

/** The theme's color scheme local, for the cloud storage screen (material3 keeps LocalColorScheme internal to Kotlin callers). */
public final class ThemeLocals {
    public static final CompositionLocal<ColorScheme> colors = ColorSchemeKt.getLocalColorScheme();

    private ThemeLocals() {
    }
}
