/*
 * Shows the launch screen: a blurred day or night background chosen by the hour, plus an
 * eight-frame sun or moon icon animation that WelcomeHandler steps every 80 ms with message 1. The
 * screen ends through finishSplash, triggered by a WeatherLoader LoadStateEvent of type 1 from
 * EventBus or by a 2-second fallback, whichever comes first; splashFinished makes the second
 * trigger do nothing. finishSplash keeps the screen up at least one second from onCreate, then
 * message 0 clears the handler queue and navigateToMain posts a type 2 WeatherEvent and fades the
 * activity out.
 */
package com.evrotia.goweather;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.event.WeatherEvent;
import com.evrotia.goweather.statistics.record.ActionStatRecord;
import com.evrotia.goweather.ui.blur.RenderScriptBlur;
import com.evrotia.goweather.util.Registry;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.BaseActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 启动页
 *
 */
public class GOWeatherWelcomeActivity extends BaseActivity {
	boolean forceSplash;
	private ImageView animIcon;
	private long mStartTime;
	/**
	 * Set once the finish has been scheduled, so finishSplash only posts message 0 once.
	 */
	private boolean splashFinished = false;

	/**
	 * Set by init to true for hours 6 through 17; picks sun icons and day backgrounds, otherwise
	 * moon icons and night backgrounds.
	 */
	private boolean isDayTime = true;
	private int[] sunIcons = {R.mipmap.launcher_sun1, R.mipmap.launcher_sun2, R.mipmap.launcher_sun3,
			R.mipmap.launcher_sun4, R.mipmap.launcher_sun5, R.mipmap.launcher_sun6, R.mipmap.launcher_sun7,
			R.mipmap.launcher_sun8};
	private int[] moonIcons = {R.mipmap.launcher_moon1, R.mipmap.launcher_moon2, R.mipmap.launcher_moon3,
			R.mipmap.launcher_moon4, R.mipmap.launcher_moon5, R.mipmap.launcher_moon6, R.mipmap.launcher_moon7,
			R.mipmap.launcher_moon8};
	/**
	 * loadBackground bounds its index by this array's length but uses it on nightBackgrounds as
	 * well, so the night array must have at least as many entries.
	 */
	private int[] dayBackgrounds = {R.mipmap.default_background_cloudy_day_bg,
			R.mipmap.default_background_foggy_day_bg, R.mipmap.default_background_overcast_day_bg,
			R.mipmap.default_background_rainy_day_bg, R.mipmap.default_background_snowy_day_bg,
			R.mipmap.default_background_sunny_day_bg, R.mipmap.default_background_thunderstrom_day_bg};
	private int[] nightBackgrounds = {R.mipmap.default_background_cloudy_night_bg,
			R.mipmap.default_background_foggy_night_bg, R.mipmap.default_background_overcast_night_bg,
			R.mipmap.default_background_rainy_night_bg, R.mipmap.default_background_snowy_night_bg,
			R.mipmap.default_background_sunny_night_bg, R.mipmap.default_background_thunderstrom_night_bg};

	/**
	 * setIconSet replaces this with sunIcons or moonIcons before the first frame is drawn.
	 */
	private int[] currentIcons = new int[8];
	private int animFrameIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Registry.release("GOWeatherWelcomeActivity");
		mStartTime = System.currentTimeMillis();
		// Registered before anything can post a LoadStateEvent and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.welcome);
		forceSplash = false;

		if (forceSplash) {
		}

		// init has to run before loadBackground and setIconSet, because both read isDayTime.
		init();
		loadBackground();

		animIcon = (ImageView) findViewById(R.id.anim_icon);
		setIconSet(isDayTime);
		// The first frame becomes the view's background, while showNextFrame sets later frames as
		// its image, which is drawn over that background.
		animIcon.setBackgroundResource(currentIcons[0]);

		// Starts the animation loop; each message 1 posts the next one 80 ms later.
		welcomeHandler.sendEmptyMessageDelayed(1, 80);

