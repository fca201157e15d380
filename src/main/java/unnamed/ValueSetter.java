/*
 * Callback that feeds a ValueHolder, selected by kind: kind 0 reports the holder's current value
 * to a Tracker, and other kinds push an animated value's float into the holder.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueSetter implements Function1 {
    public final int kind;
    public final ValueHolder target;

    public ValueSetter(ValueHolder target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        ValueHolder target = this.target;
        switch (this.kind) {
            case 0: {
                Tracker tracker = (Tracker) value;
                tracker.getClass();
                tracker.track(target.current());
                return Unit.INSTANCE;
            }
            default:
                // The animated value must be a Number; it is narrowed to float before update.
                target.update(((Number) ((AnimatedValue) value).value()).floatValue());
                return Unit.INSTANCE;
        }
    }
}
