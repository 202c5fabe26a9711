/*
 * Checks AlarmHelper and WakeLockHelper against Robolectric's alarm and power shadows. Alarms are
 * kept one per broadcast action, and wake locks one per name.
 */
package com.cydador.go.baodian.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmAndWakeLockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void laterAlarmReplacesTheEarlierOneOfItsActionAndCancelRemovesIt() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Scheduling the same action twice leaves a single alarm, set for the later delay counted
        // from elapsedRealtime. The second call therefore replaces the first rather than adding to
        // it.
        AlarmHelper.scheduleBroadcast(app, "test.alarm", 1000);
        AlarmHelper.scheduleBroadcast(app, "test.alarm", 5000);

        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(SystemClock.elapsedRealtime() + 5000, alarm.getTriggerAtMs());
        // The alarm's pending intent carries the broadcast action it was scheduled with.
        assertEquals("test.alarm", shadowOf(alarm.operation).getSavedIntent().getAction());

        // Cancelling by the same action removes the alarm, leaving none scheduled.
        AlarmHelper.cancelBroadcast(app, "test.alarm");
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void oneWakeLockPerNameAndNoneHeld() {
        // Asking again with the same name returns the same lock object, and a new name returns a
        // different one. The lock reports not held after these calls.
        PowerManager.WakeLock lock = WakeLockHelper.acquireWakeLock(app, "test.lock.a");
        assertSame(lock, WakeLockHelper.acquireWakeLock(app, "test.lock.a"));
        assertNotSame(lock, WakeLockHelper.acquireWakeLock(app, "test.lock.b"));
        assertFalse(lock.isHeld());
    }
}
