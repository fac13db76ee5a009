package com.google.firebase.crashlytics;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

/**
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (not on Maven Central): it only
 * holds the core whose collection flag IBOApplication sets. Nothing is reported anywhere.
 */
public class FirebaseCrashlytics {
    public final CrashlyticsCore core;

    public FirebaseCrashlytics(FirebaseApp app) {
        this.core = new CrashlyticsCore(app);
    }

    public static FirebaseCrashlytics getInstance() {
        return FirebaseApp.getInstance().componentRuntime.get(FirebaseCrashlytics.class);
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return core.dataCollectionArbiter.isAutomaticDataCollectionEnabled();
    }
}
