/*
 * Receives each started activity; GoogleAnalitycsActivityTracker implements it for the analytics
 * service.
 */
package com.torrevio.mobile;

import android.app.Activity;

public interface ActivityTracker {
    public void trackActivityStart(Activity activity);
}
