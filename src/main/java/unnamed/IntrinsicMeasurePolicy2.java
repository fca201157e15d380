/*
 * Layout policy that measures every child with the incoming constraints and sizes itself to the
 * largest d and the largest e among the resulting placeables. It hands all the placeables to a j8
 * for placement and publishes the same size to the eb holder as a packed jm0. The measured flag
 * decides whether later passes may still overwrite that value. Each of the four intrinsic methods
 * returns the largest answer any child gives for the size asked.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IntrinsicMeasurePolicy2
implements ny0 {
    /**
     * Becomes true after a pass in which measureScope.u() is true. After that, passes where u() is
     * false no longer write to the holder.
     */
    public boolean measured;
    public final eb sizeHolder;

    public IntrinsicMeasurePolicy2(eb holder) {
        this.sizeHolder = holder;
    }

    @Override
    public final int a(wm0 measureScope, List measurables, int size) {
        List list = measurables;
        int n = size;
        if (list.isEmpty()) return 0;

        Integer first = Integer.valueOf(((iy0) list.get((int) 0)).f((int) n));

        int lastIndex = list.size() - 1;
        int m = 1;
        if (m <= lastIndex) {
            int idx = m;

            do {
                Integer next = Integer.valueOf(((iy0) list.get((int) idx)).f((int) n));

                if (next > first) first = next;

                if (idx == lastIndex) break;
                idx++;

            } while (true);
        }
        return first;
    }

    @Override
    public final int c(wm0 measureScope, List measurables, int size) {
        List list = measurables;
        int n = size;
        if (list.isEmpty()) return 0;

        Integer first = Integer.valueOf(((iy0) list.get((int) 0)).X((int) n));

        int lastIndex = list.size() - 1;
        int m = 1;
        if (m <= lastIndex) {
            int idx = m;

            do {
                Integer next = Integer.valueOf(((iy0) list.get((int) idx)).X((int) n));

                if (next > first) first = next;

                if (idx == lastIndex) break;
                idx++;

            } while (true);
        }
        return first;
    }

    @Override
    public final oy0 f(py0 measureScope, List measurables, long constraints) {
        List list = measurables;
        ArrayList arrayList = new ArrayList(list.size());

        int n = list.size();
        boolean bl = true;
        int n2 = 0;
        int n3 = 0;
        int m = 0;

        // Each child is measured once, in list order. The loop leaves through the return once m
        // reaches the child count; an empty list leaves at once with a size of 0 by 0.
        do {
            if (m >= n) {
                boolean bl2 = measureScope.u();
                eb holder = this.sizeHolder;
                if (bl2) {
                    this.measured = (boolean) bl;
                    // n2 goes into the high 32 bits and n3 into the low 32 bits. For example,
                    // placeables with (d, e) of (10, 20) and (30, 5) give n2 30 and n3 20, so the
                    // value is 30L << 32 | 20.
                    holder.a.setValue(new jm0((long) n2 << 32 | n3 & 0xFFFFFFFFL));
                } else if (!this.measured) {
                    holder.a.setValue(new jm0((long) n2 << 32 | n3 & 0xFFFFFFFFL));
                }

                // The placeables go to j8 in the same order as the children, and the reported
                // layout size is n2 by n3, the same values just published.
                j8 placement = new j8(1, arrayList);
                return measureScope.I(n2, n3, p60.d, placement);
            }
            iy0 measurable = (iy0) list.get(m);

            ao1 placeable = measurable.e(constraints);

            n2 = Math.max((int) n2, (int) placeable.d);
            n3 = Math.max((int) n3, (int) placeable.e);

            arrayList.add(placeable);

            m++;
        } while (true);
    }

    @Override
    public final int g(wm0 measureScope, List measurables, int size) {
        List list = measurables;
        int n = size;
        if (list.isEmpty()) return 0;

        Integer first = Integer.valueOf(((iy0) list.get((int) 0)).Y((int) n));

        int lastIndex = list.size() - 1;
        int m = 1;
        if (m <= lastIndex) {
            int idx = m;

            do {
                Integer next = Integer.valueOf(((iy0) list.get((int) idx)).Y((int) n));

                if (next > first) first = next;

                if (idx == lastIndex) break;
                idx++;

            } while (true);
        }
        return first;
    }

    @Override
    public final int i(wm0 measureScope, List measurables, int size) {
        List list = measurables;
        int n = size;
        if (list.isEmpty()) return 0;

        Integer first = Integer.valueOf(((iy0) list.get((int) 0)).Q((int) n));

        int lastIndex = list.size() - 1;
        int m = 1;
        if (m <= lastIndex) {
            int idx = m;

            do {
                Integer next = Integer.valueOf(((iy0) list.get((int) idx)).Q((int) n));

                if (next > first) first = next;

                if (idx == lastIndex) break;
                idx++;

            } while (true);
        }
        return first;
    }
}
