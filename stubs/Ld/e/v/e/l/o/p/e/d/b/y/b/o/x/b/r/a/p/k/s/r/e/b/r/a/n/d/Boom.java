package Ld.e.v.e.l.o.p.e.d.b.y.b.o.x.b.r.a.p.k.s.r.e.b.r.a.n.d;

/**
 * Stand-in for the resource-protection runtime that resolves the app's hidden configuration values.
 * It decodes nothing: resolve returns its argument (the panel base URL from SHADEEDSettings).
 */
public final class Boom {

    private Boom() {
    }

    public static String resolve(String value) {
        return value;
    }
}
