/*
 * Builds a practice page from the element id and practice field in its arguments. The application
 * words the question and may add views, the other data fields are listed, and the subclass adds
 * controls that call answer. answer reports the result to the application's storeAnswer, to the
 * on-screen feedback and to the hosting activity's session.
 */
package com.torrevio.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.session.SessionDataProvider;

/**
 * One practice page (arguments "element" and "practiceField"): the question, the element's other
 * data fields and the answer controls of the subclass. Only the first answer counts.
 */
public abstract class BasePracticeElementFragment extends ElementFragment {

    protected Element element;

    protected CoreField practiceField;

    /**
     * Assigned in onCreateView, and answer relies on it, so controls may call answer only after
     * the view exists.
     */
    private TextView feedback;

    /**
     * Belongs to the fragment instance and is not saved in state, so a recreated page accepts a
     * new answer.
     */
    private boolean answered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoreApplication<CoreField> app = getCoreApp();
        element = app.getDataSource().getElement(getArguments().getInt("element"));
        practiceField = (CoreField) getArguments().getSerializable("practiceField");

        View page = inflater.inflate(R.layout.practice_element, container, false);
        ((TextView) page.findViewById(R.id.question)).setText(app.getQuestion(element, practiceField));
        ViewGroup fields = (ViewGroup) page.findViewById(R.id.fields);
        // Passing the practice field skips it, so the answer is not shown on the page.
        addFieldViews(fields, element, practiceField);
        app.onFillPracticeLayout(fields, element, practiceField);
        feedback = (TextView) page.findViewById(R.id.feedback);
        addAnswerControls(inflater, (ViewGroup) page.findViewById(R.id.answer));
        return page;
    }

    protected abstract void addAnswerControls(LayoutInflater inflater, ViewGroup answerContainer);

    /**
     * Stores the answer, shows whether it was right (with the right value when not) and hands it
     * to the session.
     */
    protected void answer(boolean right) {
        if (answered) {
            return;
        }
        answered = true;
        // The hosting activity must implement SessionDataProvider, or the cast after the feedback
        // throws.
        int elementId = element.getInt(CommonFields.ID);
        getCoreApp().storeAnswer(elementId, practiceField, right);
        // For a wrong answer on word, this shows the wrong text, a space and the element's word.
        feedback.setText(right ? getString(R.string.right) : getString(R.string.wrong) + " " + element.getString(practiceField));
        feedback.setVisibility(View.VISIBLE);
        ((SessionDataProvider) getActivity()).getSessionData().addAnswer(new Answer(elementId, right));
    }
}
