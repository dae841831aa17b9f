/*
 * Base screen for tabbed pages: subclasses supply matching arrays of tab title string ids and
 * fragment classes. onCreate wraps them in a FragmentStatePagerAdapter, attaches it to the
 * ViewPager, then binds the tab strip to that pager.
 */
package com.torrevio.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.R;

public abstract class FragmentTabsActivity extends CoreActivity {
    private ViewPager viewPager;
    private PagerSlidingTabStrip pagerTabStrip;

    protected abstract int[] getLabels();

    protected abstract Class<? extends Fragment>[] getFragments();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tabs);

        viewPager = (ViewPager) findViewById(R.id.pager);

        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        final int[] labels = getLabels();

        final Class<? extends Fragment>[] fragments = getFragments();

        // getCount uses labels while getItem indexes fragments by the same position, so unequal
        // lengths would go out of range.
        if (labels.length != fragments.length) {
            throw new IllegalStateException("Labels and fragments array have different element count!");
        }

        FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return labels.length;
            }

            @Override
            public Fragment getItem(int position) {
                try {
                    // Each call builds a new fragment through its public no-argument constructor;
                    // the state adapter may call this again for a page it destroyed earlier.
                    return fragments[position].newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("Failed to instantinate fragment. Class: " + fragments[position]);
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(labels[position]);
            }
        };

        viewPager.setAdapter(pagerAdapter);

        // The strip reads page titles from the pager's adapter, so it is attached after
        // setAdapter.
        pagerTabStrip.setViewPager(viewPager);
    }

}
