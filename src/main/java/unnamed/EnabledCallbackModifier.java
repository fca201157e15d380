/*
 * Three-argument function that extends an r01 through pl3.b, using a z8 built from the callback,
 * the enabled flag and a long read from composer.j(ri2.a). The z8 is kept with P/j0 and rebuilt
 * only when one of those three inputs changes or the stored value equals zs.a. The calls a0 and
 * p(false) surround the work.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class EnabledCallbackModifier implements nf0 {
    public final Function0 callback;
    public final boolean enabled;

    public EnabledCallbackModifier(Function0 callback, boolean enabled) {
        this.callback = callback;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        r01 element = (r01) arg1;
        ft composer = (ft) arg2;
        ((Integer) arg3).getClass();
        composer.a0(-196777734);
        long localValue = ((qi2) composer.j(ri2.a)).a;
        // The checks are joined with | rather than ||, so e, f and g are all called in the same
        // order on every pass.
        boolean changed = composer.e(localValue);
        Function0 callback = this.callback;
        boolean changedCallback = changed | composer.f(callback);
        boolean enabled = this.enabled;
        boolean changedAll = changedCallback | composer.g(enabled);
        Object remembered = composer.P();
        if (changedAll || remembered == zs.a) {
            remembered = new z8(localValue, callback, enabled);
            composer.j0(remembered);
        }
        r01 result = pl3.b(element, (Function1) remembered);
        composer.p(false);
        return result;
    }
}
