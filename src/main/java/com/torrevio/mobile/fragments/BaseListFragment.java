/*
 * List counterpart of BaseFragment, reaching the same CoreApplication through the hosting
 * activity; call it only while the fragment is attached.
 */
package com.torrevio.mobile.fragments;

import android.support.v4.app.ListFragment;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CoreField;

public class BaseListFragment extends ListFragment {

    @SuppressWarnings("unchecked")
    public CoreApplication<CoreField> getCoreApp() {
        return (CoreApplication<CoreField>) getActivity().getApplication();
    }
}
