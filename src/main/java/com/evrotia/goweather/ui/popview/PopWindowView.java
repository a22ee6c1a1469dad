/*
 * Inflates the pop-up layout with the hook button, ad container, ad image and close button, and
 * passes their events on to the controller. A close click, a main-thread message 7788, or a
 * drawing failure calls the close listener, and PopController responds by dismissing. When a
 * relayout is pending, dispatchDraw also widens the hook button step by step toward the target
 * size, then fires the layout-done listener once. showHook, the rain and ad getters, and release
 * pass through to the HookPopButton and fall back to defaults once it has been released.
 */
package com.evrotia.goweather.ui.popview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.DisplayUtils;

public class PopWindowView extends FrameLayout implements View.OnClickListener {
	private Context mContext;
	private OnPopWindowCloseListener closeListener;
	private Handler mHandler;
	private HookPopButton hookButton;
	private ImageView closeButton;
	private ImageView adImage;
	private FrameLayout adContainer;
	private int mViewWidth;
	private int mViewHeight;
	private int fragmentWidth;
	private int fragmentHeight;
	private int fragmentPadding;
	private int viewPadding;
	private boolean needsLayout;
	private boolean layoutDone;
	private OnLayoutDoneListener layoutListener;
	private HookPopButton.OnAnimFinishListener animFinishListener;

	public PopWindowView(Context context, int type) {
		super(context);
		init(context, type);
	}

	private void init(Context context, int type) {
		mContext = context;
		// The layout is inflated into this FrameLayout, so the ids below are found among its
		// children; each cast needs its id to have the matching view type.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.weather_popview_ad_update_layout, this);
		hookButton = (HookPopButton) findViewById(R.id.button);
		adContainer = (FrameLayout) findViewById(R.id.facebook_ad_view);
		closeButton = (ImageView) findViewById(R.id.shut_down);
		closeButton.setOnClickListener(this);
		adImage = (ImageView) findViewById(R.id.ad_img);
		adImage.setOnClickListener(this);
		fragmentPadding = DisplayUtils.dip2px(25.0f);
		viewPadding = DisplayUtils.dip2px(15.0f);
		// Target button size: the screen width less 25 dp, and 160 dp tall.
		fragmentWidth = DisplayUtils.getScreenWidth(mContext) - fragmentPadding;
		fragmentHeight = DisplayUtils.dip2px(160.0f);
		Log.i("AnimationView", "mFragmentPadding = " + fragmentPadding);
		Log.i("AnimationView", "mViewPadding = " + viewPadding);
		Log.i("AnimationView", "mFragmentWidth = " + fragmentWidth);
		Log.i("AnimationView", "mFragmentHeight = " + fragmentHeight);
		// Bound to the main looper, so closing runs on the UI thread whichever thread sends
		// message 7788.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 7788:
					if (closeListener != null) {
						closeListener.onClose();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		try {
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
			if (animFinishListener != null) {
				animFinishListener.onAnimFinish(false);
			} else {
				if (closeListener != null) {
					closeListener.onClose();
				}
			}
		}

		if (hookButton != null) {
			mViewWidth = hookButton.getWidth();
			mViewHeight = hookButton.getHeight();
		}

		// Runs only while needsLayout is set and the button is smaller than the target in either
		// dimension.
		if (hookButton != null && (needsLayout && (hookButton.getWidth() < fragmentWidth || hookButton.getHeight() < fragmentHeight))) {
			int leftPadding = 0;
			// The immediate layout call widens the button by 8 px, 4 on each side, and lowers its
			// bottom by 3 px, so a 1000 px button becomes 1008 px. invalidate repeats the check on
			// the next frame.
			if (hookButton.getWidth() < fragmentWidth) {
				leftPadding = 4;
			}
			int topPadding = 0;
			if (hookButton.getHeight() < fragmentHeight) {
				topPadding = 3;
			}
			hookButton.layout(hookButton.getLeft() - leftPadding, hookButton.getTop(), hookButton.getRight() + leftPadding, hookButton.getBottom() + topPadding);
			LayoutParams layoutParams = new LayoutParams(hookButton.getWidth() + leftPadding, hookButton.getHeight() + topPadding);
			layoutParams.topMargin = 0;
			layoutParams.leftMargin = hookButton.getLeft() - leftPadding;
			layoutParams.rightMargin = hookButton.getRight() + leftPadding;
			layoutParams.bottomMargin = hookButton.getBottom() + topPadding;
			hookButton.setLayoutParams(layoutParams);
			invalidate();
		} else if (layoutListener != null) {
			// layoutDone makes the listener fire only once, and clearing needsLayout stops further
			// growth.
			if (!layoutDone) {
				layoutDone = true;
				needsLayout = false;
				layoutListener.onLayoutDone();
			}
		}
	}

	public HookPopButton getView() {
		return hookButton;
	}

	public void setOnPopWindowCloseListener(OnPopWindowCloseListener listener) {
		closeListener = listener;
	}

	public interface OnPopWindowCloseListener {
		void onClose();
	}

	public interface OnLayoutDoneListener {
		void onLayoutDone();
	}

	public void showHook(LoadingHookDrawable.OnHookAnimEndListener hookEndListener, boolean adLoadFinish) {
		if (hookButton != null) {
			hookButton.showHookDrawable(hookEndListener, adLoadFinish);
		}
	}

	public void release() {
		// Drops child references and clears their animations. After this the getters return true
		// and showHook does nothing.
		if (animFinishListener != null) {
			animFinishListener = null;
		}

		if (adImage != null) {
			adImage.clearAnimation();
			adImage = null;
		}

		if (closeButton != null) {
			closeButton = null;
		}

		if (hookButton != null) {
			hookButton.clearAnimation();
			hookButton.release();
			hookButton = null;
		}

		if (adContainer != null) {
			adContainer.clearAnimation();
			adContainer = null;
		}
	}

	/**
	 * The button's rain readiness; true once the button has been released.
	 */
	public boolean getRainIsReady() {
		// Without a button this reports ready, which lets PopController's poll finish instead of
		// waiting.
		boolean result = true;
		if (hookButton != null) {
			result = hookButton.getRainIsReady();
		}
		return result;
	}
	
	public boolean getAdLoadFinish() {
		// Defaults to true once the button is gone.
		boolean result = true;
		if (hookButton != null) {
			result = hookButton.getAdLoadFinish();
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		// Only the close button acts here; a tap on the ad image is only logged.
		if (v.equals(closeButton)) {
			Log.i("AnimationView", "关闭");
			if (closeListener != null) {
				closeListener.onClose();
			}
		} else if (v.equals(adImage)) {
			Log.i("AnimationView", "跳转");
		}
	}

}
