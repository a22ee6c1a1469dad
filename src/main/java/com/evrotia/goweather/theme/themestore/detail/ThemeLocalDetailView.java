/*
 * Detail page for a locally installed theme. It holds a horizontal strip of preview images, an
 * apply button and, once an adapter is given, a GuessULike strip that is inflated on demand. Both
 * strips get the same height, based on an item width that fits three items across the screen after
 * padding and spacing. onFinishInflate must run first, since it finds the views and fixes that
 * width. setGuessULikeAdapter must come before setGuessULikeOnItemClickListener, because it
 * creates the list that the listener is attached to.
 */
package com.evrotia.goweather.theme.themestore.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.adapter.GuessULikeAdapter;
import com.evrotia.goweather.ui.HorizontalListView;
import com.evrotia.goweather.util.DisplayUtils;

/**
 * 本地应用主题详细页面，包括图片显示
 */
public class ThemeLocalDetailView extends FrameLayout {

	private HorizontalListView previewImagesList;
	
	private HorizontalListView guessULikeList;
	
	private LinearLayout localDetailLayout;
	
	private int itemWidth;

	private View mEmptyView;
	
	private TextView applyText;
	
	private LinearLayout applyView;
	
	private View loadingView;
	
	private TextView guessULikeText;
	
	public ThemeLocalDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		localDetailLayout = (LinearLayout) findViewById(R.id.local_detail_layout);
		previewImagesList = (HorizontalListView) localDetailLayout.findViewById(R.id.theme_gallery);
		applyText = (TextView) localDetailLayout.findViewById(R.id.apply_text_view);
		loadingView = localDetailLayout.findViewById(R.id.loading);
		mEmptyView = findViewById(R.id.empty_view);
		
		// Computed once from the screen width at inflation; a later screen-size change
		// does not update it.
		itemWidth = computeItemWidth();
		
		guessULikeText = (TextView) localDetailLayout.findViewById(R.id.guess_u_like_text);

		applyView = (LinearLayout) localDetailLayout.findViewById(R.id.apply_view);
	}

	private int computeItemWidth() {
		int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.goplay_home_tab_view_padding_left);
		int itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.goplay_list_view_horizontal_spacing);
		// Fits three items across: for example, a 1080 px screen with 30 px padding and 15 px
		// spacing gives (1080 - 60 - 30) / 3 = 330. Integer division drops any remainder.
		int width = (DisplayUtils.getScreenWidth(getContext()) - paddingLeft * 2 - itemSpace * 2) / 3;
		
		return width;
	}

	/**
	 * 为horizontalListView设置预览图
	 * 
	 * @param adapter
	 *            适配器
	 */
	public void setPreviewImagesAdapter(BaseAdapter adapter) {
		previewImagesList.setAdapter(adapter);
		// The height is 1.65 times the item width; for example, 330 gives 544.5, truncated to 544.
		previewImagesList.getLayoutParams().height = (int)(itemWidth * 1.65);
	}

	public void setSuiteThemeAdapter(BaseAdapter adapter) {}
	
	public void setGuessULikeAdapter(BaseAdapter adapter) {
		// A ViewStub can be inflated only once, so this method supports a single call.
		guessULikeList = (HorizontalListView) ((ViewStub) findViewById(R.id.goplay_theme_detail_guess_like_view)).inflate();
		guessULikeList.setAdapter(adapter);
		guessULikeList.getLayoutParams().height = (int)(itemWidth * 1.65);
		// The shared empty view is shown while the adapter has no items.
		guessULikeList.setEmptyView(mEmptyView);
	}

	public void setGuessULikeOnItemClickListener(AdapterView.OnItemClickListener listener) {
		ListAdapter adapter = guessULikeList.getAdapter();
		// Only a GuessULikeAdapter receives the listener; with any other adapter, the call does
		// nothing.
		if (adapter instanceof GuessULikeAdapter) {
			((GuessULikeAdapter)adapter).setOnItemClickListener(listener);
		}
	}
	
	public void setApplyText(int resId) {
		applyText.setText(resId);
	}
	
	public void setGuessULikeText(int resId) {
		guessULikeText.setVisibility(VISIBLE);
		guessULikeText.setText(resId);
	}

	public void setGuessULikeTextIcon(int resId) {
		Drawable icon = getContext().getResources().getDrawable(resId);
		// setCompoundDrawables draws using the drawable's own bounds, so they are set here to 22
		// by 21 dp.
		icon.setBounds(0, 0, DisplayUtils.dip2px(22.0F), DisplayUtils.dip2px(21.0F));
		guessULikeText.setCompoundDrawables(icon, null, null, null);
	}
	
	public void setApplyClickListener(OnClickListener listener) {
		applyView.setOnClickListener(listener);
	}
}
