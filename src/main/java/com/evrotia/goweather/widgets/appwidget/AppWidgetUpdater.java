/*
 * Saves widget type and city changes and loads a saved widget snapshot without blocking the
 * calling thread. Saves go through a private single-thread executor, so they run one at a time in
 * the order they were submitted. Loads go through ThreadExecutorProxy instead, so that ordering
 * does not cover them. Loads query in the background and pass the result to onWidgetDataLoaded on
 * the main thread.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.content.Context;

import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.widgets.WidgetScreenBean;
import com.evrotia.goweather.widgets.WidgetSnapshot;
import com.evrotia.goweather.widgets.WidgetTaskBase;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppWidgetUpdater extends WidgetTaskBase<AppWidgetDataBean> {

    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    public AppWidgetUpdater(Context context) {
        super(context);
    }

    public void refreshWidgetType(AppWidgetDataBean dataBean) {
        // The id and type are read on the calling thread, so later changes to the bean do not
        // affect the queued save.
        final int id = dataBean.getWidgetId();
        final int widgetType = dataBean.getWidgetType();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                saveWidgetType(id, widgetType);
            }
        });
    }

    public void refreshWidgetCity(AppWidgetDataBean dataBean) {
        WidgetScreenBean screenBean = dataBean.getScreenBean();
        final int id = dataBean.getWidgetId();
        // The city id is taken from the screen bean now, not when the task runs.
        final String cityId = screenBean.getCurrentCityId();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d("widgetdev", "updateWidgetCurrentCity");
                saveWidgetCity(id, cityId);
            }
        });
    }

    public void loadWidget(final int id) {
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread; only the delivery to onWidgetDataLoaded is
                // posted to the main thread.
                final WidgetSnapshot data = createWidgetData(id);
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        onWidgetDataLoaded(data);
                    }
                });
            }
        });
    }

    private WidgetSnapshot createWidgetData(int id) {
        WidgetSnapshot data = mWidgetDataManager.queryWidget(id);
        // The requested id is stamped onto the snapshot, so the receiver sees the id that was
        // asked for.
        data.setWidgetId(id);
        return data;
    }

    private void saveWidgetType(int id, int type) {
        // For id 0, nothing is written.
        if (id != 0) {
            mWidgetDataManager.updateWidgetType(id, type);
        }
    }

    private void saveWidgetCity(int id, String cityId) {
        // As with the type, id 0 is skipped.
        if (id != 0) {
            mWidgetDataManager.updateWidgetCity(id, cityId);
        }
    }
}
