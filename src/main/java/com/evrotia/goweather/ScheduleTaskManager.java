/*
 * Runs the app's periodic background jobs, keeping each on its own interval with an AlarmManager
 * alarm and a last-run time stored in PrefManager. The singleton registers itself for
 * connectivity, wifi and task-action broadcasts, and TaskFactory creates each task once per id and
 * caches it in runningTasks. When a task's action is broadcast, execute does its work and sets the
 * next alarm, or, if it needs a network that is down, puts it in pendingTasks. When mobile or wifi
 * connectivity comes up, the queued tasks are rerun one second apart and the queue is emptied.
 */
package com.evrotia.goweather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.evrotia.goweather.function.forecast.remind.ForecastRemindManager;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.statistics.BackgroundService;
import com.evrotia.goweather.statistics.BehaviorDataUploader;
import com.evrotia.goweather.statistics.StaticDataUploader;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.widgets.ThemeFlagHelper;

import java.util.ArrayList;

public class ScheduleTaskManager extends BroadcastReceiver {
	private Context mContext;
	private final AlarmManager mAlarmManager;
	private final WifiManager wifiManager;

	/**
	 * Tasks waiting for a network, added by enqueuePendingTask and emptied by restartPendingTasks,
	 * both inside runOnAsyncThread runnables; it holds at most one entry per task id.
	 */
	private ArrayList<ScheduledTask> pendingTasks = new ArrayList<>();
	/**
	 * Created tasks keyed by id. onReceive matches alarm actions only against this map, so a task
	 * answers broadcasts only after getTask has created it.
	 */
	private SparseArray<ScheduledTask> runningTasks = new SparseArray<>();

	private static ScheduleTaskManager instance;
	private TaskFactory taskFactory = new TaskFactory();

	private class TaskFactory {
		// 0:刷新天气 1:自动定位 6:行为统计 7:安装统计 8:预报提醒 9:新主题标记
		public ScheduledTask getTask(int id) {
			// A cached task is returned as is, so each id keeps one instance and reuses its
			// PendingIntent and delayed runnable.
			ScheduledTask task = runningTasks.get(id);
			if (task == null) {
				switch (id) {
					case 0 :
						task = createWeatherRefreshTask();
						break;
					case 1 :
						task = createAutoLocationTask();
						break;
					case 6 :
						task = createBehaviorStatsTask();
						break;
					case 7 :
						task = createInstallStatsTask();
						break;
					case 8 :
						task = createForecastRemindTask();
						break;
					case 9 :
						task = createThemeFlagTask();
						break;
					// An unknown id yields null, and nothing is cached for it.
					default :
						break;
				}

				if (task != null) {
					runningTasks.put(id, task);
				}
			}
			return task;
		}

		@NonNull
		private ScheduledTask createInstallStatsTask() {
			// Id 7 repeats every 28,800,000 ms (8 hours). The upload runs on a ThreadExecutorProxy
			// worker and doWork returns true at once, so the next alarm is set without waiting for
			// the upload to end.
			return new ScheduledTask(7, 28800000L,
					"key_installapp_static_statistics_upload_time",
					"com.sytadex.go.weatherapp.weatherwidget.liteaction_install_app_statistic") {
				@Override
				public boolean doWork() {
					ThreadExecutorProxy.execute(new Runnable() {
						@Override
						public void run() {
							BackgroundService.start(mContext);
							StaticDataUploader staticDataUploader = new StaticDataUploader(mContext);
							staticDataUploader.uploadAllData();
						}
					});
					return true;
				}

				@Override
				public boolean requiresNetwork() {
					return false;
				}
			};
		}

		@NonNull
		private ScheduledTask createBehaviorStatsTask() {
			// Id 6 repeats every 86,400,000 ms (24 hours); like the install task, it returns
			// before its upload finishes.
			return new ScheduledTask(6, 86400000L,
					"key_behavior_static_statistics_upload_time",
					"com.sytadex.go.weatherapp.weatherwidget.liteaction_behavior_statistic") {
				@Override
				public boolean doWork() {
					ThreadExecutorProxy.execute(new Runnable() {
						@Override
						public void run() {
							BehaviorDataUploader behaviorDataUploader = new BehaviorDataUploader(mContext);
							behaviorDataUploader.uploadAllData();
						}
					});
					return true;
				}

				@Override
				public boolean requiresNetwork() {
					return false;
				}
			};
		}

