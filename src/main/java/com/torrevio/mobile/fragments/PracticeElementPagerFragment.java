/*
 * Quiz variant of the element pager: user swiping is turned off and pages move only through
 * next(). Each middle page is a multiple-choice or fill-in-the-blank fragment, chosen by the
 * answer mode, that receives the element id and the practice field at the same position. The
 * session must have been trimmed for the quiz, since that is where the practice fields are built.
 */
package com.torrevio.mobile.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrevio.mobile.AnswerMode;
import com.torrevio.mobile.strict.Utils;

public class PracticeElementPagerFragment extends ElementPagerFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // setPagingEnabled belongs to the app's own ViewPager; with it off, only next() changes the
    // page.
    viewPager.setPagingEnabled(false);
    return view;
  }

  @Override
  protected FragmentStatePagerAdapter createSessionDataAdater() {
    return new SessionDataAdapter(getFragmentManager());
  }

  public void next() {
    // Changing the page runs the parent's page listener, which updates the session index or stops
    // the session on the trailing blank page.
    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
  }

  private final class SessionDataAdapter extends FragmentStatePagerAdapter {
    private SessionDataAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public int getCount() {
      return sessionData.getSize() + 2;
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      if (position == 0 || position == getCount() - 1) {

        fragment = new Fragment();
      } else {
        BasePracticeElementFragment practiceFragment = null;
        Bundle	args = new Bundle();
        // The mode is read each time a page is built, not once per pager.
        AnswerMode answerMode = Utils.getAnswerMode(getActivity());
        switch(answerMode) {
          case MULTIPLE_CHOICE:
            practiceFragment = new MultipleChoicePracticeElementFragment();
            break;
          case FILL_IN_THE_BLANK:
            practiceFragment = new FillInTheBlankPracticeElementFragment();
            break;
        }

        // position - 1 indexes both the practice fields and the ids, which trimForQuiz keeps
        // aligned.
        args.putSerializable("practiceField", sessionData.getPracticeField(position - 1));
        args.putInt("element", sessionData.getData()[position - 1]);
        practiceFragment.setArguments(args);
        fragment = practiceFragment;
      }
      return fragment;
    }
  }
}
