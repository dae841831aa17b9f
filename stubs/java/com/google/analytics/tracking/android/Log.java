/*
 * Stand-in for the analytics service's logger (not the real SDK): writes to the Android log.
 */
package com.google.analytics.tracking.android;

public class Log {

    private static final String TAG = "Analytics";

    public static void e(Exception exception) {
        android.util.Log.e(TAG, "error", exception);
    }
}
