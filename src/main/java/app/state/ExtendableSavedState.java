/*
 * Carries a set of string-keyed Bundles through a Parcel, on top of whatever the superclass
 * stores. The constructor reads a count, a key array and a bundle array, and pairs them by index
 * into states. writeToParcel writes the superclass value first and then the same three items in
 * the same order, so reader and writer must change together. CREATOR rebuilds instances, with or
 * without a class loader.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import o.i_2;

/**
 * Saved state that holds additional states as Bundles keyed by string.
 */
public class ExtendableSavedState extends m0.a_2 {
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {

                @Override
                public ExtendableSavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                    return new ExtendableSavedState(parcel, classLoader);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel parcel) {
                    // Without a class loader the constructor gets null, which it passes on to the
                    // superclass.
                    return new ExtendableSavedState(parcel, null);
                }

                @Override
                public ExtendableSavedState[] newArray(int i) {
                    return new ExtendableSavedState[i];
                }
            };

    /**
     * The additional states by key.
     */
    public final i_2<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);

        final int savedStateCount = parcel.readInt();
        // Both arrays are sized from the count before reading, because readStringArray and
        // readTypedArray fill arrays whose length must match what was written.
        final String[] keys = new String[savedStateCount];
        parcel.readStringArray(keys);

        final Bundle[] bundles = new Bundle[savedStateCount];
        parcel.readTypedArray(bundles, Bundle.CREATOR);

        states = new i_2<>(savedStateCount);
        for (int i = 0; i < savedStateCount; i++) {
            states.put(keys[i], bundles[i]);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(o, flags);

        final int N = states.q;
        out.writeInt(N);
        final String[] keys = new String[N];
        final Bundle[] bundles = new Bundle[N];
        for (int i = 0; i < N; i++) {
            keys[i] = states.h(i);
            bundles[i] = states.l(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(bundles, 0);
    }

    @Override
    public String toString() {
        // The identity hash in hex tells apart instances that hold equal states.
        return "ExtendableSavedState{"
                + Integer.toHexString(System.identityHashCode(this))
                + " states=" + states
                + "}";
    }
}
