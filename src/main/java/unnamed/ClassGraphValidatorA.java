/*
 * Singleton callback whose accept throws whatever ErrorUtil.error builds from its first argument
 * and ignores the second; loading the class first registers an eight-deep chain of nested Target
 * wrappers with ErrorUtil.
 */
package unnamed;

public final class ClassGraphValidatorA implements Callback {
    public static final ClassGraphValidatorA INSTANCE = new ClassGraphValidatorA();

    static {
        ErrorUtil.register(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, ErrorUtil.nest(ErrorUtil.wrap(Target.class, new Step(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }

    @Override
    public final void accept(Object first, Object second) {
        throw ErrorUtil.error(first);
    }
}
