package unnamed;

/**
 * State record holding a single object value.
 */
public final class ValueStateRecord extends pa2 {
    public Object value;

    public ValueStateRecord(long id, Object value) {
        super(id);
        this.value = value;
    }

    /** Copies the value of another record of this type. */
    @Override
    public final void a(pa2 other) {
        value = ((ValueStateRecord) other).value;
    }

    /** Creates a record with the same value; its id comes from m82, not from the argument. */
    @Override
    public final pa2 b(long newId) {
        return new ValueStateRecord(m82.j().g(), value);
    }
}