		@NonNull
		private ScheduledTask createAutoLocationTask() {
			// Id 1 repeats every 1,800,000 ms (30 minutes).
			return new ScheduledTask(1, 1800000L,
					"key_last_auto_location_time",
					"com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_AUTO_LOCATION") {
				@Override
				public boolean doWork() {
					boolean deleteLocation = PrefManager.getInstance().getBoolean("delete_auto_location", false);
					// Locating starts only if the auto location has not been deleted and a current
					// location exists, yet doWork returns true in every case, so the alarm is
					// rearmed either way.
					if (!deleteLocation) {
						if (LocationManager2.getInstance().getCurrentLocation() != null) {
							LocationManager2.getInstance().startAutoLocate(0, 1, 5, true);
						}
					}
					return true;
				}

				@Override
				public boolean requiresNetwork() {
					return true;
				}
			};
		}

		@NonNull
		private ScheduledTask createWeatherRefreshTask() {
			// Id 0 repeats every 1,200,000 ms (20 minutes) and asks the shared WeatherLoader to
			// refresh.
			return new ScheduledTask(0, 1200000L,
					"key_weather_data_last_refresh_time",
					"com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_REFRESH_WEATHER_DATA") {
				@Override
				public boolean doWork() {
					AppContext.getWeatherLoader().requestRefresh(true, true);
					return true;
				}

				@Override
				public boolean requiresNetwork() {
					return true;
				}
			};
		}

		@NonNull
		private ScheduledTask createForecastRemindTask() {
			// Id 8 repeats every 3,600,000 ms (1 hour).
			return new ScheduledTask(8, 3600000L,
					"key_forecast_remind_time",
					"com.sytadex.go.weatherapp.weatherwidget.liteaction_forecast_remind") {
				@Override
				public boolean doWork() {
					ForecastRemindManager.getInstance().checkRemind();
					return true;
				}

				@Override
				public boolean requiresNetwork() {
					return true;
				}
			};
		}

		@NonNull
		private ScheduledTask createThemeFlagTask() {
			// Id 9 repeats every 28,800,000 ms (8 hours).
			return new ScheduledTask(9, 28800000L,
					"key_check_new_theme_flag_remind_time",
					"com.sytadex.go.weatherapp.weatherwidget.liteaction_start_check_new_theme_flag") {
				@Override
				public boolean doWork() {
					ThemeFlagHelper.checkNewThemeFlag(mContext);
					return true;
				}

				@Override
				public boolean requiresNetwork() {
					return true;
				}
			};
		}
	}

	/**
	 * 定时任务
	 */
	private abstract class ScheduledTask {
		/**
		 * enqueuePendingTask compares this id to keep one queued entry per task.
		 */
		private int mId = -1;

		/**
		 * Created on the first delayed alarm and then reused; since the intent's action differs
		 * per task, each task has its own PendingIntent even though every one uses request code 0.
		 */
		private PendingIntent mPendingIntent;

		private long intervalMillis;

		private String prefKey;

		private String mAction;

		/**
		 * Created once and reused, so each call to scheduleDelayed posts the same runnable.
		 */
		private Runnable delayedRunnable;

		public ScheduledTask(int id, long intervalMillis, String prefKey, String action) {
			mId = id;
			this.intervalMillis = intervalMillis;
			this.prefKey = prefKey;
			mAction = action;
		}

		/**
		 * 延时多久启动，如定时上传数据平台，启动时延时启动
		 *
		 * @param delayMillis 延时多少毫秒
		 */
		public void scheduleDelayed(long delayMillis) {
			if (delayedRunnable == null) {
				delayedRunnable = new Runnable() {
					@Override
					public void run() {
						// Passing false keeps the stored last-run time, so a task that ran
						// recently waits out the rest of its interval instead of running at once.
						scheduleAlarm(false, intervalMillis, prefKey, mAction);
					}
				};
			}
			ThreadExecutorProxy.runOnMainThread(delayedRunnable, delayMillis);
		}

		public abstract boolean doWork();

		public abstract boolean requiresNetwork();

