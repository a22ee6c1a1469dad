/*
 * Runs one location attempt at a time: startLocation cancels any earlier attempt, builds the
 * provider chosen by mode and starts it. When start returns true and timeout is not negative, a
 * runnable is posted after timeout seconds; it sends an UPDATE message whose handler cancels the
 * provider and calls onTimeout with the mode. Providers call cancelTimeout as soon as they have a
 * result.
 */
package com.evrotia.goweather.function.location.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrotia.goweather.util.Logger;

public class LocationRequester {
	
	private final static int UPDATE = 2;
	
	private Context mContext;
	private LocationProvider provider;
	private LocationCallback callback;
	private int mode;
	/**
	 * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * builds this object; that thread must have one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE:
					provider.cancel();
					callback.onTimeout( (Integer)msg.obj);
					break;
				default:
					break;
			}
		}
	};

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = UPDATE;
			// The mode current when the timer fires, that is, the one from the latest
			// startLocation.
			msg.obj = mode;
			handler.sendMessage(msg);
			handler.removeCallbacks(this);
		}
	};

	public LocationRequester(Context context) {
		mContext = context;
		mode = 0;
	}

	/**
	 * 开始定位
	 * 
	 * @param taskId
	 * @param mode
	 * @param timeout
	 * @param locationCallback
	 */
	public void startLocation(int taskId, int mode, int timeout,
			LocationCallback locationCallback) {
		cancel();
		this.callback = locationCallback;
		this.mode = mode;

		boolean startRequest = false;
		// Mode 3 is GPS, 2 network, 1 fused and 4 IP; any other mode starts nothing, arms no
		// timeout and never calls the callback. Each provider receives taskId as its first
		// argument and compares it with its own number.
		switch (mode) {

			case 3:
				Logger.debug("pzh", "ReqLocation     startLocation: 进行GPS定位");
				provider = new GpsProvider(mContext, this);
				startRequest = provider.start(taskId, this.callback);
				break;
			case 2:
				Logger.debug("pzh", "ReqLocation     startLocation: 进行NET定位");
				provider = new NetworkProvider(mContext, this);
				startRequest = provider.start(taskId, this.callback);
				break;
			case 1:
				Logger.debug("pzh", "ReqLocation     startLocation: 进行google定位");
				provider = new FusedProvider(mContext, this);
				startRequest = provider.start(taskId, this.callback);
				break;
			case 4:
				provider = new IpProvider(mContext, this);
				Logger.debug("pzh", "ReqLocation     startLocation: 进行IP定位");
				startRequest = provider.start(taskId, this.callback);
				break;
			default:
				break;
		}

		if (startRequest && timeout > -1) {
			// Seconds to milliseconds: 5 gives 5000; 0 posts the timeout with no delay.
			handler.postDelayed(mRunnable, timeout * 1000);
		}
	}

	/**
	 * 取消超时定时器
	 */
	public void cancelTimeout(){
		handler.removeCallbacks(mRunnable);
		// A time-out already posted would otherwise cancel the next provider.
		handler.removeMessages(UPDATE);
	}
	/**
	 * 取消提交
	 */
	public void cancel() {
		cancelTimeout();
		if (provider != null) {
			provider.cancel();
		}
	}

}
