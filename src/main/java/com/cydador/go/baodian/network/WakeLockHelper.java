/*
 * Keeps one partial wake lock per name in a shared concurrent map, so every caller asking for a
 * name gets the same lock object.
 */
package com.cydador.go.baodian.network;

import android.content.Context;
import android.os.PowerManager;

import org.jboss.netty.util.internal.ConcurrentHashMap;

public class WakeLockHelper {
    /**
     * Shared by all callers for the life of the process; entries are never removed.
     */
    final static ConcurrentHashMap locks = new ConcurrentHashMap();

    public static PowerManager.WakeLock acquireWakeLock(Context context, String name) {
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);

        // The check and putIfAbsent together ensure that, when two threads race, both get
        // whichever lock was stored first.
        if (!locks.containsKey(name)) {
            PowerManager.WakeLock wl = (PowerManager.WakeLock)locks.putIfAbsent(name,
                    pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name));
            if (wl != null)
                return wl;
        }
        // The lock is returned without being acquired here.
        return (PowerManager.WakeLock)locks.get(name);
    }
}
