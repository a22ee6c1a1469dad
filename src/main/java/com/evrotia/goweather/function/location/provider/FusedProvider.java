/*
 * Gets one location fix from the Play services fused provider. start builds and connects a
 * GoogleApiClient; once connected, the last known location is used if there is one, otherwise
 * updates are requested. A fix cancels the requester's timeout and is posted to a main-thread
 * handler, which stops updates, disconnects and passes the fix to the callback, so an instance
 * delivers one fix and then goes quiet. Without both permissions 0 and 1 no location is read and
 * Offset events are posted on the EventBus instead.
 */
package com.evrotia.goweather.function.location.provider;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.evrotia.goweather.permission.Offset;
import com.evrotia.goweather.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要权限
 * 
 */
public class FusedProvider extends LocationProvider implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	private Context mContext;
	private GoogleApiClient apiClient;
	private LocationRequest locationRequest;
	/**
	 * Set only by a successful getLastLocation; once set, a later onConnected does nothing.
	 */
	private Location lastLocation;
	private Handler handler;

	public FusedProvider(Context context, LocationRequester requester) {
		super(context, requester);
		mContext = context.getApplicationContext();
		initHandler();
	}

	private void initHandler() {
		// Bound to the main looper, so callback.onLocation runs on the main thread whatever thread
		// the fix came on.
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

	protected synchronized void connect(Context context) {
		apiClient = new GoogleApiClient.Builder(context.getApplicationContext())
				.addConnectionCallbacks(this).addOnConnectionFailedListener(this)

				.addApi(LocationServices.API).build();

		configureRequest();
		apiClient.connect();
	}

	protected void configureRequest() {
		locationRequest = new LocationRequest();
		// Updates every 10 s, at most every 5 s.
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);
		locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

	}

	@Override
	public void cancel() {
		stopUpdates();
	}

	protected void requestUpdates() {
		if (PermissionManager.getInstance().isPermissionGranted(1)
				&& PermissionManager.getInstance().isPermissionGranted(0)){
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest,
					this);
		}else{
			EventBus.getDefault().post(new Offset(1, 12));
			EventBus.getDefault().post(new Offset(0, 12));
		}
		
	}

	/**
	 * Any exception is printed and dropped, so cancel() before start, while apiClient is still
	 * null, does not throw.
	 */
	private void stopUpdates() {
		try {
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
			if (apiClient.isConnected()) {
				apiClient.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean start(int mode, LocationCallback locationCallback) {
		// Returns true and reports onStarted(0) whatever mode is, so the requester arms its
		// timeout, if one was asked for, for this provider in every case.
		this.callback = locationCallback;
		connect(mContext);
		callback.onStarted(0);
		return true;

	}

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
	public void onConnected(Bundle connectionHint) {
		if (lastLocation == null) {
			if (PermissionManager.getInstance().isPermissionGranted(1)
					&& PermissionManager.getInstance().isPermissionGranted(0)) {
				lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
			} else {
				EventBus.getDefault().post(new Offset(1, 12));
				EventBus.getDefault().post(new Offset(0, 12));
			}
			// Also reached when permissions are missing; requestUpdates then checks them again.
			if (lastLocation == null) {
				requestUpdates();
			} else {
				onLocationChanged(lastLocation);
			}
		}

	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnecting leads to onConnected being called again.
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Connection failure is reported with code 4.
		callback.onFailed(4);
	}
}
