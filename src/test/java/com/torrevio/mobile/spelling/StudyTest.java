/*
 * Robolectric tests that open the browse activity with a show-data intent and check the word cards
 * its pager builds from the session. They cover swiping, closing at either edge, the home button
 * and sessions passed in the intent. They also check how the stored level preference sizes a new
 * session. Every test goes through open(), which idles the main looper so posted work has run
 * before any assertion, and findCard(), which matches cards by their word text.
 */
package com.torrevio.mobile.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.ViewPager;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.dictionary.DictionaryField;
import com.torrevio.mobile.strict.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The word cards of the study screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * The running application, which supplies the data source, the intents and new sessions to
     * every test.
     */
    private final SpellingBee app = (SpellingBee) RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through creation and resume. Idling the main looper afterwards
     * runs the work it posted, so the pager holds its cards when the test looks.
     */
    static BrowseActivity open(Intent intent) {
        BrowseActivity activity = Robolectric.buildActivity(BrowseActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The card on the pager that shows the given element, or null.
     */
    static View findCard(BrowseActivity activity, Element element) {
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Cards without a view tagged with the word field's name give null here and are
            // skipped.
            TextView word = (TextView) pager.getChildAt(i).findViewWithTag(DictionaryField.WORD.getName());
            // Cards are matched by their displayed word, so with two elements sharing a word the
            // first such card is returned.
            if (word != null && word.getText().toString().equals(element.getString(DictionaryField.WORD))) {
                return pager.getChildAt(i);
            }
        }
        // Only the pager's current children are searched.
        return null;
    }

    @Test
    public void swipesThroughTheLevelsWordsAndClosesPastTheEnd() {
        BrowseActivity activity = open(new Intent(Utils.getAction(app, Action.SHOW_DATA)));
        SessionData session = activity.getSessionData();
        // With no level set, the default session holds 8 words.
        assertEquals(8, session.getSize());
        Element first = app.getDataSource().getElement(session.getData()[0]);
        View card = findCard(activity, first);
        assertNotNull(card);
        assertEquals(first.getString(DictionaryField.DEFINITION),
                ((TextView) card.findViewWithTag(DictionaryField.DEFINITION.getName())).getText().toString());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Pager positions are offset by one from session indexes: position 2 gives index 1.
        // Position 0 and position size + 1 (9 here) are the edge pages that close the activity.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, session.getIndex());
        assertNotNull(findCard(activity, app.getDataSource().getElement(session.getData()[1])));
        assertFalse(activity.isFinishing());
        // A touch-down on the pager is consumed while the activity is still open.
        assertTrue(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        pager.setCurrentItem(session.getSize() + 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingBeforeTheFirstCardCloses() {
        BrowseActivity activity = open(new Intent(Utils.getAction(app, Action.SHOW_DATA)));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonShakesVibratesAndCloses() {
        BrowseActivity activity = open(new Intent(Utils.getAction(app, Action.SHOW_DATA)));
        activity.findViewById(R.id.home).performClick();
        // Idling for a second lets the delayed shake, vibration and finish run. The vibrator then
        // reports 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void givenSessionShowsOnlyItsWords() {
        // An int array passed as the "data" extra becomes the session, here the single element 3.
        BrowseActivity activity = open(Utils.createIntent(app, Action.SHOW_DATA, "data", app.createSessionData(new int[]{3})));
        assertEquals(1, activity.getSessionData().getSize());
        assertNotNull(findCard(activity, app.getDataSource().getElement(3)));
    }

    @Test
    public void newSessionFollowsTheLevelSetting() {
        assertEquals(8, app.createSessionData().getSize());
        // The level is stored as a string, and commit() writes it before the next session is made.
        // "0.3" gives 4 words, and "0.05" reaches no word, so it throws.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_LEVEL", "0.3").commit();
        assertEquals(4, app.createSessionData().getSize());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_LEVEL", "0.05").commit();
        try {
            app.createSessionData();
            fail("a level below every word gives no session");
        } catch (IllegalStateException expected) {
        }
    }
}
