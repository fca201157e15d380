/*
 * Accepts exactly one value for the current field and hands it to a protobuf data encoder context.
 * The variant decides which context class the stored context is cast to: 0 means
 * ProtobufDataEncoderContext, and anything else means AlternateProtobufDataEncoderContext. Callers
 * set field and skipDefault from outside before adding, since the constructor leaves field null
 * and skipDefault false. After one add, the encoded flag makes any further add throw
 * EncodingException.
 */
package unnamed;

import java.io.IOException;

public final class ProtobufValueEncoderContext implements ValueEncoderContext {
    /**
     * Starts out null. Each add passes whatever value this field has at that moment.
     */
    public FieldDescriptor field;
    public final int variant;
    /**
     * Set by the first add. It also makes a second add of either type throw before anything is
     * written.
     */
    public boolean encoded;
    /**
     * Passed through to the target context on each add.
     */
    public boolean skipDefault;
    public final ObjectEncoderContext objectEncoderContext;

    public ProtobufValueEncoderContext(ObjectEncoderContext objectEncoderContext, int variant) {
        this.variant = variant;
        encoded = false;
        skipDefault = false;
        this.objectEncoderContext = objectEncoderContext;
    }

    @Override
    public final ValueEncoderContext add(String value) throws IOException {
        int variant = this.variant;
        ObjectEncoderContext context = this.objectEncoderContext;
        switch (variant) {
            case 0:
                if (encoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                encoded = true;
                ((ProtobufDataEncoderContext) context).addValue(field, value, skipDefault);
                return this;
            default:
                if (encoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                encoded = true;
                ((AlternateProtobufDataEncoderContext) context).addValue(field, value, skipDefault);
                return this;
        }
    }

    /**
     * A boolean is written as an int, with true as 1 and false as 0.
     */
    @Override
    public final ValueEncoderContext add(boolean value) throws IOException {
        int variant = this.variant;
        ObjectEncoderContext context = this.objectEncoderContext;
        switch (variant) {
            case 0:
                if (encoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                encoded = true;
                ((ProtobufDataEncoderContext) context).addInt(field, value ? 1 : 0, skipDefault);
                return this;
            default:
                if (encoded) {
                    throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
                }
                encoded = true;
                ((AlternateProtobufDataEncoderContext) context).addInt(field, value ? 1 : 0, skipDefault);
                return this;
        }
    }
}
