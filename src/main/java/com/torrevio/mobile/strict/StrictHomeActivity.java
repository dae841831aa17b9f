/*
 * Sets up the home layout and makes each menu view start its paired action when clicked;
 * subclasses supply the two parallel arrays that define the pairing.
 */
package com.torrevio.mobile.strict;

import android.os.Bundle;
import android.view.View;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;

/**
 * The home screen: the view getMenuViews()[i] starts getMenuActions()[i].
 */
public abstract class StrictHomeActivity extends CoreActivity {

    protected abstract Action[] getMenuActions();

    protected abstract int[] getMenuViews();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        Action[] actions = getMenuActions();
        int[] views = getMenuViews();
        // The loop runs over the views, so the actions array must be at least as long; a view id
        // absent from the layout makes findViewById return null and the listener call throw.
        for (int i = 0; i < views.length; i++) {
            final Action action = actions[i];
            findViewById(views[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(action);
                }
            });
        }
    }
}
