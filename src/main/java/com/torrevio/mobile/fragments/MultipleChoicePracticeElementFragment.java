/*
 * Builds up to four choice views for the practice field: the right element plus random others,
 * taken from the application's candidate ids or from all elements. A click passes to answer
 * whether the clicked element is the one asked, so only ids are compared, never texts.
 */
package com.torrevio.mobile.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Four choices in random order: the element and three others, each showing its practice field.
 */
public class MultipleChoicePracticeElementFragment extends BasePracticeElementFragment {

    /**
     * This is an upper bound: with only two other elements available, three choices appear.
     */
    private static final int CHOICES = 4;

    @Override
    protected void addAnswerControls(LayoutInflater inflater, ViewGroup answerContainer) {
        CoreApplication<CoreField> app = getCoreApp();
        DataSource dataSource = app.getDataSource();
        final int elementId = element.getInt(CommonFields.ID);

        // the others come from the application's candidates, else from the whole data source
        List<Integer> candidates = new ArrayList<Integer>();
        int[] possibleIds = app.getPossibleAnswerIds(element);
        if (possibleIds != null) {
            for (int id : possibleIds) {
                candidates.add(id);
            }
        } else {
            Iterator<Element> elements = dataSource.getElements(CommonFields.ID);
            while (elements.hasNext()) {
                candidates.add(elements.next().getInt(CommonFields.ID));
            }
        }
        // Integer.valueOf makes this remove by value rather than by index, and only the first
        // occurrence is removed.
        candidates.remove(Integer.valueOf(elementId));
        // Shuffling and then taking from the front picks the others at random.
        Collections.shuffle(candidates, Utils.RGEN);

        List<Element> choices = new ArrayList<Element>();
        choices.add(element);
        for (int i = 0; i < candidates.size() && choices.size() < CHOICES; i++) {
            // Ids from getPossibleAnswerIds must be loaded, because getElement returns null
            // otherwise.
            choices.add(dataSource.getElement(candidates.get(i)));
        }
        // A second shuffle places the right answer at a random position as well.
        Collections.shuffle(choices, Utils.RGEN);

        int layout = app.getMultipleChoiceElementLayout();
        for (final Element choice : choices) {
            // A layout id of 0 means none, so a plain Button is used; a custom layout's root must
            // be a TextView.
            TextView choiceView = layout != 0 ? (TextView) inflater.inflate(layout, answerContainer, false) : new Button(getActivity());
            // Two elements with the same text show identical choices, and only the id decides
            // which one is right.
            choiceView.setText(choice.getString(practiceField));
            choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(choice.getInt(CommonFields.ID) == elementId);
                }
            });
            answerContainer.addView(choiceView);
        }
    }
}
