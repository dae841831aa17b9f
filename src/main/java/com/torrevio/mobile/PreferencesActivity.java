/*
 * Shows the settings screen described by the XML resource preferences.
 */
package com.torrevio.mobile;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen; each setting is stored under its Preference name.
 */
public class PreferencesActivity extends PreferenceActivity {

    /**
     * addPreferencesFromResource is deprecated on PreferenceActivity but still builds the list
     * here.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
