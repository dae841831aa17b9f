/*
 * Tests the tabbed activity through two small subclasses: one pairing a single Study label with
 * the index fragment, and one giving two labels for that single fragment. The first test reads the
 * tab title, walks the adapter's rows of letter headers and words, checks section lookup and taps
 * a word; the second expects start-up to reject the length mismatch.
 */
package com.torrevio.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.fragments.IndexFragment;
import com.torrevio.mobile.strict.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The README's tabbed word index.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentTabsActivityTest {

    /**
     * Static, so it can be created without an enclosing test instance.
     */
    public static class WordIndex extends FragmentTabsActivity {
        @Override
        protected int[] getLabels() {
            return new int[]{R.string.study};
        }

        @SuppressWarnings("unchecked")
        @Override
        protected Class<? extends Fragment>[] getFragments() {
            return new Class[]{IndexFragment.class};
        }
    }

    public static class Mismatched extends WordIndex {
        @Override
        protected int[] getLabels() {
            return new int[]{R.string.study, R.string.review};
        }
    }

    @Test
    public void indexTabListsWordsUnderLetterHeadersAndOpensATappedWord() {
        WordIndex activity = Robolectric.buildActivity(WordIndex.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The label view sits two levels below the tabs widget; it is compared ignoring case
        // because the label may be shown in capitals.
        TextView tab = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0);
        assertTrue(tab.getText().toString().equalsIgnoreCase("Study"));

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows that are not elements are the letter headers, read through toString.
            rows.add(item instanceof Element ? ((Element) item).getString(CommonFields.NAME) : item.toString());
        }
        assertEquals(Arrays.asList("A", "apple", "B", "because", "C", "calendar", "F", "friend", "G", "garden",
                "N", "necessary", "R", "rhythm", "S", "separate"), rows);
        // Sections exist only for letters that have words, so with A, B, C and F present, F is
        // section 3.
        assertEquals(rows.indexOf("F"), ((android.widget.SectionIndexer) adapter).getPositionForSection(3));

        // The click goes to the row's position in the adapter, headers included.
        list.performItemClick(list, rows.indexOf("garden"), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Utils.getAction(activity, Action.SHOW_DATA), started.getAction());
        SessionData session = (SessionData) started.getSerializableExtra("data");
        // The started session holds just the tapped word, garden, whose id is 2.
        assertEquals(1, session.getSize());
        assertEquals(2, session.getId());
    }

    @Test(expected = IllegalStateException.class)
    public void labelsAndFragmentsOfDifferentLengthsFail() {
        Robolectric.buildActivity(Mismatched.class).setup();
    }
}
