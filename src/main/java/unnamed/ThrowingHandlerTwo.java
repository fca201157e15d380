/*
 * Singleton callback whose handle always throws the exception ErrorUtil.unsupported builds for its
 * first argument; class loading registers a RecordType binding nested through levels 2 to 5 around
 * RecordTypeRoot(1).
 */
package unnamed;

public final class ThrowingHandlerTwo implements Callback {
    public static final ThrowingHandlerTwo instance = new ThrowingHandlerTwo();

    static {
        Class<RecordType> c = RecordType.class;
        Class<RecordType> c1 = RecordType.class;
        Class<RecordType> c2 = RecordType.class;
        Class<RecordType> c3 = RecordType.class;
        ErrorUtil.register(ErrorUtil.bind(RecordType.class,
                ErrorUtil.atLevel(ErrorUtil.bind(c3, ErrorUtil.atLevel(ErrorUtil.bind(c2, ErrorUtil.atLevel(ErrorUtil.bind(c1, ErrorUtil.atLevel(ErrorUtil.bind(c, new RecordTypeRoot(1)), 2)), 3)), 4)), 5)));
    }

    public ThrowingHandlerTwo() {
    }

    @Override
    public void handle(Object obj, Object obj2) {
        throw ErrorUtil.unsupported(obj);
    }
}
