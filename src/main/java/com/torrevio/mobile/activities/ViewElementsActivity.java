/*
 * Lets the user browse the elements of a session. It takes the session from the same sources as
 * the practice screen, in the same order, but does not trim it. It saves the session across
 * recreation, closes when the session stops, and ignores answers.
 */
package com.torrevio.mobile.activities;

import android.os.Bundle;

import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.session.SessionDataListener;
import com.torrevio.mobile.session.SessionDataProvider;

public class ViewElementsActivity extends CoreActivity implements SessionDataProvider, SessionDataListener {
    private SessionData sessionData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.elements_activity);

        sessionData = initSessionData(savedInstanceState);
    }

    protected SessionData initSessionData(Bundle savedInstanceState) {
        SessionData sessionData;
        // Saved state first, then the intent extra, then a new session from the application.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            sessionData = (SessionData) savedInstanceState.get("data");
        } else if (getIntent().hasExtra("data")) {
            sessionData = (SessionData) getIntent().getSerializableExtra("data");
        } else {
            sessionData = getCoreApp().createSessionData();
        }
        sessionData.registerListener(this);
        return sessionData;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the same session across recreation.
        outState.putSerializable("data", sessionData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public SessionData getSessionData() {
        return sessionData;
    }

    @Override
    public void onSessionDataStop() {
        // The browse screen closes as soon as the session stops.
        finish();
    }

    /**
     * Browsing records no answers, so nothing happens here.
     */
    @Override
    public void onSessionDataAnswer(Answer answer) {

    }

    @Override
    public String getKey() {
        return "ViewElementsActivity";
    }
}
