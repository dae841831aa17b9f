package com.torrevio.mobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.strict.Utils;

import java.nio.IntBuffer;
import java.util.Set;

/**
 * Shows the time taken and the percentage of right answers for a finished quiz session passed in
 * the intent under "data". Buttons can start a new quiz or review only the wrongly answered
 * elements in a new session.
 */
public class PracticeResultsActivity extends CoreActivity {

    protected SessionData sessionData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_results);
        TextView timerView = (TextView) findViewById(R.id.time_elapsed);

        sessionData = (SessionData) getIntent().getExtras().get("data");

        int correctAnswers = sessionData.getCorrectAnswers();
        int wrongAnswers = sessionData.getWrongAnswers();
        // getTimeRequired is treated as milliseconds; whole seconds are kept.
        long seconds = sessionData.getTimeRequired() / 1000;

        // Formats as zero-padded mm:ss, for example 125 s gives "02:05"; minutes above 99 print in
        // full.
        timerView.setText(getString(R.string.time_elapsed) + " "
                + ((seconds / 60 > 9) ? "" : "0") + (seconds / 60)
                + ":" + ((seconds % 60 > 9) ? "" : "0") + (seconds % 60));

        // Integer percent, rounded down: 7 right and 3 wrong give 700 / 10 = 70.
        String resultsText = (correctAnswers * 100 / (correctAnswers + wrongAnswers))
                + getString(R.string.correct_percent_postfix);

        TextView resultsView = (TextView) findViewById(R.id.correct_percentage);
        resultsView.setText(resultsText);
    }

    public void tryAgain(View view) {
        startActivity(Action.START_QUIZ);
        finish();
    }

    public void review(View view) {
        Set<Answer> answers = sessionData.getAnswers();
        // Capacity covers every answer, though only wrong ones are written.
        IntBuffer buffer = IntBuffer.allocate(answers.size());
        // collect ids of wrongly answered elements
        for (Answer answer : answers) {
            if (!answer.isRight()) {
                buffer.put(answer.getElementId());
            }
        }

        // The position after the puts is the number of wrong ids, for example 2 of 5, so the
        // copied array holds exactly those 2.
        int last = buffer.position();
        buffer.position(0);
        int[] elementsForReview = new int[last];
        buffer.get(elementsForReview, 0, last);

        // The review session holds only the wrong elements and is shown by the SHOW_DATA screen.
        SessionData sessionData = getCoreApp().createSessionData(elementsForReview);
        Intent intent = new Intent(Utils.getAction(this, Action.SHOW_DATA));
        intent.putExtra("data", sessionData);
        startActivity(intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
