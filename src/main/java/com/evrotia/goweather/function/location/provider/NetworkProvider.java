/*
 * Gets one fix from the platform network location provider. start fails with code 7 when the
 * network is not usable, and otherwise checks the provider status; when enabled, a last known fix
 * is delivered at once and false is returned, so no timeout is armed, else updates are requested
 * and true is returned. Each fix clears the requester's timeout and passes through a main-thread
 * handler that removes the listener before calling the callback.
 */
package com.evrotia.goweather.function.location.provider;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrotia.goweather.util.NetworkUtils;

/**
 * NETWORK定位
 */
public class NetworkProvider extends LocationProvider {

	private NetworkLocationListener networkListener;
	private LocationManager mLocationManager;
	private Handler handler;

	public NetworkProvider(Context context, LocationRequester requester) {
		super(context, requester);
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		initHandler();
	}
	private void initHandler() {
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						stopUpdates();
						Location location = (Location) msg.obj;
						callback.onLocation(location);
						break;
				}
			}

		};
	}

	/**
	 * 位置监听
	 */
	class NetworkLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				requester.cancelTimeout();
				Message msg = new Message();
				msg.what = 1;
				msg.obj = location;
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Enable, disable and status changes quit the listener's looper when that is not the
			// main one; updates requested without a Looper arrive on the thread that called start.
			quitLooper();
		}

		@Override
		public void onProviderEnabled(String provider) {
			quitLooper();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			quitLooper();
		}

	}

	/**
	 * 取消提交
	 */
	@Override
	public void cancel() {
		stopUpdates();
	}

	/**
	 * 移除更新
	 */
	private void stopUpdates() {
		if (networkListener != null) {
			mLocationManager.removeUpdates(networkListener);
		}
	}

	private void quitLooper() {
		// On the main thread nothing is quit.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			Looper.myLooper().quit();
		}
	}

	/**
	 * 开始监听
	 */
	@Override
	public boolean start(int mode, LocationCallback locationCallback) {
		this.callback = locationCallback;

		// Status is read for the network provider, which the fixes below come from.
		int networkStatus = NetworkUtils.getProviderStatus(mContext,
				LocationManager.NETWORK_PROVIDER);

		if (!NetworkUtils.isNetworkOK(mContext)) {
			callback.onFailed(7);
		} else if (networkStatus == NetworkUtils.PROVIDER_ENABLED) {
			networkListener = new NetworkLocationListener();
			// The start is announced only for mode 1; other modes go ahead without it.
			if (mode == 1) {
				callback.onStarted(1);
			}
			try {
				Location location = mLocationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (location != null) {
					networkListener.onLocationChanged(location);
				} else {
					// Zero minimum time and distance, so the first fix is taken.
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
							0, 0, networkListener);
					return true;
				}
			} catch (Exception e) {
				// Any throw, such as a SecurityException, cancels the requester and this provider
				// and reports code 2.
				e.printStackTrace();
				requester.cancel();
				callback.onFailed(2);
			}
		} else if (networkStatus == 2) {
			callback.onFailed(2);
		} else {
			callback.onFailed(1);
		}

		return false;
	}


}
