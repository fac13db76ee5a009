/*
 * Puts the crash SDK's data-collection arbiter back to a state before any opt-in, runs
 * IBOApplication.onCreate again, and checks that collection ends up enabled. The setting must be
 * stored in the arbiter's preferences and no longer taken from the manifest, and the pending
 * enablement task must be completed.
 */
package com.ixbeza.iboplayerpro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application's start turns crash-report collection on (stand-in of the crash-reporting SDK). */
@RunWith(RobolectricTestRunner.class)
public class CrashReportOptInTest {

    @Test
    public void processStartEnablesCollection() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the app's own Application class, so onCreate below runs the app's
        // start-up code.
        assertTrue(app instanceof IBOApplication);
        // The SDK's state before the opt-in (the stand-in is a process-wide singleton).
        DataCollectionArbiter arbiter = FirebaseCrashlytics.getInstance().core.dataCollectionArbiter;
        arbiter.crashlyticsDataCollectionEnabled = null;
        arbiter.setInManifest = true;
        arbiter.taskResolved = false;
        arbiter.dataCollectionEnabledTask = new TaskCompletionSource<>();
        arbiter.sharedPreferences.edit().clear().commit();

        // Called a second time on the already created application; only the reset above makes its
        // effect visible.
        app.onCreate();

        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled());
        assertFalse(arbiter.setInManifest);
        assertTrue(arbiter.sharedPreferences.getBoolean("firebase_crashlytics_collection_enabled", false));
        assertTrue(arbiter.dataCollectionEnabledTask.getTask().isComplete());
    }
}
