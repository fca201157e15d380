/*
 * Singleton Callback whose handle throws whatever ErrorUtil.unsupported builds for the given
 * object. The static block runs a nested ErrorUtil chain once at class load.
 */
package unnamed;

public final class ErrorThrower implements Callback {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    static {
        ErrorUtil.finish(ErrorUtil.wrap(Dynamite.class, ErrorUtil.tagged(ErrorUtil.wrap(Dynamite.class, ErrorUtil.tagged(ErrorUtil.wrap(Dynamite.class, ErrorUtil.tagged(ErrorUtil.wrap(Dynamite.class, new FieldTag(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object obj, Object context) {
        throw ErrorUtil.unsupported(obj);
    }
}
