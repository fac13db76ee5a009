package app.encoding;

import encodingapi.EncodingFailure;
import encodingapi.TypeEncoder;

/**
 * An encoder that throws {@link EncodingFailure} for every value it is asked to encode.
 */
public final class ThrowingEncoder implements TypeEncoder {

    public static final ThrowingEncoder DEFAULT_INSTANCE = new ThrowingEncoder(0);
    public static final ThrowingEncoder SECONDARY_INSTANCE = new ThrowingEncoder(1);

    public final int kind;

    public ThrowingEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object o, Object context) {
        // A null value fails here with a NullPointerException from getClass(), not an
        // EncodingFailure.
        throw new EncodingFailure(
                "Couldn't find encoder for type " + o.getClass().getCanonicalName());
    }

}
