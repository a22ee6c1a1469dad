/*
 * Lays out a theme's detail card: a ViewPager of preview pages with a dot indicator, a content
 * area, a widget-support line, and a bottom "get now" button with an optional pay icon.
 * onFinishInflate looks up every child view and applies the current skin's button and divider
 * backgrounds, so it must run before any setter is called. The pager reports page selections back
 * to this view, which passes them to the indicator. setViewPageAdapter sizes the indicator from
 * the adapter's count. setSupportWidget builds an HTML summary of the supported widget sizes and
 * shows it in a new centered text view.
 */
package com.evrotia.goweather.theme.themestore.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.ThemeUtils;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.skin.ThemeManager;

/**
 * 主题简要展示
 */
public class ThemeDetailView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	
	private ViewPager mViewPager;

	private IndicatorView indicatorView;

	private LinearLayout contentLayout;

	private FrameLayout downloadButton;
	
	private FrameLayout supportWidgetContainer;
	
	/**
	 * 分割线
	 */
	private View payLine;
	/**
	 * 购买图标
	 */
	private ImageView payIcon;
	/**
	 * Now按钮
	 */
	private TextView payText;


	public ThemeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		FrameLayout bottomLayout = (FrameLayout) findViewById(R.id.theme_detail_view_bottom_layout);
		downloadButton = (FrameLayout) bottomLayout.findViewById(R.id.theme_detail_view_bottom_download);
		// The background comes from whatever skin ThemeManager reports at inflation; a later skin
		// change does not restyle this view.
		downloadButton.setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().getDownloadButtonBackgroundRes());
		payLine = bottomLayout.findViewById(R.id.theme_detail_view_bottom_pay_line);
		payLine.setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().getPayLineBackgroundRes());
		payIcon = (ImageView) bottomLayout.findViewById(R.id.theme_detail_view_bottom_pay_icon);
		payText = (TextView) bottomLayout.findViewById(R.id.theme_detail_view_bottom_pay_text);
		
		mViewPager =  (ViewPager) findViewById(R.id.theme_detail_view_viewpager);
		// Page selections come back to onPageSelected, which keeps the indicator in step.
		mViewPager.setOnPageChangeListener(this);
		
		indicatorView = (IndicatorView) findViewById(R.id.theme_detail_view_indicator_layout);

		int indicatorSpace = getContext().getResources().getDimensionPixelSize(R.dimen.goplay_indicator_space);
		indicatorView.setSpace(indicatorSpace);
		
		contentLayout = (LinearLayout) findViewById(R.id.theme_detail_view_content_layout);
		
		supportWidgetContainer = (FrameLayout) findViewById(R.id.support_widget_tips_container);
		// Made visible at inflation, even if setSupportWidget is never called or adds nothing.
		supportWidgetContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 为viewPage设置預览图
	 * 
	 * @param adapter
	 *            适配器
	 */
	public void setViewPageAdapter(PagerAdapter adapter) {
		if (adapter != null) {
			mViewPager.setAdapter(adapter);
			
			// The count is read once; if the adapter's data changes later, the indicator is not
			// resized. setTotal skips the rebuild when the count equals the previous total.
			indicatorView.setTotal(adapter.getCount());
			
			
		}
	}

	/**
	 * 加载主题内容描述
	 * 
	 * @param contentView
	 *            主题描述内容
	 */
	public void setCustomContentView(View contentView) {
		if (contentView != null) {
			
			// The custom content takes the indicator's place; the pager itself is left unchanged.
			indicatorView.setVisibility(View.GONE);
			
			contentLayout.removeAllViews();
			
			// Android's addView throws if the child already has a parent, so the view is detached
			// first.
			ThemeUtils.detachFromParent(contentView);
			
			contentLayout.addView(contentView);
		}
	}


	public void setGetNowClickListener(OnClickListener listener) {
		downloadButton.setOnClickListener(listener);
	}

	public void setPayIcon(int iconId) {
		// This only shows the divider and icon; no method here hides them again.
		payLine.setVisibility(View.VISIBLE);
		payIcon.setVisibility(View.VISIBLE);
		
		payIcon.setImageResource(iconId);
	}
	
	public void setGetNowText(int resId) {
		payText.setText(resId);
	}

	public void setGetNowEnable(boolean flag) {
		downloadButton.setEnabled(flag);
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

	public void setSupportWidget(SupportWidgetBean bean) {
		// Only support types 1 and 2 produce text. A null bean or any other type leaves the
		// container as it was, including any earlier text.
		if (bean != null && (bean.getWidgetSupportType() == 1 || bean.getWidgetSupportType() == 2)) {
			supportWidgetContainer.setVisibility(View.VISIBLE);
			supportWidgetContainer.removeAllViews();
			
			TextView mAppWidgetDescTxt = new TextView(supportWidgetContainer.getContext());
			mAppWidgetDescTxt.setVisibility(View.VISIBLE);
			mAppWidgetDescTxt.setTextColor(0xFF787878);
			
			FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			descParams.gravity = Gravity.CENTER;
			supportWidgetContainer.addView(mAppWidgetDescTxt, descParams);
			Context context = getContext();
			StringBuffer descBuf = new StringBuffer();
			descBuf.append("<font size='16px' color='#FF787878'>");
			boolean descFlag = false;
			// flag records whether a size has already been written, so a "/" goes before each
			// later one; for example, 4x2 and 2x1 give "4×2/2×1".
			int flag = 0;
			if (bean.isSupportCurrent4x2() || bean.isSupportCurrent4x1() || bean.isSupportCurrent2x1()) {
				descFlag = true;
				descBuf.append(context.getString(R.string.appwidget_current_label) + "&nbsp;");
				StringBuffer descBuf1 = new StringBuffer();
				
				if (bean.isSupportCurrent4x2()) {
					descBuf1.append("4×2");
					flag = 1;
				}
				
				if (bean.isSupportCurrent4x1()) {
					if (flag != 0) {
						descBuf1.append("/");
					}
					descBuf1.append("4×1");
					flag = 1;
				}
				
				if (bean.isSupportCurrent2x1()) {
					if (flag != 0) {
						descBuf1.append("/");
					}
					descBuf1.append("2×1");
				}
				
				descBuf.append("<b>" + descBuf1.toString() + "</b>");
			}
			
			// The separator is written only if the current-weather group came first. For example,
			// all current sizes, forecast 4x1 only, and world clock give "label 4×2/4×1/2×1 |
			// label 4×1 | label".
			if (bean.isSupportForecast4x1() || bean.isSupportForecast4x2()) {
				if (descFlag) {
					descBuf.append("<b>&nbsp;&nbsp;|&nbsp;&nbsp;</b>");
				}
				descFlag = true;
				descBuf.append(context.getString(R.string.appwidget_forecast_label) + "&nbsp;");
				// Reset so that the forecast list starts without a leading slash.
				flag = 0;
				StringBuffer descBuf1 = new StringBuffer();
				if (bean.isSupportForecast4x2()) {
					descBuf1.append("4×2");
					flag = 1;
				}

				if (bean.isSupportForecast4x1()) {
					if (flag != 0) {
						descBuf1.append("/");
					}
					descBuf1.append("4×1");
				}
				descBuf.append("<b>" + descBuf1.toString() + "</b>");
			}
			
			// World clock is shown as a label alone, with no sizes.
			if (bean.isSupportWorldClock()) {
				if (descFlag) {
					descBuf.append("<b>&nbsp;&nbsp;|&nbsp;&nbsp;</b>");
				}
				descBuf.append(context.getString(R.string.appwidget_world_clock_label));
			}
			
			descBuf.append("</font>");
			// If no support flag is set, the string holds only the empty font tags, so the new
			// text view shows nothing.
			mAppWidgetDescTxt.setText(Html.fromHtml(descBuf.toString()));
		}
	}

}
