package unnamed;

import kotlin.jvm.functions.Function1;

public final class MatchResultNext extends FunctionRef implements Function1 {
    /**
     * One shared reference to MatchResultHit.next. invoke casts its argument, so anything else
     * throws ClassCastException.
     */
    public static final MatchResultNext NEXT = new MatchResultNext(1, MatchResultHit.class, "next", "next()Lkotlin/text/MatchResult;", 0);

    public MatchResultNext(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p) {
        MatchResultHit p0 = (MatchResultHit) p;
        return p0.next();
    }
}
