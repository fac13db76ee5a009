package com.google.firebase.crashlytics.internal.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

/**
 * Stand-in for Crashlytics' DataCollectionArbiter with the fields IBOApplication sets: the
 * collection flag (crashlyticsDataCollectionEnabled, also stored under
 * "firebase_crashlytics_collection_enabled" in an in-memory preference file) and the task that
 * resolves once collection is on.
 */
public class DataCollectionArbiter {
    public final FirebaseApp firebaseApp;
    public final SharedPreferences sharedPreferences = new MemoryPreferences();
    public final Object taskLock = new Object();
    public boolean setInManifest = true;
    public Boolean crashlyticsDataCollectionEnabled;
    public boolean taskResolved = false;
    public TaskCompletionSource<Void> dataCollectionEnabledTask = new TaskCompletionSource<>();

    public DataCollectionArbiter(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }

    /** No manifest entry in this app: null (undecided). */
    public Boolean getDataCollectionValueFromManifest(Context context) {
        return null;
    }

    public synchronized boolean isAutomaticDataCollectionEnabled() {
        return crashlyticsDataCollectionEnabled != null && crashlyticsDataCollectionEnabled;
    }
}
