/*
 * Schedules and cancels one-shot broadcasts by action name, using the alarm service with time
 * measured since boot.
 */
package com.cydador.go.baodian.network;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmHelper {
    /**
     * ELAPSED_REALTIME alarms do not wake the device; a due alarm is delivered when it next wakes.
     */
    public static void scheduleBroadcast(Context context, String action, long millisecondsDelay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and an Intent carrying only the action mean a second call for the same
        // action replaces the earlier alarm rather than adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + millisecondsDelay,
                pi);
    }

    public static void cancelBroadcast(Context context, String action) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Builds a PendingIntent equal to the scheduled one (same action, same request code 0),
        // which is what lets cancel find it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pi);
    }
}
