/*
 * Checks that Home reacts to the second value written at ibo_app/restart in the in-memory realtime
 * store: it sets an alarm that starts the splash activity, then exits the process. The test trims
 * the store's listener list down to this activity's listener, then writes 1, which must be
 * ignored, and then 2. The exit is caught through a SecurityManager that throws only from
 * checkExit. Robolectric's shadow alarm manager then shows the alarm that had to be set before the
 * exit call.
 */
package com.ixbeza.iboplayerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.iboplayerpro.activities.SplashActivityK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import realtimestore.RealtimeStore;
import realtimestore.StoreReference;

/**
 * A change of ibo_app/restart in the realtime database (stand-in) after the first one schedules
 * the splash 50 ms ahead and ends the process. System.exit is stopped by a security manager that
 * refuses only the exit (JDK 17 allows installing one at run time).
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRestartTest {

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
    }

    @Test
    public void secondChangeSchedulesSplashAndExits() throws Exception {
        MainActivity home = AppSession.openHome();
        // Otherwise listeners left by Home activities of earlier tests would also fire on these
        // writes and could set alarms or exit first.
        onlyThisActivityListens(home);
        StoreReference restart = home.databaseReference.getReference("ibo_app").child("restart");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));

        restart.setValue(1L);
        // peekNextScheduledAlarm leaves the queue as it is, so the later getNextScheduledAlarm
        // sees only what the second write scheduled.
        assertNull("first value (the one read at start) must not restart", alarms.peekNextScheduledAlarm());

        // Lower bound for the trigger time: the alarm must fire at least 50 ms after this instant.
        long before = System.currentTimeMillis();
        SecurityManager previous = System.getSecurityManager();
        // Installed only around the second write and restored in finally, so exit calls elsewhere
        // in the JVM are not intercepted.
        System.setSecurityManager(new ExitStopper());
        try {
            restart.setValue(2L);
            // Reached only if setValue returns normally, that is, if no exit was attempted on this
            // thread during the write.
            fail("System.exit not reached");
        } catch (ExitStopper.ExitCalled exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(previous);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("restart alarm not set before exit", alarm);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // Window check before + 50 <= trigger <= now + 50; for example, before = 1000 and now =
        // 1003 accepts a trigger from 1050 to 1053.
        assertTrue(alarm.triggerAtTime >= before + 50 && alarm.triggerAtTime <= System.currentTimeMillis() + 50);
        assertTrue(alarm.operation.isImmutable());
        assertEquals(SplashActivityK.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Activities of earlier tests in this JVM stay registered on the shared in-memory store. */
    @SuppressWarnings("unchecked")
    static void onlyThisActivityListens(MainActivity home) throws Exception {
        Field field = RealtimeStore.class.getDeclaredField("listeners");
        field.setAccessible(true);
        // The private listeners map is read by reflection from the store instance; it is keyed by
        // path strings such as ibo_app/restart.
        Map<String, List<Object>> listeners = (Map<String, List<Object>>) field.get(home.databaseReference);
        // The edit is made while holding the store's monitor, so any store code that synchronises
        // on the same object cannot run in between.
        synchronized (home.databaseReference) {
            // retainAll keeps only entries equal to this activity's restartListener; if no list
            // exists for the path, get returns null and this line throws.
            listeners.get("ibo_app/restart").retainAll(Collections.singleton(home.restartListener));
        }
        assertEquals(1, listeners.get("ibo_app/restart").size());
    }

    static final class ExitStopper extends SecurityManager {
        static final class ExitCalled extends SecurityException {
            final int status;

            ExitCalled(int status) {
                super("System.exit(" + status + ")");
                this.status = status;
            }
        }

        /**
         * Both checkPermission overloads allow everything, so installing this manager changes
         * nothing except exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throws instead of allowing the exit; the unchecked exception unwinds out of
            // System.exit, back through setValue, to the test's catch.
            throw new ExitCalled(status);
        }
    }
}
