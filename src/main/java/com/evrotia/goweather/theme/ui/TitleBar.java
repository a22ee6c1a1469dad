/*
 * A RelativeLayout title bar styled from the current theme. Once inflated, it finds its menu
 * button, back area, title, back icon, logo and mark layout. It then applies theme backgrounds,
 * colors and icons, and passes clicks on the menu button and back area to optional listeners. The
 * child views are looked up only in onFinishInflate, so setTitle and setTitleMaxWidth must be
 * called after that.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.skin.ThemeManager;

public class TitleBar extends RelativeLayout {

	protected ImageButton menuButton;
	public View backLayout = null;
	protected TextView titleView = null;
	protected ImageView backIcon,logoView;
	private LinearLayout markLayout;
	private OnClickBackListener backClickListener;
	private OnClickMenuListener menuClickListener;
	private RelativeLayout backEffectLayout;

	private Context mContext;

	public TitleBar(Context context) {
		this(context, null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		// Theme values are read once here; nothing in this class applies them again later.
		setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().getTitleBarBackground());
		menuButton = (ImageButton) findViewById(R.id.action_bar_menu);
	    menuButton.setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().getButtonBackground());
	    menuButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// A click while no listener is set is ignored.
					if (menuClickListener != null) {
						menuClickListener.onMenuClick();
					}		
			}
		});
		// The back area is looked up inside its outer wrapper, and the title, back icon, logo and
		// effect layout are then found inside the back area.
		backLayout = findViewById(R.id.action_bar_back_layout_outer)
				.findViewById(R.id.action_bar_back_layout);
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (backClickListener != null) {
					backClickListener.onBackClick();
				}
			}
		});

		titleView = (TextView) backLayout
				.findViewById(R.id.action_bar_back_layout_title);
		// The theme supplies a color resource id, which is resolved to a color value here.
		titleView.setTextColor(getContext().getResources().getColor(ThemeManager.getInstance().getCurrentTheme().getTitleTextColor()));
		backIcon = (ImageView) backLayout
				.findViewById(R.id.action_bar_back_layout_back);
		backIcon.setImageResource(ThemeManager.getInstance().getCurrentTheme().getBackIcon());
		logoView = (ImageView) backLayout
				.findViewById(R.id.action_bar_back_layout_logo);
		backEffectLayout = (RelativeLayout) backLayout.findViewById(R.id.action_bar_back_effect_layout);
		backEffectLayout.setBackgroundResource(ThemeManager.getInstance().getCurrentTheme().getButtonBackground());
		// A logo id of 0 means the theme has no logo, so the logo view is hidden.
		if (ThemeManager.getInstance().getCurrentTheme().getLogoIcon()!=0) {
			logoView.setImageResource(ThemeManager.getInstance().getCurrentTheme().getLogoIcon());
		}else {
			logoView.setVisibility(View.GONE);
		}		
		markLayout = (LinearLayout) findViewById(R.id.action_bar_mark_layout);
	}
	
	public void setOnClickMenuListener(OnClickMenuListener listener) {
		menuClickListener = listener;
	}
	
	public void setOnClickBackListener(OnClickBackListener listener) {
		backClickListener = listener;
	}
	
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	public void setTitleMaxWidth(int mwith) {
		titleView.setMaxWidth(mwith);
	}

	public interface OnClickBackListener {
		void onBackClick();
	}
	
	public interface OnClickMenuListener{
		void onMenuClick();
	 }
}
