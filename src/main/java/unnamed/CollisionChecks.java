/*
 * Stateless checks over a StateSnapshot. They cover press and release transitions, a bounds test
 * on the packed position and the position change since previousPosition, with variants that either
 * honour isConsumed or ignore it.
 */
package unnamed;

public abstract class CollisionChecks {

    public static final float[] floatBuffer = new float[91];

    /**
     * True only on an unconsumed press: not pressed before and pressed now.
     */
    public static final boolean isHeldAndNotDirty(StateSnapshot state) {
        if (!state.isConsumed() && !state.previousPressed && state.pressed) {
            return true;
        }
        return false;
    }

    /**
     * The same press transition, counted even when it has been consumed.
     */
    public static final boolean isDirtyAndNotHeld(StateSnapshot state) {
        if (!state.previousPressed && state.pressed) {
            return true;
        }
        return false;
    }

    /**
     * True only on an unconsumed release: pressed before and not pressed now.
     */
    public static final boolean isHeldOnly(StateSnapshot state) {
        if (!state.isConsumed() && state.previousPressed && !state.pressed) {
            return true;
        }
        return false;
    }

    /**
     * A release transition, regardless of whether it has been consumed.
     */
    public static final boolean isHeldAndNotDirtyFlag(StateSnapshot state) {
        if (state.previousPressed && !state.pressed) {
            return true;
        }
        return false;
    }

    /**
     * The position packs float x and y in its high and low halves, min packs int width and height,
     * and max packs float margins. With min 100,50, max 10,5 and type 1, the box spans x -10..110
     * and y -5..55, edges included. Any other type gives 0..100 and 0..50.
     */
    public static final boolean isOutsideBounds(StateSnapshot state, long min, long max) {
        // the extents packed in max only count when the type is 1
        int touchFactor = state.type == 1 ? 1 : 0;
        long bounds = min;
        long screen = max;
        long size = state.position;
        float centerX = Float.intBitsToFloat((int) (size >> 32));
        float centerY = Float.intBitsToFloat((int) (size & 0xFFFFFFFFL));
        float width = Float.intBitsToFloat((int) (screen >> 32)) * (touchFactor);
        float height = Float.intBitsToFloat((int) (screen & 0xFFFFFFFFL)) * (touchFactor);
        float left = -width;
        float top = -height;
        float right = (int) (bounds >> 32) + width;
        float bottom = (int) (bounds & 0xFFFFFFFFL) + height;
        return centerX > right | centerX < left | centerY < top | centerY > bottom;
    }

    /**
     * The delta is MathUtil.subtract of position and previousPosition. With the flag set it is
     * returned as is; otherwise a consumed snapshot gives 0.
     */
    public static final long getDelta(StateSnapshot state, boolean gateIfNotOutside) {
        boolean gate = gateIfNotOutside;
        long next = state.position;
        long baseline = state.previousPosition;
        long deltaBits = MathUtil.subtract(next, baseline);
        if (gate) {
            return deltaBits;
        }
        return state.isConsumed() ? 0L : deltaBits;
    }
}
