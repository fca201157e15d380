/*
 * A single callback that takes an animation clock, an animation spec, a composer and an int.
 */
package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.Composer;

public interface Applier {
    void apply(Object animationClock, AnimationSpec endListener, Composer composer, int compositionContext);
}
