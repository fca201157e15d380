/*
 * Restartable callback that composes ToggleButton again with the captured enabled flag, click
 * handler and masks; the Integer argument is read only to fail on null.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public ComposeLambda(boolean enabled, Function0 onClick, int changedFlags, int defaultFlags) {
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        xs composer = (xs) obj;
        ((Integer) obj2).getClass();
        // The stored changed mask, with its lowest bit forced on, goes through uh3.a before being
        // forwarded.
        int flags = uh3.a(this.changedFlags | 1);
        ToggleButtons.ToggleButton(this.enabled, this.onClick, composer, flags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
