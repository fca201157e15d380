package unnamed;

import android.view.MotionEvent;

public final class FiniteRawPointerCheck {
    public static final FiniteRawPointerCheck INSTANCE = new FiniteRawPointerCheck();

    // true when both raw coordinates are neither infinite nor NaN
    public final boolean hasFiniteRawPosition(MotionEvent motionEvent, int i) {
        return (Float.floatToRawIntBits(motionEvent.getRawX(i)) & Integer.MAX_VALUE) < 2139095040
                && (Float.floatToRawIntBits(motionEvent.getRawY(i)) & Integer.MAX_VALUE) < 2139095040;
    }
}
