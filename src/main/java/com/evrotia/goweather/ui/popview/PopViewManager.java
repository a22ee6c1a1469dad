/*
 * Creates a PopController for the given context and type and forwards show and dismiss calls to
 * it.
 */
package com.evrotia.goweather.ui.popview;

import android.content.Context;

public class PopViewManager {
	private static PopViewManager instance;
	private static int currentType;
	private PopController controller = null;

	private PopViewManager(Context context, int type) {
		controller = new PopController(context, type);
	}

	public static PopViewManager getInstance(Context context, int type) {
		// Any existing instance is cleared first, so each call returns a new manager with its own
		// controller.
		if (instance != null) {
			instance = null;
		}
		
		if (instance == null) {
			currentType = type;
			instance = new PopViewManager(context, type);
		} else {
			if (currentType != type) {
				instance = null;
				instance = new PopViewManager(context, type);
			}
		}
		return instance;
	}

	public void show(LoadingHookDrawable.OnHookAnimEndListener hookEndListener) {
		controller.showView(hookEndListener);
	}
	
	public void dismiss() {
		controller.dismiss();
	}
}
