/*
 * Unsupported-operation exception recording which Identifier is missing; its message is "Missing "
 * followed by that identifier's string form.
 */
package unnamed;

public final class MissingException extends UnsupportedOperationException {
    public final Identifier missing;

    public MissingException(Identifier missing) {
        this.missing = missing;
    }

    @Override
    public final String getMessage() {
        return "Missing " + missing;
    }
}
