/*
 * Gives fragments the shared CoreApplication; valid only while attached, because getActivity
 * returns null before attach and after detach.
 */
package com.torrevio.mobile.fragments;

import android.support.v4.app.Fragment;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;

public class BaseFragment extends Fragment {

    @SuppressWarnings("unchecked")
    public CoreApplication<CoreField> getCoreApp() {
        return (CoreApplication<CoreField>) getActivity().getApplication();
    }
}
