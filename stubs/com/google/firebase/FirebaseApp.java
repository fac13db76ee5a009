package com.google.firebase;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Stand-in for com.google.firebase.FirebaseApp as IBOApplication calls it (Firebase is not on
 * Maven Central). Only the members the app calls; its one component is crash reporting.
 */
public class FirebaseApp {
    private static FirebaseApp instance;

    public final ComponentRuntime componentRuntime = new ComponentRuntime();
    public Context applicationContext;

    public class ComponentRuntime {
        private FirebaseCrashlytics crashlytics;

        public synchronized <T> T get(Class<T> type) {
            if (type != FirebaseCrashlytics.class) {
                return null;
            }
            if (crashlytics == null) {
                crashlytics = new FirebaseCrashlytics(FirebaseApp.this);
            }
            return type.cast(crashlytics);
        }
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    public void checkNotDeleted() {
    }
}
