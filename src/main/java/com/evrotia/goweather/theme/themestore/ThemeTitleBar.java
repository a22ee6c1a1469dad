/*
 * Wraps the theme screen's title bar: it looks up the back view, the title text, two menu items,
 * the more menu and the shuffle icon from the root view through ViewWrapper.findViewById and
 * exposes them as public fields. When the root view's context implements TextStyler, the title
 * TextView is passed to its onViewEvent with 4 and true so that context can style it.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.style.TextStyler;
import com.evrotia.goweather.theme.ui.ViewWrapper;

public class ThemeTitleBar extends ViewWrapper {
	public View titleBack;
	public TextView titleText;
	public ImageView menuItem1;
	public ImageView menuItem2;
	public ImageView moreMenu;
	public ImageView menuShuffle;

	public ThemeTitleBar(Context context, View rootView) {
		super(context, rootView);
		titleBack = findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		menuItem1 = (ImageView) findViewById(R.id.memu_item1);
		menuItem2 = (ImageView) findViewById(R.id.memu_item2);
		moreMenu = (ImageView) findViewById(R.id.more_menu);
		menuShuffle = (ImageView) findViewById(R.id.memu_shuffle);

		if (rootView.getContext() instanceof TextStyler) {
			((TextStyler) rootView.getContext()).onViewEvent(titleText, 4, true);
		}
	}
}
