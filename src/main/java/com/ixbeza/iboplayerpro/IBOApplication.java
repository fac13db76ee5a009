package com.ixbeza.iboplayerpro;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;
import com.ixbeza.iboplayerpro.models.IboOldUserInfoModel;

import java.util.Objects;

/**
 * Application subclass whose static userInfo is read by the server and category screens.
 */
public class IBOApplication extends Application {
    /**
     * The server fragments dereference this without a null check, so it must be set before their
     * views are created.
     */
    public static IboOldUserInfoModel userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseApp.checkNotDeleted();
        // Looks up Crashlytics on the default app; requireNonNull throws with this message if the
        // component is absent.
        FirebaseCrashlytics firebaseCrashlytics = firebaseApp.componentRuntime.get(FirebaseCrashlytics.class);
        Objects.requireNonNull(firebaseCrashlytics, "FirebaseCrashlytics component is not present.");
        CrashlyticsCore crashlytics = firebaseCrashlytics.core;
        // Crashlytics collection is switched on explicitly
        Boolean b = Boolean.TRUE;
        DataCollectionArbiter core = crashlytics.dataCollectionArbiter;
        // The arbiter's monitor keeps the flag, the manifest fallback and the stored preference
        // consistent with each other.
        synchronized (core) {
            if (b != null) {
                // A non-null override means the manifest value no longer decides collection.
                core.setInManifest = false;
            }
            Boolean enabled;
            if (b != null) {
                enabled = b;
            } else {
                FirebaseApp collectionApp = core.firebaseApp;
                collectionApp.checkNotDeleted();
                enabled = core.getDataCollectionValueFromManifest(collectionApp.applicationContext);
            }
            core.crashlyticsDataCollectionEnabled = enabled;
            SharedPreferences.Editor edit = core.sharedPreferences.edit();
            if (b != null) {
                edit.putBoolean("firebase_crashlytics_collection_enabled", b.booleanValue());
            } else {
                edit.remove("firebase_crashlytics_collection_enabled");
            }
            // commit writes synchronously, so the stored flag is persisted before the task below
            // is resolved.
            edit.commit();
            // Resolves the pending task once when collection is on. When it is off after being
            // resolved, a fresh source is installed so that new waiters block again.
            synchronized (core.taskLock) {
                if (core.isAutomaticDataCollectionEnabled()) {
                    if (!core.taskResolved) {
                        core.dataCollectionEnabledTask.trySetResult(null);
                        core.taskResolved = true;
                    }
                } else if (core.taskResolved) {
                    core.dataCollectionEnabledTask = new TaskCompletionSource<>();
                    core.taskResolved = false;
                }
            }
        }
    }
}
