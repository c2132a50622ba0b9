/*
 * Logs debug and verbose messages under one tag and keeps named timers. startTimer records the
 * time, and endTimerP logs the elapsed milliseconds and forgets the name.
 */
package cn.renrador.utils.log;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug log of the whiteboard, with named timers.
 */
public class CLog {
    private static final String TAG = "renrador";
    /**
     * Shared by all threads. Both timer methods lock on the class.
     */
    private static final Map<String, Long> timers = new HashMap<>();

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static synchronized void startTimer(String name) {
        timers.put(name, System.currentTimeMillis());
    }

    public static synchronized void endTimerP(String name, String message) {
        // Removing the entry means each start is logged once. An end with no start, or a second
        // end, logs nothing.
        Long start = timers.remove(name);
        if (start != null) Log.d(TAG, message + " " + (System.currentTimeMillis() - start) + "ms");
    }
}
