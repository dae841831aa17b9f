/*
 * Stand-in for the analytics service's tracker (not the real SDK): it sends nothing and only
 * logs each activity start.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static EasyTracker instance;

    /**
     * The context is ignored here, whereas the real tracker reads its settings from that context's
     * resources.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        android.util.Log.d("EasyTracker", "activity start: " + activity.getClass().getName());
    }
}
