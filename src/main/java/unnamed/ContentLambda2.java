/*
 * Holds a tag, two content functions, colors and a start/end pair. When called with an ft and an
 * Integer, it passes all of them, the ft and xk3.a(1) to aq3.e, then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda2 implements Function2 {
    public final rr tag;
    public final Function2 header;
    public final Function2 footer;
    public final wi2 colors;
    public final long start;
    public final long end;

    /**
     * The trailing int is accepted but not stored.
     */
    public ContentLambda2(rr tag, Function2 header, Function2 footer, wi2 colors, long start, long end, int unused) {
        this.tag = tag;
        this.header = header;
        this.footer = footer;
        this.colors = colors;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        ft composer = (ft) arg1;
        ((Integer) arg2).getClass();
        int changed = xk3.a(1);
        aq3.e(tag, header, footer, colors, start, end, composer, changed);
        return Unit.INSTANCE;
    }
}
