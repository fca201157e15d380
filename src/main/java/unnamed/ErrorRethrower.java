/*
 * Failure callback that turns the receiver into an error and throws it; loading the class also
 * registers a nested chain with ErrorUtil.
 */
package unnamed;

public final class ErrorRethrower implements Callback {
    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    @Override
    public final void handleFailure(Object receiver, Object received) {
        // The received argument is not used; only the receiver decides what is thrown.
        throw ErrorUtil.toError(receiver);
    }

    static {
        ErrorUtil.register(ErrorUtil.chain(Dynamite.class, ErrorUtil.nest(ErrorUtil.chain(Dynamite.class, ErrorUtil.nest(ErrorUtil.chain(Dynamite.class, ErrorUtil.nest(ErrorUtil.chain(Dynamite.class, ErrorUtil.nest(ErrorUtil.chain(Dynamite.class, ErrorUtil.nest(ErrorUtil.chain(Dynamite.class, new ErrorFactory(1)), 2)), 3)), 4)), 5)), 6)));
    }
}
