/*
 * Lays out one precipitation column per forecast day in a horizontal row and reveals the columns
 * one after another. bindForecasts finds the highest daily probability, builds an entry for each
 * day scaled to it and gives each entry to a column, adding columns when there are more days than
 * the ten created at the start. startAnimation runs a background loop that makes columns visible
 * in 100 ms steps through the main thread. stopAnimation resets and hides every column and clears
 * the shared flag that ends the loop.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

public class PrecipitationColumnView extends LinearLayout {
    private Context mContext;
    private List<PrecipitationView> columnItems;
    private List<PrecipitationView.PrecipitationEntry> columnDataList;
    private int maxProbability;
    /**
     * The flag is written on the caller's thread and read by the background reveal loop, so it is
     * volatile.
     */
    private volatile boolean isAnimating;

    public PrecipitationColumnView(Context context) {
        super(context);
        this.mContext = context;
        columnItems = new ArrayList<>();
        maxProbability = 0;
        isAnimating = false;
        setOrientation(LinearLayout.HORIZONTAL);
        // Ten hidden columns exist before any data is bound.
        initItems(10);
    }

    public PrecipitationColumnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        columnItems = new ArrayList<>();
        maxProbability = 0;
        isAnimating = false;
        setOrientation(LinearLayout.HORIZONTAL);
        initItems(10);
    }

    private void initItems(int count) {
        for (int i = 0; i < count; i++) {
            final PrecipitationView columnItem = new PrecipitationView(mContext);
            columnItem.setVisibility(INVISIBLE);
            columnItems.add(columnItem);
            addItemView(columnItem);
        }
    }

    private void addItemView(PrecipitationView columnItem) {
        // Zero width with weight 1 splits the row equally; for example, ten columns in 1000 px get
        // 100 px each.
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        this.addView(columnItem, params);
        columnItem.requestLayout();
    }

    /**
     * This only adds columns and never removes any.
     */
    private void ensureItemCount(int count) {
        final int size = columnItems.size();
        if (size < count) {
            int increment = count - size;
            for (int x = 0; x < increment; x++) {
                final PrecipitationView columnItem = new PrecipitationView(mContext);
                columnItems.add(columnItem);
                addItemView(columnItem);
            }

        }
    }

    public void bindForecasts(List<Forecast10DayBean.DailyForecasts> forecasts) {
        maxProbability = findMaxProbability(forecasts);
        buildColumnData(forecasts);

        ensureItemCount(forecasts.size());

        // The loop is bounded by all three lists, so only as many columns as there are days get
        // new entries.
        for (int i = 0; i < columnItems.size() && i < forecasts.size() && i < columnDataList.size();
             i++) {
            columnItems.get(i).setEntry(columnDataList.get(i));
        }
    }

    private void buildColumnData(List<Forecast10DayBean.DailyForecasts> forecasts) {
        if (columnDataList == null) {
            columnDataList = new ArrayList<>();
        }
        columnDataList.clear();

        for (int i = 0; i < forecasts.size(); i++) {
            final Forecast10DayBean.DailyForecasts forecast = forecasts.get(i);
            final PrecipitationView.PrecipitationEntry entry =
                    new PrecipitationView.PrecipitationEntry(forecast, i == 0);
            // Every entry shares the same maximum so heights can be compared: with 20, 60 and 40
            // percent, each is scaled against 60.
            entry.setMaxValue(maxProbability);
            columnDataList.add(entry);
        }
    }

    /**
     * The maximum starts at 0, so an empty list, or one where every day is at zero, gives 0.
     */
    private int findMaxProbability(List<Forecast10DayBean.DailyForecasts> forecasts) {
        int max = 0;

        for (int i = 0; i < forecasts.size(); i++) {
            final int probability = forecasts.get(i).getDay().getPrecipitationProbability();
            if (max < probability)
                max = probability;
        }

        return max;
    }

    public void startAnimation() {
        isAnimating = true;

        // The loop runs off the main thread because it sleeps between columns.
        ThreadExecutorProxy.execute(revealRunnable);
    }

    public void stopAnimation() {
        for (int i = 0; i < columnItems.size(); i++) {
            final PrecipitationView columnItem = columnItems.get(i);
            columnItem.resetColumn();
            columnItem.setVisibility(INVISIBLE);
        }
        ThreadExecutorProxy.cancel(revealRunnable);
        // Clearing the flag is what ends a loop that is already running, at its next column.
        isAnimating = false;
    }

    // Reveals the columns one by one, 100 ms apart, until stopped
    private Runnable revealRunnable = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < columnItems.size(); i++) {
                // The sleep comes before each column, so the first column appears after 100 ms and
                // ten columns take about a second.
                SystemClock.sleep(100);
                final PrecipitationView columnItem = columnItems.get(i);
                if (isAnimating) {
                    ThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again on the main thread because stopAnimation
                            // may run between posting and running.
                            if (columnItem != null && isAnimating) {
                                columnItem.setVisibility(VISIBLE);
                                columnItem.startAnimation();
                            }
                        }
                    });
                } else {
                    break;
                }
            }
        }
    };
}
