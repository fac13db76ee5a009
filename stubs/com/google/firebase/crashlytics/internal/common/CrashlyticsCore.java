package com.google.firebase.crashlytics.internal.common;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Crashlytics' CrashlyticsCore: holds the data-collection arbiter.
 */
public class CrashlyticsCore {
    public final DataCollectionArbiter dataCollectionArbiter;

    public CrashlyticsCore(FirebaseApp app) {
        this.dataCollectionArbiter = new DataCollectionArbiter(app);
    }
}
