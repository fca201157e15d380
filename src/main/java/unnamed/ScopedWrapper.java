/*
 * Builder that passes the given BuiltMessage to MessageBuilderBase and adds nothing of its own.
 */
package unnamed;

public final class ScopedWrapper extends MessageBuilderBase {
    public ScopedWrapper(BuiltMessage message) {
        super(message);
    }
}
