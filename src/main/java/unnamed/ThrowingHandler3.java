/*
 * A singleton Callback with the same throwing handle as ThrowingCallback. It differs only in the
 * longer ErrorUtil chain that its static initializer builds when the class loads.
 */
package unnamed;

public final class ThrowingHandler3 implements Callback {

    public static final ThrowingHandler3 INSTANCE = new ThrowingHandler3();

    static {
        // Evaluated from the inside out: put(Target.class, new Step(1)) comes first, then
        // withIndex with 2, another put, withIndex with 3, and so on up to 5. The outermost put
        // wraps the index-5 result, and build receives it. Target.class is passed to all five
        // puts.
        ErrorUtil.build(
                ErrorUtil.put(
                        Target.class,
                        ErrorUtil.withIndex(
                                ErrorUtil.put(
                                        Target.class,
                                        ErrorUtil.withIndex(
                                                ErrorUtil.put(
                                                        Target.class,
                                                        ErrorUtil.withIndex(
                                                                ErrorUtil.put(
                                                                        Target.class,
                                                                        ErrorUtil.withIndex(
                                                                                ErrorUtil.put(
                                                                                        Target.class,
                                                                                        new Step(1)
                                                                                ),
                                                                                2
                                                                        )
                                                                ),
                                                                3
                                                        )
                                                ),
                                                4
                                        )
                                ),
                                5
                        )
                )
        );
    }

    /**
     * Only name reaches ErrorUtil.fail. Because the returned value is thrown, a null from fail
     * would surface as a NullPointerException.
     */
    @Override
    public final void handle(Object name, Object tag) {
        throw ErrorUtil.fail(name);
    }
}
