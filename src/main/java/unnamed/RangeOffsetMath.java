/*
 * Computes a signed offset from start, end and anchor, with snapToStart swapping the result in
 * each branch. With end 10 and anchor 8 the result is -2, or 0 when snapping. With start 3, end 2
 * and anchor 8 without snapping it is 1.
 */
package unnamed;

public abstract class RangeOffsetMath {

    public static final int computeAdjustedOffset(int start, int end, int anchor, boolean snapToStart) {
        if (end >= anchor) {
            if (!snapToStart) {
                return anchor - end;
            }
            return 0;
        }
        if ((!snapToStart && end <= start) || (snapToStart && anchor - end > start)) {
            if (!snapToStart) {
                return start - end;
            }
            return start;
        }
        if (snapToStart && end > start || (!snapToStart && anchor - end <= start)) {
            if (!snapToStart) {
                return 0;
            }
            return anchor - end;
        }
        if (snapToStart) {
            return start - end;
        }
        return start;
    }
}