		// 超时后仍未收到加载完成事件时也结束启动页
		ThreadExecutorProxy.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// If the load event already ended the splash, this does nothing.
				if (!splashFinished) {
					finishSplash();
					splashFinished = true;
				}
			}
		}, 2000);

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("Test", "GOWeatherWelcomeActivity: " + Registry.getTimestamp("GOWeatherWelcomeActivity"));
	}

	private void loadBackground() {
		// Math.random() * 10 gives 0 to 9, and modulo 7 maps that to 0 to 6, so indices 0 to 2
		// come up twice as often as 3 to 6 (9 gives 2).
		int randomNum = (int) (Math.random() * 10) % dayBackgrounds.length;
		final int resId;
		if (isDayTime) {
			resId = dayBackgrounds[randomNum];
		} else {
			resId = nightBackgrounds[randomNum];
		}

		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// A sample size of 4 decodes at a quarter of the width and height, one sixteenth of
			// the pixels, which lowers the memory the blur has to handle.
			opt.inSampleSize = 4;
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, opt);
			RenderScriptBlur renderScriptBlur = new RenderScriptBlur();
			Bitmap resultBitmap = renderScriptBlur.blur(bitmap, 10.0F);
			// When the blur returns null, the original bitmap is not shown; a translucent black is
			// set on launch_bg instead.
			if (resultBitmap == null) {
				findViewById(R.id.launch_bg).setBackgroundColor(Color.argb(90, 0, 0, 0));
			} else {
				((ImageView) findViewById(R.id.launch_image)).setImageBitmap(resultBitmap);
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory only leaves the background image unset; the splash still goes
			// on.
			e.printStackTrace();
		}
		// The statistics record is built and uploaded on a separate thread instead of the main
		// thread.
		new Thread() {
			@Override
			public void run() {
				ActionStatRecord record = new ActionStatRecord(getApplicationContext(), 1044);
				record.setAction("ad_load_f000");
				String strLog = record.toLogString();
				StatisticsManager.getInstance(getApplicationContext()).upLoadStaticData(strLog);
				super.run();
			}
		}.start();
	}

	private void setIconSet(boolean isDayTime) {
		if (isDayTime) {
			currentIcons = sunIcons;
		} else {
			currentIcons = moonIcons;
		}

	}

	public void showNextFrame() {
		animFrameIndex++;
		// Wraps around, so after the eighth frame (index 7) the loop goes back to index 0.
		animFrameIndex = animFrameIndex % currentIcons.length;
		animIcon.setImageResource(currentIcons[animFrameIndex]);
	}

	private void init() {
		Time time = new Time();
		time.setToNow();
		if (time.hour >= 6 && time.hour < 18) {
			isDayTime = true;
		} else {
			isDayTime = false;
		}
	}

	public void navigateToMain() {
		WeatherEvent weatherEvent = new WeatherEvent();
		weatherEvent.type = 2;
		EventBus.getDefault().post(weatherEvent);
		// The event is posted before the activity finishes with the fade-in and fade-out
		// animations.
		finishWithAnimation(R.anim.fragment_fade_in, R.anim.fragment_fade_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK :
				// The back key is consumed, so the user cannot leave the splash screen with it.
				result = true;
				break;
			default :
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void finishSplash() {
		if (!splashFinished) {
			long time = System.currentTimeMillis() - mStartTime;
			// Example: if the load event arrives 300 ms after onCreate, message 0 is sent with a
			// 700 ms delay; at 1500 ms it is sent at once.
			if (time < 1000) {
				welcomeHandler.sendEmptyMessageDelayed(0, 1000 - time);
			} else {
				welcomeHandler.sendEmptyMessage(0);
			}
			splashFinished = true;
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		//关闭Activity的切换过渡效果.
		overridePendingTransition(0, 0);
	}

	/**
	 * Message 1 advances one animation frame and posts itself again 80 ms later; message 0
	 * navigates to the main screen. Neither does anything once the activity is gone or finishing.
	 */
	class WelcomeHandler extends Handler {
		WeakReference<GOWeatherWelcomeActivity> activityRef;
		private Object mLock = new Object();

		public WelcomeHandler(GOWeatherWelcomeActivity activity) {
			activityRef = new WeakReference<GOWeatherWelcomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			GOWeatherWelcomeActivity activity = activityRef.get();
			if (activity != null && !activity.isFinishing()) {
				if (msg.what == 0) {
					// Clearing every queued message, including pending frame messages, stops the
					// animation loop before navigating.
					removeCallbacksAndMessages(null);
					activity.navigateToMain();
				} else if (msg.what == 1) {
					activity.showNextFrame();
					sendEmptyMessageDelayed(1, 80);
				}
			}
		}

	}

	/**
	 * WeatherLoader加载完成后，结束启动页
	 *
	 * @param weatherEvent
	 */
	@Subscribe
	public void onWeatherLoaderEvent(WeatherLoader.LoadStateEvent weatherEvent) {
		// Other load states are ignored and leave the splash to the 2-second fallback.
		if (weatherEvent.type == 1) {
			finishSplash();
		}

	}

	/**
	 * Field initializers run when the activity is constructed, so the handler already exists when
	 * onCreate posts its first message.
	 */
	WelcomeHandler welcomeHandler = new WelcomeHandler(this);
}
