/*
 * Base for activities that host fragments. onCreate creates a FragmentCache, inflates the layout
 * that the subclass names, and opens one transaction with default animators in which the subclass
 * adds its first fragments. Fragments report themselves through setCurrentFragment, which also
 * makes them the AppContext UI callback. A back press goes to a guard first, then to the current
 * fragment, then to the back stack, and finally to the default activity behaviour.
 */
package com.evrotia.goweather.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.sidebar.ui.SidebarFragment;
import com.evrotia.goweather.util.BackPressGuard;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

public abstract class BaseFragmentActivity extends BaseActivity implements BackHandledInterface {

	protected FragmentCache fragmentCache;
	protected BaseFragment currentFragment;
	protected BackPressGuard interceptor = new BackPressGuard();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		fragmentCache = new FragmentCache();

		setContentView(getContentView());

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		int[] animations = getFragmentAnimations();
		// The custom animations are applied only when exactly four ids come back: enter, exit, pop
		// enter and pop exit. A subclass can return null to keep the defaults.
		if (animations != null && animations.length == 4) {
			ft.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
		}
		initFragments(ft);
		ft.commit();
	}

	protected int[] getFragmentAnimations() {
		return new int[]{R.animator.common_fragment_enter, R.animator.common_fragment_exit,
				R.animator.common_fragment_enter, R.animator.common_fragment_exit};
	}

	protected abstract void initFragments(FragmentTransaction ft);

	@Override
	public void setCurrentFragment(BaseFragment fragment) {
		currentFragment = fragment;
		AppContext.setUiCallback(fragment);
	}

	@Override
	public void onBackPressed() {
		// The guard is keyed by this activity's hashCode. When it intercepts, the press is
		// dropped.
		if (interceptor.shouldIntercept(hashCode())) {
			return;
		}

		// A visible current fragment may consume the press itself. If the current fragment is
		// hidden, nothing happens at all.
		if (currentFragment == null || (!currentFragment.isHidden() && !currentFragment.onBackPressed())) {
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				super.onBackPressed();
			} else {
				// When the sidebar fragment is the UI callback, the pop is posted to the main
				// thread 200 ms later instead of running at once.
				if (AppContext.getUiCallback() instanceof SidebarFragment) {
					ThreadExecutorProxy.runOnMainThread(new Runnable() {
						@Override
						public void run() {
							getFragmentManager().popBackStackImmediate();
						}
					}, 200);
				} else {
					getFragmentManager().popBackStackImmediate();
				}

			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		currentFragment = null;
		fragmentCache.clear();
	}

	protected View getContentView() {
		int layoutRes = getContentLayoutId();
		// Subclasses must return a positive layout id from getContentLayoutId; zero or a negative
		// id throws.
		if (layoutRes <= 0) {
			throw new IllegalArgumentException("getContentViewId() must return the resource id > 0");
		}

		return LayoutInflater.from(this).inflate(layoutRes, null);
	}

	protected abstract int getContentLayoutId();

	public FragmentCache getFragmentCache() {
		return fragmentCache;
	}


}
