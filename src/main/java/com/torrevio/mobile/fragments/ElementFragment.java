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
        Element element = app.getDataSource().getElement(getArguments().getInt("element"));
        View card = inflater.inflate(R.layout.element_card, container, false);
        ViewGroup fields = (ViewGroup) card.findViewById(R.id.fields);
        for (CoreField field : app.getDataFields()) {
            fields.addView(createFieldView(field, app.getFormattedFieldValue(field, element, false)));
        }
        app.onFillCard(card, element);
        return card;
    }

    protected TextView createFieldView(CoreField field, CharSequence value) {
        TextView view = new TextView(getActivity());
        view.setTag(field.getName());
        view.setText(value);
        view.setTextSize(20);
        view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.gap));
        return view;
    }
}
