/*
 * A singleton Callback whose handle never returns normally: it throws what ErrorUtil.fail builds
 * from name, and tag is not used.
 */
package unnamed;

public final class ThrowingCallback implements Callback {

    public static final ThrowingCallback INSTANCE = new ThrowingCallback();

    static {
        ErrorUtil.build(
                ErrorUtil.put(
                        Target.class,
                        new Step(1)
                )
        );
    }

    @Override
    public final void handle(Object name, Object tag) {
        throw ErrorUtil.fail(name);
    }
}
