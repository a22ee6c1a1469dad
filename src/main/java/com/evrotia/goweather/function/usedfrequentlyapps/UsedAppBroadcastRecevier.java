/*
 * Listens for broadcasts and, only when the action equals one fixed string, writes the "pkg"
 * string extra to the debug log; any other action does nothing.
 */
package com.evrotia.goweather.function.usedfrequentlyapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.util.Logger;

public class UsedAppBroadcastRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.evrotia.commerce.ad.intelligent.openapp")){
			Logger.d("janedoe","shou dao gb"+intent.getStringExtra("pkg"));
		}
		
	}

}
