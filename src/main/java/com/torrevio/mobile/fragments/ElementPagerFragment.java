/*
 * Shows a session's elements in a ViewPager with a blank page before and after them. Selecting a
 * page writes its position back to the session as index, and reaching either blank page stops the
 * session. The session comes from the arguments, then saved state, then a SessionDataProvider
 * activity, and the last source found wins. Subclasses can replace the adapter through
 * createSessionDataAdater.
 */
package com.torrevio.mobile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevio.mobile.R;
import com.torrevio.mobile.ViewPager;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.session.SessionDataProvider;

public class ElementPagerFragment extends BaseFragment {

  public static String ALLOW_USER_FLIPS = "allowUserFlips";

	protected SessionData sessionData;

	protected ViewPager viewPager;

	protected FragmentStatePagerAdapter sessionDataAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Later sources override earlier ones, so a SessionDataProvider activity always takes
		// precedence.
		Bundle arguments = getArguments();
		if (arguments != null) {
			sessionData = (SessionData) arguments.getSerializable("data");
		}
		if (savedInstanceState != null && savedInstanceState.containsKey("data")) {
			sessionData = (SessionData) savedInstanceState.getSerializable("data");
		}
		if (getActivity() instanceof SessionDataProvider) {
			sessionData = ((SessionDataProvider) getActivity()).getSessionData();
		}
		sessionDataAdapter = createSessionDataAdater();
		viewPager.setAdapter(sessionDataAdapter);
		// The +1 skips the leading blank page; index 2 opens page 3.
		viewPager.setCurrentItem(sessionData.getIndex() + 1);
		viewPager.setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages 0 and getCount() - 1 are the blanks; any other page p is element p - 1.
				if (position == 0 || position == sessionDataAdapter.getCount() - 1) {
					sessionData.stop();
				}else{
					sessionData.setIndex(position - 1);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		super.onActivityCreated(savedInstanceState);
	}

  /**
   * Overridden by PracticeElementPagerFragment to build practice pages instead.
   */
  protected FragmentStatePagerAdapter createSessionDataAdater() {
    return new SessionDataAdapter(getFragmentManager());
  }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fetched here as well as in onActivityCreated, so the session is available from attach
		// time.
		if (activity instanceof SessionDataProvider) {
			sessionData = ((SessionDataProvider) activity).getSessionData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View elementPagerContainer = inflater.inflate(R.layout.element_pager, container, false);
		viewPager = (ViewPager) elementPagerContainer.findViewById(R.id.pager);
		return elementPagerContainer;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A provider activity supplies the session again after recreation, so only sessions from
		// arguments are saved.
		if (!(getActivity() instanceof SessionDataProvider)) {		
			outState.putSerializable("data", sessionData);
		}
		super.onSaveInstanceState(outState);
	}

	private final class SessionDataAdapter extends
			FragmentStatePagerAdapter {
		private SessionDataAdapter(FragmentManager fm) {
			super(fm);
		}

		// One blank page before and one after the session elements
		@Override
		public int getCount() {
			// E.g. 3 elements give 5 pages, and pages 0 and 4 are blank.
			return sessionData.getSize() + 2;
		}

    @Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0 || position == getCount() - 1) {
				fragment = new Fragment();
			} else {
				Bundle args = new Bundle();
				fragment = new ElementFragment();
				// The element id is passed under the key "element".
				args.putInt("element", sessionData.getData()[position - 1]);
				fragment.setArguments(args);
			}
			return fragment;
		}
	}
}
