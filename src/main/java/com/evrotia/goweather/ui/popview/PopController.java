/*
 * Shows the pop-up window as a system alert overlay and tears it down again. The constructor
 * builds a PopWindowView, registers itself as its close listener and prepares centered,
 * wrap-content, non-focusable window params. showView adds the view and starts its hook animation.
 * dismiss, also reached through onClose, cancels the countdown, clears pending handler messages
 * and removes the window. PopHandler polls the view's rain state on message 0 and forwards
 * readiness on message 1, which CountdownTask posts.
 */
package com.evrotia.goweather.ui.popview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class PopController implements PopWindowView.OnPopWindowCloseListener {
	private Context mContext;
	private WindowManager mWindowManager;
	/** View that will be shown on screen **/
	private PopWindowView popView;
	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	private boolean canShow = true;
	private int mType = -1;
	private Handler mHandler;
	private boolean cancelled = false;
	private PopHandler handler;
	private CountdownTask countdownTask;
	private long startTime;
	private long elapsedTime;
	private OnPopReadyListener readyListener;
	private HookPopButton.OnAnimFinishListener animFinishListener;
	private boolean adLoaded;

	public PopController(Context context, int type) {
		init(context, type);
	}

	private void init(Context context, int type) {
		// Creating a Handler on a thread without a Looper throws, so one is prepared first for the
		// calling thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		mHandler = new Handler();
		mType = type;
		mContext = context;
		popView = new PopWindowView(mContext, type);
		handler = new PopHandler();
		popView.setOnPopWindowCloseListener(this);
		mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.format = PixelFormat.TRANSPARENT;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.windowAnimations = R.style.anim_view;
	}

	public void showView(LoadingHookDrawable.OnHookAnimEndListener hookEndListener) {
		if (mWindowManager != null && popView != null) {
			try {
				mWindowManager.addView(popView, layoutParams);
				popView.showHook(hookEndListener, adLoaded);
			} catch (Exception e) {
				if (hookEndListener != null) {
					hookEndListener.onAnimationEnd(false);
				}
			}
		}
	}

	public void dismiss() {
		try {
			if (animFinishListener != null) {
				animFinishListener = null;
			}
			if (readyListener != null) {
				readyListener = null;
			}
			if (countdownTask != null) {
				if (!countdownTask.isCancelled()) {
					countdownTask.cancel(true);
				}
				countdownTask = null;
			}
			if (handler != null) {
				handler.removeMessages(0);
				handler = null;
			}
			if (popView != null) {
				popView.release();
			}
			if (mWindowManager != null) {
				// removeView throws if the view is not attached; the finally block clears both
				// references in that case too.
				mWindowManager.removeView(popView);
				mWindowManager = null;
				popView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mWindowManager = null;
			popView = null;
		}
	}

	public interface OnPopReadyListener {
		public void onReady();
	}

	class PopHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// A missing view counts as ready, so the listener is told the animation finished
				// with no ad.
				if (popView == null || popView.getRainIsReady()) {
					if (animFinishListener != null) {
						animFinishListener.onAnimFinish(false);
					}
				} else {
					popView.invalidate();
					// Re-posts message 0 every 120 ms. Once the total passes 120000 ms, about 1000
					// polls, the listener gets the view's ad flag on each further poll.
					sleep(120);
					elapsedTime += 120;
					if (elapsedTime > 120000) {
						if (animFinishListener != null) {
							animFinishListener.onAnimFinish(popView.getAdLoadFinish());
						}
					}
				}
			} else if (msg.what == 1) {
				// cancelled suppresses the ready callback, and dismiss clears readyListener as
				// well.
				if (readyListener != null && !cancelled) {
					readyListener.onReady();
				}
			}
		}

		public void sleep(long delayMillis) {
			// Removing pending 0 messages first keeps only one poll scheduled.
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

	private class CountdownTask extends AsyncTask<Void, Void, Boolean> {
		PopController controller;
		long duration;

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = null;
			long time = System.currentTimeMillis() - controller.startTime;
			// Spins on the wall clock until duration ms have passed since controller.startTime. It
			// then posts message 1 if the handler still exists.
			while (time < duration) {
				time = System.currentTimeMillis() - controller.startTime;
			}
			if (controller.handler != null) {
				controller.handler.sendEmptyMessage(1);
			}
			return result;
		}
	}

	@Override
	public void onClose() {
		dismiss();
	}
}
