/*
 * Singleton callback whose accept throws the ErrorUtil error made from its first argument,
 * ignoring the second; loading registers a three-deep nested Target chain.
 */
package unnamed;

public final class ClassGraphValidatorC implements Callback {
    public static final ClassGraphValidatorC INSTANCE = new ClassGraphValidatorC();

    static {
        ErrorUtil.register(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, new Step(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object throwable, Object methodName) {
        throw ErrorUtil.error(throwable);
    }
}
