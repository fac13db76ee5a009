/*
 * Keeps two encoder registries keyed by class, one of TypeEncoder objects and one of ScalarEncoder
 * values, plus a null-handling flag and a fallback encoder. The constructor seeds String, Boolean
 * and Date as scalars, and registerEncoder moves a class into the object map. Through these two
 * paths a class sits in at most one of the maps.
 */
package app.encoding;

import encodingapi.ScalarEncoder;
import encodingapi.ScalarEncoderContext;
import encodingapi.TypeEncoder;

import encodingconfig.EncoderRegistry;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements EncoderRegistry {
    public static final DateEncoder DATE_ENCODER =
            new DateEncoder();
    public final Map<Class<?>, TypeEncoder<?>>  objectEncoders = new HashMap<>();
    public final Map<Class<?>, ScalarEncoder<?>>  valueEncoders = new HashMap<>();
    public boolean ignoreNullValues = false;

    /**
     * Defaults to ThrowingEncoder.DEFAULT_INSTANCE, whose encode throws EncodingFailure naming the
     * value's class.
     */
    public TypeEncoder<Object> fallbackEncoder = ThrowingEncoder.DEFAULT_INSTANCE;

    public JsonEncoderBuilder() {
        valueEncoders.put(String.class, StringValueEncoder.INSTANCE);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BooleanValueEncoder.INSTANCE);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    /**
     * The raw Class and TypeEncoder parameters let any pairing through unchecked. Removing the
     * class from valueEncoders afterward makes this registration replace a constructor default
     * such as String.
     */
    @Override
    public EncoderRegistry registerEncoder(
            Class clazz, TypeEncoder encoder) {
        this.objectEncoders.put(clazz, encoder);
        this.valueEncoders.remove(clazz);
        return this;
    }

    public static final class DateEncoder implements ScalarEncoder<Date> {
        public static final DateFormat DATE_FORMAT;

        static {
            DATE_FORMAT = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    Locale.US);
            // UTC, a literal 'Z' and Locale.US make the text independent of the device's zone and
            // locale.
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date date, ScalarEncoderContext context) throws IOException {
            context.add(DATE_FORMAT.format(date));
        }
    }
}
