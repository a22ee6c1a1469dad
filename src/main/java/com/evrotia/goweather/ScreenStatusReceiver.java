/*
 * Turns screen-off and screen-on broadcasts into a ScreenStateEvent posted on the default
 * EventBus. One event object is reused for every broadcast and its type is reset to 0 each time;
 * for any other action, screenOn keeps its previous value.
 */
package com.evrotia.goweather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.event.ScreenStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听亮灭屏
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

	private ScreenStateEvent screenState;

	public ScreenStatusReceiver() {
		screenState = new ScreenStateEvent();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		screenState.type = 0;
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 灭屏
			screenState.screenOn = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) { // 亮屏
			screenState.screenOn = true;
		}
		EventBus.getDefault().post(screenState);
	}
}
