/*
 * Callback whose handle always throws an error built from its first argument and ignores the
 * second.
 */
package unnamed;

public final class ErrorRethrower2 implements Callback {
    public static final ErrorRethrower2 INSTANCE = new ErrorRethrower2();

    static {
        Class<Timeout> timeoutClass = Timeout.class;
        Class<Timeout> timeoutClass2 = Timeout.class;
        ErrorUtil.detach(ErrorUtil.wrap(Timeout.class, ErrorUtil.attach(ErrorUtil.wrap(timeoutClass2, ErrorUtil.attach(ErrorUtil.wrap(timeoutClass, new ErrorFactory(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object first, Object second) {
        // handle never returns normally; ErrorUtil.createError supplies the throwable.
        throw ErrorUtil.createError(first);
    }
}
