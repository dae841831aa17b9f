/*
 * Drives the quiz through Robolectric with the quiz size stored as 3. Helpers find the pager page
 * showing the current word's blanked definition and click a right or wrong choice, then tests idle
 * the main looper's clock so the delayed move to the next word happens. The tests check scoring,
 * the results screen's time and percentage, Review and Try again, typed answers, a short word list
 * and the exact delays.
 */
package com.torrevio.mobile.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.activities.PracticeActivity;
import com.torrevio.mobile.activities.PracticeResultsActivity;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.dictionary.DictionaryField;
import com.torrevio.mobile.strict.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The quiz, its results, Try again and Review.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private final SpellingBee app = (SpellingBee) RuntimeEnvironment.getApplication();

    @Before
    public void quizOfThree() {
        // Stored as a string, the form Utils.getQuizSize parses.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("QUIZ_SIZE", "3").commit();
    }

    /**
     * The page of the current word: its definition with the word blanked.
     */
    private static View currentPage(PracticeActivity activity) {
        Element element = activity.getCoreApp().getDataSource().getElement(activity.getSessionData().getId());
        String word = element.getString(DictionaryField.WORD);
        // The word goes into the pattern with case ignored, so Apple and apple in the definition
        // both become six underscores.
        String blanked = element.getString(DictionaryField.DEFINITION).replaceAll("(?i)" + word, "______");
        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        // The pager may hold several pages at once, so the page is picked by its text, not by
        // position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView definition = (TextView) pager.getChildAt(i).findViewWithTag(DictionaryField.DEFINITION.getName());
            if (definition != null && definition.getText().toString().equals(blanked)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page for " + word);
    }

    private static String currentWord(PracticeActivity activity) {
        return activity.getCoreApp().getDataSource().getElement(activity.getSessionData().getId()).getString(DictionaryField.WORD);
    }

    /**
     * Clicks the choice of the current word, or another one, and returns the page.
     */
    private static View choose(PracticeActivity activity, boolean right) {
        View page = currentPage(activity);
        ViewGroup choices = (ViewGroup) page.findViewById(R.id.answer);
        assertEquals(4, choices.getChildCount());
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView choice = (TextView) choices.getChildAt(i);
            // Comparing the match with right picks the correct choice when right is true and the
            // first other choice when it is false.
            if (choice.getText().toString().equals(currentWord(activity)) == right) {
                choice.performClick();
                return page;
            }
        }
        throw new AssertionError();
    }

    private static PracticeActivity startQuiz() {
        Intent start = new Intent(Utils.getAction(RuntimeEnvironment.getApplication(), Action.START_QUIZ));
        PracticeActivity activity = Robolectric.buildActivity(PracticeActivity.class, start).setup().get();
        // Idling runs the work posted during start-up, so the first page is in place before tests
        // look for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PracticeResultsActivity finish(PracticeActivity activity) {
        // After the last answer the quiz ends itself and starts the results screen by action.
        assertTrue(activity.isFinishing());
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(Utils.getAction(activity, Action.SHOW_QUIZ_RESULTS), results.getAction());
        return Robolectric.buildActivity(PracticeResultsActivity.class, results).setup().get();
    }

    @Test
    public void multipleChoiceQuizShowsResultsAndReviewsTheWrongWord() {
        PracticeActivity activity = startQuiz();
        SessionData session = activity.getSessionData();
        assertEquals(3, session.getSize());

        choose(activity, true);
        // A right answer moves on after one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        choose(activity, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int wrongId = session.getId();
        View page = choose(activity, false);
        // Wrong feedback is the wrong string, a space and the correct word; the answers
        // preferences then count one miss under the id's word.wrong key.
        assertEquals(app.getString(R.string.wrong) + " " + currentWord(activity),
                ((TextView) page.findViewById(R.id.feedback)).getText().toString());
        assertEquals(1, app.getSharedPreferences("answers", 0).getInt(wrongId + ".word.wrong", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A wrong answer waits two seconds: after one the index is still 2, the last word, and the
        // next second ends the quiz.
        assertEquals(2, session.getIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        PracticeResultsActivity results = finish(activity);
        // Four seconds of looper time passed, 1 + 1 + 2, and 2 right out of 3 shows as 66, not 67.
        assertEquals("Time: 00:04", ((TextView) results.findViewById(R.id.time_elapsed)).getText().toString());
        assertEquals("66% correct", ((TextView) results.findViewById(R.id.correct_percentage)).getText().toString());

        // The click handler is called directly with a null view.
        results.review(null);
        Intent review = shadowOf(results).getNextStartedActivity();
        assertEquals(Utils.getAction(app, Action.SHOW_DATA), review.getAction());
        // The review session holds only the missed word.
        assertEquals(wrongId, ((SessionData) review.getSerializableExtra("data")).getData()[0]);
        assertEquals(1, ((SessionData) review.getSerializableExtra("data")).getSize());
        BrowseActivity study = StudyTest.open(review);
        assertNotNull(StudyTest.findCard(study, app.getDataSource().getElement(wrongId)));
    }

    @Test
    public void fillInTheBlankQuizChecksTypedWords() {
        // Switches to typed answers, stored under the enum's name as getAnswerMode reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ANSWER_MODE", "FILL_IN_THE_BLANK").commit();
        PracticeActivity activity = startQuiz();
        for (int i = 0; i < 3; i++) {
            View page = currentPage(activity);
            ((EditText) page.findViewById(R.id.answer_text)).setText(i == 0 ? "wrong" : "  " + currentWord(activity).toUpperCase() + " ");
            page.findViewById(R.id.check).performClick();
            // a second answer on the same page is not taken
            page.findViewById(R.id.check).performClick();
            // Two seconds covers the longer delay after a wrong answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        SessionData session = activity.getSessionData();
        // Two right and one wrong: the repeated clicks added nothing.
        assertEquals(2, session.getCorrectAnswers());
        assertEquals(1, session.getWrongAnswers());

        PracticeResultsActivity results = finish(activity);
        results.tryAgain(null);
        assertEquals(Utils.getAction(app, Action.START_QUIZ), shadowOf(results).getNextStartedActivity().getAction());
    }

    @Test
    public void quizIsShorterWhenTheLevelHasFewerWords() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("QUIZ_SIZE", "20").commit();
        // Asking for 20 words gives 8, all the words available.
        assertEquals(8, startQuiz().getSessionData().getSize());
    }

    @Test
    public void nextWordComesAfterOneSecondWhenRightAndTwoWhenWrong() {
        PracticeActivity activity = startQuiz();
        // pages move on only by answering
        assertFalse(activity.findViewById(R.id.pager).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        choose(activity, true);
        // 900 ms after a right answer the page has not moved; the next 100 ms reaches the
        // one-second delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, activity.getSessionData().getIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, activity.getSessionData().getIndex());
        choose(activity, false);
        // A wrong answer holds the page for 1900 ms and moves at 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, activity.getSessionData().getIndex());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, activity.getSessionData().getIndex());
    }
}