		public void execute() {
			// Every task TaskFactory builds passes a non-null key and action, so this only fires
			// for a task built some other way.
			if (prefKey == null || mAction == null) {
				throw new IllegalArgumentException();
			}
			// An offline task is queued without doing its work or setting an alarm, so it stays
			// idle until a connectivity broadcast reruns it.
			if (requiresNetwork() && !NetworkUtils.isNetworkOK(mContext)) {
				enqueuePendingTask(this);
			} else {
				boolean result = doWork();
				// A false result would leave the task with no next alarm; every task shown returns
				// true.
				if (result) {
					scheduleAlarm(true, intervalMillis, prefKey, mAction);
				}
			}
		}

		/**
		 * Unlike execute, this skips the network check, because restartPendingTasks has already
		 * checked the network before calling it.
		 */
		public void restart() {
			if (prefKey == null || mAction == null) {
				throw new IllegalArgumentException();
			}
			boolean result = doWork();
			if (result) {
				scheduleAlarm(true, intervalMillis, prefKey, mAction);
			}
		}

		/**
		 * Returns whether the action belongs to this task and, when it does, runs the task right
		 * away.
		 */
		public boolean matchesAction(String action) {
			boolean shouldEnqueue = mAction.equals(action);
			if (shouldEnqueue) {
				execute();
			}
			return shouldEnqueue;
		}

		public void scheduleAlarm(boolean saveLastPrams, long interval, String prefKey, String action) {
			try {
				// Example for the 20-minute refresh: last run 500,000 ms ago gives a delay of
				// 1,200,000 - 500,000 = 700,000 ms, so the alarm fires at now + 700,000. With
				// saveLastPrams true, the stored time is now, so the delay is the full interval.
				long curTime = System.currentTimeMillis();
				if (saveLastPrams) {
					saveLastRun(prefKey, curTime);
				}
				long nextTime = getLastRun(prefKey);
				long delay = 0;
				// A stored time of 0 means the task has never run, and it is treated as due now,
				// like one whose interval has already passed.
				if (nextTime == 0) {
					delay = 0;
				} else if (curTime - nextTime >= interval) {
					delay = 0;
				} else {
					delay = interval - (curTime - nextTime);
				}

				if (delay == 0) {
					//不延时直接发广播
					Intent alarm = new Intent(action);
					// The immediate broadcast comes back through onReceive, which runs the task;
					// that run stores the current time and sets an alarm for the full interval.
					mContext.sendBroadcast(alarm);
				} else {
					//延时设置alarm
					long triggerAtMillis = System.currentTimeMillis() + delay;
					if (mPendingIntent == null) {
						Intent alarm = new Intent(action);
						mPendingIntent = PendingIntent.getBroadcast(mContext, 0, alarm,
								PendingIntent.FLAG_UPDATE_CURRENT);
					}
					// RTC_WAKEUP uses wall-clock time and wakes the device; setting an alarm with
					// the same PendingIntent replaces the earlier one, so each task has at most
					// one alarm pending.
					mAlarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, mPendingIntent);
				}
			} catch (Exception e) {
				// Any failure is only printed, and the task then has no next alarm.
				e.printStackTrace();
			}
		}

		public void saveLastRun(String prefKey, long runTime) {
			PrefManager manager = PrefManager.getInstance();
			if (manager != null) {
				manager.putLong(prefKey, runTime);
				manager.commit();
			}
		}

