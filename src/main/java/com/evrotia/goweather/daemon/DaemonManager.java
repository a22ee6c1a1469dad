package com.evrotia.goweather.daemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evrotia.goweather.state.AppState;
import com.evrotia.goweather.statistics.BackgroundService;
import com.evrotia.goweather.util.Logger;

/**
 * Keeps the app's background service alive: the main process starts an assistant service in the
 * ":daemonAssistant" process, which restarts the background service each time it is started.
 */
public class DaemonManager {
    private static Context sContext;

    /** Runs as each process attaches. */
    public static void init(Context context) {
        sContext = context;
        Logger.i("DaemonManager", "daemon init in " + context.getPackageName());
    }

    public static void start(Context context) {
        context.startService(new Intent(context, AssistantService.class));
    }

    /** The service of the ":daemonAssistant" process. */
    public static class AssistantService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            if (AppState.isServiceEnabled()) {
                BackgroundService.start(sContext != null ? sContext : this);
            }
            return START_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
