/*
 * Base fragment that holds a typed reference to the hosting MainAppActivity while attached and
 * lets subclasses swap the fragment shown in the shared container.
 */
package com.melvetia.sound.memory.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.melvetia.sound.memory.MainAppActivity;
import com.melvetia.sound.memory.R;

public class MyFragment extends Fragment {

    /**
     * Null before onAttach and after onDetach; the cast in onAttach fails if the host is any other
     * activity.
     */
    protected MainAppActivity mActivity = null;

    public void replaceToFragment(MyFragment baseFragment, boolean addToBackStack) {
        final FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, baseFragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(baseFragment.getClass().getName());
        }
        // Allows the commit even after state is saved; the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainAppActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
