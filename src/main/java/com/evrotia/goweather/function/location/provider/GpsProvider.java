/*
 * Gets one fix from the platform GPS provider through LocationManager. start checks the provider
 * status first; when it is enabled, the last known GPS location is delivered at once, otherwise
 * updates are requested. Each fix cancels the requester's timeout and goes through a main-thread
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
 * GPS
 */
public class GpsProvider extends LocationProvider {

	private GpsLocationListener gpsListener;

	private Handler handler = new Handler(Looper.getMainLooper()) {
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
	private LocationManager mLocationManager;

	class GpsLocationListener implements LocationListener {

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

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}

	public GpsProvider(Context context, LocationRequester requester) {
		super(context, requester);
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}

	private void stopUpdates() {
		if (gpsListener != null) {
			mLocationManager.removeUpdates(gpsListener);
		}
	}

	@Override
	public boolean start(int mode, LocationCallback locationCallback) {
		boolean started = false;
		this.callback = locationCallback;
		// An enabled status starts the lookup; status 2 fails with code 2 and any other status
		// with code 1.
		int gpsStatus = NetworkUtils.getProviderStatus(mContext,
				LocationManager.GPS_PROVIDER);

		if (gpsStatus == NetworkUtils.PROVIDER_ENABLED) {
			gpsListener = new GpsLocationListener();
			if (mode == 2) {
				callback.onStarted(2);
			}
			try {
				// A cached fix goes through the same listener path and start returns false, so the
				// requester arms no timeout; only a live request returns true.
				Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					gpsListener.onLocationChanged(location);
				} else {
					started = true;
					// Zero minimum time and distance, so the first fix of any kind is taken.
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
				}
			} catch (Exception e) {
				// A throw here, such as a SecurityException, cancels the requester and with it
				// this provider, then reports code 2.
				e.printStackTrace();
				requester.cancel();
				callback.onFailed(2);
			}
		} else if (gpsStatus == 2) {
			callback.onFailed(2);
		} else {
			callback.onFailed(1);
		}

		return started;
	}

	@Override
	public void cancel() {
		stopUpdates();
	}
}
