/*
 * Adapts ActivityTracker to EasyTracker; CoreActivity.onStart reaches it through the application,
 * and each start is forwarded unchanged.
 */
package com.torrevio.mobile;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Reports each started activity to the analytics service.
 */
public class GoogleAnalitycsActivityTracker implements ActivityTracker {

    /**
     * Given to EasyTracker.getInstance as its context on every call.
     */
    private final CoreApplication<?> application;

    public GoogleAnalitycsActivityTracker(CoreApplication<?> application) {
        this.application = application;
    }

    @Override
    public void trackActivityStart(Activity activity) {
        EasyTracker.getInstance(application).activityStart(activity);
    }
}
