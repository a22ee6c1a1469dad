/*
 * A FrameLayout that stacks a loading view, an error view and a data layout. The constructor
 * inflates and adds the loading view, centered, and the error view, both hidden. inflateDataLayout
 * then inflates the content layout and adds it as the topmost child. Nothing in this class
 * switches visibility between the three.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * 主要用于控制LOADING页与数据页的显示
 */
public class ContentFrame extends FrameLayout {
	private final LayoutInflater mInflater;
	private ViewGroup dataLayout; // 数据正常显示

	public ContentFrame(Context context) {
		this(context, null, 0);
	}

	public ContentFrame(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContentFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.GoPlayContentFrame);

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with this view as the parent but not attached, so FrameLayout layout params are
		// created and can be cast and given center gravity before addView.
		View loadingView = mInflater.inflate(R.layout.goplay_view_page_loading,
				this, false);
		((android.widget.FrameLayout.LayoutParams) loadingView
				.getLayoutParams()).gravity = Gravity.CENTER;
		loadingView.setVisibility(View.GONE);
		addView(loadingView);

		View errorView = mInflater.inflate(R.layout.goplay_load_error, this, false);
		errorView.setVisibility(View.GONE);
		addView(errorView);

		a.recycle();
	}

	/*
	 * * 设置正常数据内容的布局文件
	 */
	public void setDataLayout(int resid) {
		inflateDataLayout(mInflater, resid);
	}

	/*
	 * * 设置正常数据内容的布局文件
	 */
	public void inflateDataLayout(LayoutInflater inflater, int resource) {
		// A resource id of 0 is skipped and dataLayout is left unchanged. Each non-zero call adds
		// one more child and replaces the reference, so earlier data layouts stay inside the
		// frame.
		if (resource != 0) {
			dataLayout = (ViewGroup) inflater.inflate(resource, this, false);
			if (dataLayout != null) {
				addView(dataLayout);
			}
		}
	}

	public ViewGroup getDataLayout() {
		return dataLayout;
	}
}
