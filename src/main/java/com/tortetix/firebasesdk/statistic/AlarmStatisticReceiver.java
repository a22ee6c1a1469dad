package com.tortetix.firebasesdk.statistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortetix.firebasesdk.FirebaseSdk;

/**
 * 接受统计alarm并执行
 *
 */
public class AlarmStatisticReceiver extends BroadcastReceiver{

	/**
	 * Guards against overlapping runs on the same receiver instance; a broadcast that arrives
	 * while the flag is set is dropped.
	 */
	private volatile boolean mIsRunning = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		//上次任务还没执行完
		if(mIsRunning){
			return;
		}

		// The action, extra key and 9999 must match the intent built in
		// AlarmScheduler.initAlarmIntent.
		if (!"com.firebase.STATISTIC".equals(intent.getAction())) {
			return;
		}
		// A missing extra reads as 0, so nothing runs.
		int staticType = intent.getIntExtra("key_statistic_type", 0);
		if(staticType != 0) {
			mIsRunning = true;
			switch (staticType) {
				//28协议的标志位
				case 9999:
					try{
						if (FirebaseSdk.getToken() != null) {
							// Without a token the upload is skipped, but the time is still saved
							// and the alarm rescheduled, so the next try comes one interval later.
							Protocol28Uploader.upload(context, FirebaseSdk.getToken(), "");
						}
						//告诉AlarmScheduler 上传时间 并重新注册
						AlarmScheduler.getInstance(context).saveLastUploadTime(System.currentTimeMillis());
						AlarmScheduler.getInstance(context).reschedule();
					}catch (Throwable e){
						e.printStackTrace();
					}
					break;
			}
			// The upload runs on its own thread, so this flag covers only the dispatch and
			// scheduling, not the network send.
			mIsRunning = false;
		}
	}
}
