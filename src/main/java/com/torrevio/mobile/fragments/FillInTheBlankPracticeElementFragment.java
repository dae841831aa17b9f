/*
 * Adds fill-in answer controls: the layout is attached straight into the answer container, and the
 * check button passes the comparison result to answer.
 */
package com.torrevio.mobile.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torrevio.mobile.R;

/**
 * A text field and a check button; the typed text is right when it equals the practice field,
 * ignoring case and outer spaces.
 */
public class FillInTheBlankPracticeElementFragment extends BasePracticeElementFragment {

    @Override
    protected void addAnswerControls(LayoutInflater inflater, ViewGroup answerContainer) {
        // With attachToRoot true, inflate returns the container itself, which still finds the
        // inflated children by id.
        View controls = inflater.inflate(R.layout.fill_in_the_blank, answerContainer, true);
        final EditText answerText = (EditText) controls.findViewById(R.id.answer_text);
        controls.findViewById(R.id.check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Typed " Paris " matches "paris"; an element without the field throws here,
                // because getString returns null.
                answer(answerText.getText().toString().trim().equalsIgnoreCase(element.getString(practiceField).trim()));
            }
        });
    }
}
