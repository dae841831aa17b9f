/*
 * Base activity for the library's screens, giving them the shared CoreApplication.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.strict.Utils;

/**
 * Base of the library's screens: reports its start to the application's tracker and starts
 * other screens by Action.
 */
public class CoreActivity extends FragmentActivity {

    /**
     * The cast is unchecked and holds only if the manifest names a CoreApplication subclass as the
     * application; otherwise it throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public CoreApplication<CoreField> getCoreApp() {
        return (CoreApplication<CoreField>) getApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getCoreApp().trackActivityStart(this);
    }

    public void startActivity(Action action) {
        // The intent is implicit, so the target activity must declare this action in its intent
        // filter or ActivityNotFoundException is thrown.
        startActivity(new Intent(Utils.getAction(this, action)));
    }

    /**
     * The app's launcher screen.
     */
    public Intent getHomeIntent() {
        // Null when the package has no launcher activity.
        return getPackageManager().getLaunchIntentForPackage(getPackageName());
    }
}
