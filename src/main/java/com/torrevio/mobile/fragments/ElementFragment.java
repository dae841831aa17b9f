/*
 * Shows one element as a card: the id argument is resolved through the application's data source,
 * one view per data field is added, and then the application may adjust the card. Subclasses reuse
 * addFieldViews in their own layouts.
 */
package com.torrevio.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;

/**
 * The card of one element (argument "element", its id): a TextView per data field, tagged with
 * the field's name.
 */
public class ElementFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CoreApplication<CoreField> app = getCoreApp();
        // getElement returns null for an id that is no longer loaded, e.g. a word dropped after a
        // level change.
        Element element = app.getDataSource().getElement(getArguments().getInt("element"));
        View card = inflater.inflate(R.layout.element_card, container, false);
        addFieldViews((ViewGroup) card.findViewById(R.id.fields), element, null);
        app.onFillCard(card, element);
        return card;
    }

    /**
     * Adds a TextView per data field but the skipped one, tagged with the field's name.
     */
    protected void addFieldViews(ViewGroup fields, Element element, CoreField skipped) {
        for (CoreField field : getCoreApp().getDataFields()) {
            // equals with null is false, so a null skipped field keeps every field.
            if (!field.equals(skipped)) {
                TextView view = new TextView(getActivity());
                // The tag lets callers find a field's view with findViewWithTag and the field's
                // name.
                view.setTag(field.getName());
                view.setText(getCoreApp().getFormattedFieldValue(field, element, false));
                view.setTextSize(20);
                // Only bottom padding is set, leaving one gap between stacked fields.
                view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.gap));
                fields.addView(view);
            }
        }
    }
}
