/*
 * Singleton callback that throws the ErrorUtil error built from its first argument, ignoring the
 * second; class loading registers a three-deep Target wrapper chain.
 */
package unnamed;

public final class ClassGraphValidatorB implements Callback {
    public static final ClassGraphValidatorB INSTANCE = new ClassGraphValidatorB();

    static {
        ErrorUtil.register(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, new Step(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object kClass, Object throwable) {
        throw ErrorUtil.error(kClass);
    }
}
