/*
 * A full-screen pager of theme images with a dot indicator that follows the selected page. The
 * Back key, or a direct goBack call, plays a shrink-and-fade animation and removes this view from
 * its parent. onFinishInflate wires the pager to this listener and spaces the indicator, so it
 * must run before pages change.
 */
package com.evrotia.goweather.theme.themestore.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * 主题对比时点击图片全屏显示控件
 */
public class ThemeFullPreview extends FrameLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;

	private IndicatorView indicatorView;

	public ThemeFullPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ThemeFullPreview(Context context) {
		this(context, null);
	}

	public void goBack() {
		Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.goplay_shrink_fade_out);
		// This duration overrides any duration declared in the animation resource.
		out.setDuration(400);
		startAnimation(out);
		// When the parent is not a ViewGroup, the view stays attached and only the animation runs.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup)getParent()).removeView(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is handled on the key-down action; every other key goes to FrameLayout's default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onFinishInflate() {
		mViewPager = (ViewPager) findViewById(R.id.detail_full_view_viewpager);
		// Page selections come back to onPageSelected, which moves the indicator.
		mViewPager.setOnPageChangeListener(this);

		indicatorView = (IndicatorView) findViewById(R.id.theme_detail_full_view_indicator_layout);

		int indicatorSpace = getContext().getResources().getDimensionPixelSize(R.dimen.goplay_indicator_space);
		indicatorView.setSpace(indicatorSpace);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		indicatorView.setCurrent(position);
	}
}
