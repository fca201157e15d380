/*
 * Exposes MatchResult.next as a one-argument Kotlin function reference, so the shared NEXT
 * instance can be passed to code that steps from one regex match to the following one.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.text.MatchResult;

public final class MatchResultNext extends FunctionReferenceImpl implements Function1 {
    /**
     * One shared reference to MatchResult.next. invoke casts its argument, so anything else
     * throws ClassCastException.
     */
    public static final MatchResultNext NEXT = new MatchResultNext(1, MatchResult.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    public MatchResultNext(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p) {
        MatchResult p0 = (MatchResult) p;
        // Null when there is no further match.
        return p0.next();
    }
}