		public long getLastRun(String prefKey) {
			PrefManager manager = PrefManager.getInstance();
			long lastTime = 0;
			// Returns 0 when PrefManager is missing or the key was never written, which
			// scheduleAlarm treats as due now.
			if (manager != null) {
				lastTime = manager.getLong(prefKey, 0);
			}
			return lastTime;
		}

	}

	public static ScheduleTaskManager getInstance() {
		// Created on the first call; the constructor reads AppContext.getContext(), so the
		// application or override context must be set before this.
		if (instance == null) {
			instance = new ScheduleTaskManager();
		}
		return instance;
	}

	private ScheduleTaskManager() {
		mContext = AppContext.getContext();
		mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

		// 构造时便生成
		IntentFilter filter = new IntentFilter();
		// Connectivity and wifi state changes trigger retries of pending tasks; the other actions
		// are alarm broadcasts that onReceive routes to tasks by action.
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_REFRESH_WEATHER_DATA");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_AUTO_LOCATION");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_REQUEST_SPLASH_AD_CONFIG");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.liteaction_behavior_statistic");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.liteaction_install_app_statistic");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_TRY_LUCKY_CONFIG_REQUEST");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DAILY_RECOMMEND_CONFIG_REQUEST");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_LOCK_CONFIG_REQUEST");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.liteaction_forecast_remind");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.liteaction_start_check_new_theme_flag");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DAY_FORECAST_CONFIG_REQUEST");
		filter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_IS_NO_AD_CONFIG_REQUEST");
		// Registered at runtime, so these broadcasts arrive only while this process and instance
		// are alive.
		mContext.registerReceiver(this, filter);
	}

	/**
	 * 执行默认的任务列表
	 */
	public void scheduleDefaultTasks() {
		// Delays run from 1 s to 5 min (300000 ms).
		taskFactory.getTask(0).scheduleDelayed(300000L);
		// scheduleDelayed only posts a main-thread runnable; when it runs, scheduleAlarm works
		// from the stored last-run time, so a task whose interval has passed fires as soon as its
		// start delay ends.
		taskFactory.getTask(1).scheduleDelayed(300000L);
		taskFactory.getTask(6).scheduleDelayed(1000L);
		taskFactory.getTask(7).scheduleDelayed(2000L);
		taskFactory.getTask(8).scheduleDelayed(120000L);
		taskFactory.getTask(9).scheduleDelayed(180000L);

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		/*
		 * 两种情况，一种是alarm回调，一种是系统网络情况变化广播
		 */
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			Parcelable parcelable = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (!(parcelable instanceof NetworkInfo)) {
				return;
			}
			NetworkInfo networkInfo = (NetworkInfo) parcelable;
			int type = networkInfo.getType();
			NetworkInfo.State state = networkInfo.getState();
			// In this branch only a connected mobile network retries pending tasks; wifi is
			// handled in the next branch.
			if (type == ConnectivityManager.TYPE_MOBILE && state == NetworkInfo.State.CONNECTED) {
				restartPendingTasks();
			}
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			if (intent.getExtras() == null) {
				return;
			}
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			Parcelable parcelable = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (!(parcelable instanceof NetworkInfo)) {
				return;
			}
			NetworkInfo networkInfo = (NetworkInfo) parcelable;
			NetworkInfo.State state = networkInfo.getState();
			// Wifi counts only once the network reports CONNECTED and the supplicant has reached
			// COMPLETED, meaning association and authentication are done.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && wifiInfo != null
					&& state == NetworkInfo.State.CONNECTED
					&& wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
				restartPendingTasks();
			}
		} else { // 定时器
			// The loop stops at the first task whose action matches, so each alarm broadcast runs
			// at most one task.
			for (int i = 0, len = runningTasks.size(); i < len; i++) {
				int id = runningTasks.keyAt(i);
				boolean matched = runningTasks.get(id).matchesAction(action);
				if (matched) {
					break;
				}
			}
		}
	}

	/**
	 * 开启待执行列表
	 */
	private void restartPendingTasks() {
		// With no usable network nothing happens, and the queue is kept for the next connectivity
		// change.
		if (NetworkUtils.isNetworkOK(mContext)) {
			ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
				@Override
				public void run() {
					// Each restart is posted to the main thread, with a one-second sleep on the
					// worker between posts, so three queued tasks take about three seconds to post
					// before the list is cleared.
					for (final ScheduledTask task : pendingTasks) {
						ThreadExecutorProxy.runOnMainThread(new Runnable() {
							@Override
							public void run() {
								task.restart();
							}
						});
						SystemClock.sleep(1000);
					}
					pendingTasks.clear();
				}
			});
		}
	}

	/**
	 * 加入到待执行列表中
	 *
	 * @param task 任务
	 */
	private void enqueuePendingTask(final ScheduledTask task) {
		ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
			@Override
			public void run() {
				// A task already queued under the same id is not added again.
				for (ScheduledTask scheduledTask : pendingTasks) {
					if (scheduledTask.mId == task.mId) {
						return;
					}
				}
				pendingTasks.add(task);
			}
		});
	}
}
