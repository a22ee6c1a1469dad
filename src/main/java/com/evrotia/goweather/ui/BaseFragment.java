package com.evrotia.goweather.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.evrotia.goweather.event.BackgroundEvent;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * Base of the app's screens. A top-level screen in front becomes its activity's current fragment,
 * which gets the back key first, and opens the next screen in the next screen's container: the one
 * in front, in whichever container, is hidden (isHideOnSwitch) or removed, and comes back, current
 * again, when the back stack pops.
 */
public abstract class BaseFragment extends Fragment implements UiCallback {
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        becomeCurrent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            becomeCurrent();
        }
    }

    private void becomeCurrent() {
        if (getParentFragment() == null && !isHidden() && mActivity instanceof BackHandledInterface) {
            ((BackHandledInterface) mActivity).setCurrentFragment(this);
        }
    }

    /** True while the fragment is added to a live activity. */
    public boolean isAttached() {
        return mActivity != null && isAdded() && !mActivity.isFinishing();
    }

    /** The arguments it was opened with, or null. */
    public Bundle getBundle() {
        return getArguments();
    }

    /** A view of this screen's layout, or null before it has one. */
    public View findViewById(int id) {
        return getView() != null ? getView().findViewById(id) : null;
    }

    /** Returns true when the back key was handled here. */
    public boolean onBackPressed() {
        return false;
    }

    public int getContainerId() {
        return R.id.main_layout;
    }

    private static boolean hasBackStackEntry(FragmentManager fm, String name) {
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isHideOnSwitch() {
        return false;
    }

    /** Enter, exit, pop-enter and pop-exit animators, or null for the activity's. */
    protected int[] getEnterExitAnimations() {
        return null;
    }

    /** What the background is to show while this screen is in front, or null. */
    protected BackgroundEvent getEventMessage() {
        return null;
    }

    @Override
    public void openFragment(Class<? extends BaseFragment> cls, boolean addToBackStack) {
        openFragmentWithArgs(cls, null, addToBackStack);
    }

    @Override
    public void openFragmentWithArgs(Class<? extends BaseFragment> cls, Bundle args, boolean addToBackStack) {
        Activity activity = mActivity != null ? mActivity : getActivity();
        if (!(activity instanceof BaseFragmentActivity)) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        BaseFragment target = ((BaseFragmentActivity) activity).getFragmentCache().get(cls);
        if (target.isAdded() && !addToBackStack) {
            // Back to a screen already open under the others: unwind to it.
            if (hasBackStackEntry(fm, cls.getName())) {
                fm.popBackStackImmediate(cls.getName(), 0);
            } else {
                fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            if (target.isHidden()) {
                fm.beginTransaction().show(target).commitAllowingStateLoss();
            }
            return;
        }
        if (args != null) {
            if (target.getArguments() == null) {
                target.setArguments(args);
            } else {
                target.getArguments().putAll(args);
            }
        }
        BaseFragment front = this;
        while (front.getParentFragment() instanceof BaseFragment) {
            front = (BaseFragment) front.getParentFragment();
        }
        FragmentTransaction ft = fm.beginTransaction();
        int[] animations = target.getEnterExitAnimations();
        if (animations != null && animations.length == 4) {
            ft.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
        }
        if (front != target && front.isAdded()) {
            if (front.isHideOnSwitch()) {
                ft.hide(front);
            } else {
                ft.remove(front);
            }
        }
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(target.getContainerId(), target, cls.getName());
        }
        if (addToBackStack) {
            ft.addToBackStack(cls.getName());
        }
        ft.commitAllowingStateLoss();
    }
}
