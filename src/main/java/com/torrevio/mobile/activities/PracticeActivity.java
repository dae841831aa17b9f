/*
 * Runs a quiz over a session of elements shown by a pager fragment. The session comes from saved
 * state, the launching intent or a new one built by the application; it is trimmed to the
 * configured quiz size and reports back to this activity. After each answer the pager moves on
 * after a short pause. When the session stops, the results screen opens if no elements remain, and
 * this activity closes either way.
 */
package com.torrevio.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.DelayedUItask;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.fragments.PracticeElementPagerFragment;
import com.torrevio.mobile.session.SessionDataListener;
import com.torrevio.mobile.session.SessionDataProvider;
import com.torrevio.mobile.strict.Utils;

public class PracticeActivity extends CoreActivity implements SessionDataProvider, SessionDataListener {
    private SessionData sessionData;
    protected PracticeElementPagerFragment elementPagerFragment;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.practice_activity);

        sessionData = initSessionData(savedInstanceState);


        FragmentManager fm = getSupportFragmentManager();

        elementPagerFragment = (PracticeElementPagerFragment) fm.findFragmentById(R.id.practice_element_pager_fragment);
    }

    protected SessionData initSessionData(Bundle savedInstanceState) {
        SessionData sessionData;
        // Order of sources: saved state after recreation, then the intent extra, then a fresh
        // session from the application.
        if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
            sessionData = (SessionData) savedInstanceState.get("data");
        } else if (getIntent().hasExtra("data")) {
            sessionData = (SessionData) getIntent().getSerializableExtra("data");
        } else {
            sessionData = getCoreApp().createSessionData();
        }
        // Cuts the session to the size returned by Utils.getQuizSize; this also runs on sessions
        // restored from saved state.
        sessionData.trimForQuiz(Utils.getQuizSize(this), getCoreApp());
        // Makes onSessionDataAnswer and onSessionDataStop receive the session's events.
        sessionData.registerListener(this);
        return sessionData;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the session lets recreation, such as rotation, continue the same quiz rather than
        // start a new one.
        outState.putSerializable("data", sessionData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public SessionData getSessionData() {
        return sessionData;
    }

    @Override
    public void onSessionDataStop() {
        // Results open only once the session has no next element; a session stopped earlier just
        // closes.
        if (!sessionData.hasNextElement()) {
            Intent intent = new Intent(Utils.getAction(this, Action.SHOW_QUIZ_RESULTS));
            intent.putExtra("data", sessionData);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onSessionDataAnswer(Answer answer) {
        // Wait 2000 ms after a wrong answer and 1000 ms after a right one before the next element.
        long pause = 2000;
        if (answer.isRight()) {
            pause = 1000;
        }
        DelayedUItask.run(new Runnable() {

            public void run() {
                elementPagerFragment.next();
            }
        }, pause);
    }

    @Override
    public String getKey() {
        return "PracticeActivity";
    }

}
