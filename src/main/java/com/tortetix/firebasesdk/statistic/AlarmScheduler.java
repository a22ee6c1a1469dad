package com.tortetix.firebasesdk.statistic;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 用AlarmManager定时触发28协议上传
 */
public class AlarmScheduler {
    private static AlarmScheduler sInstance = null;
    /**
     * Holds the application context so the singleton never keeps an Activity alive.
     */
    private Context mContext = null;
    //每隔多长时间重复实现 (八小时)
    long intervalMillis = 8 * 60 * 60 * 1000L;

    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Intent alarmIntent;

    private AlarmScheduler(Context context){
        mContext = context.getApplicationContext();
    }

    public synchronized static AlarmScheduler getInstance(Context context){
        if(sInstance == null){
            sInstance = new AlarmScheduler(context);
        }
        return sInstance;
    }

    /**
     * Must run before reschedule(), which reuses the manager and pending intent set here.
     */
    public void start(){
        initAlarmManager();
        initAlarmIntent();
    }

    private void initAlarmManager(){
        alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    private void initAlarmIntent(){
        alarmIntent = new Intent("com.firebase.STATISTIC");
        alarmIntent.setClass(mContext.getApplicationContext(), AlarmStatisticReceiver.class);
        //第28个协议的标志位
        alarmIntent.putExtra("key_statistic_type", 9999);
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same PendingIntent on every call, so
        // each set() replaces the pending alarm instead of adding another.
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        scheduleAlarm(alarmManager,pendingIntent);

    }

    private void scheduleAlarm(AlarmManager alarmManager, PendingIntent pendingIntent){
        long lastUploadTime = getLastUploadTime();
        long lastPlusInterval = lastUploadTime + intervalMillis;
        long current = System.currentTimeMillis();
        // Fires one interval after the last upload, or now if that time has passed. Example: last
        // upload at T, now T+3h → fires at T+8h; with no saved time (0) it fires immediately.
        long startTime = lastPlusInterval>current ? lastPlusInterval:current;
        // RTC does not wake a sleeping device; the alarm is delivered when it next wakes.
        alarmManager.set(AlarmManager.RTC, startTime, pendingIntent);
    }
    /**
     * 获取28协议最后一次上传时间
     * @return 最后一次上传时间
     */
    private Long getLastUploadTime() {
        // The file name and key must match saveLastUploadTime, or the schedule always starts from
        // 0.
        SharedPreferences sPreferences = mContext.getSharedPreferences("", Context.MODE_PRIVATE);
        return sPreferences.getLong("last_protocol28_upload_time",0);
    }

    /**
     * 保存协议28最后一次上传时间
     * @param time 上传时间
     */
    void saveLastUploadTime(long time) {
            // apply() writes asynchronously; the value is visible to getLastUploadTime in memory
            // right away.
            mContext.getSharedPreferences("", Context.MODE_PRIVATE).edit().putLong("last_protocol28_upload_time", time).apply();
    }

   public void reschedule(){
        scheduleAlarm(alarmManager,pendingIntent);
    }
}
