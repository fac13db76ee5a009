package app.strings;

/**
 * Stand-in for the string-protection runtime that hides the app's own strings. It decodes nothing:
 * every call returns its first argument, so two places that must agree use the same call.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String cipher, String key) {
        return cipher;
    }
}
