/*
 * Draws up to three daily rain-chance columns. Each column is a tube image holding a water image
 * whose height grows with the percent, with the percent above and a weekday and date label below.
 * setForecasts turns the first three forecasts into RainForecastItem entries keyed 0 to 2 in
 * columns and redraws. onLayout caches the content box, and onDraw splits its width evenly among
 * the columns, placing each part at multiples of the week text size. The view listens for setting
 * 20; when it changes, the view rebuilds the labels and replays the last forecast list through
 * setForecasts.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.LocaleUtils;
import com.evrotia.goweather.util.TimeUtil;

import java.util.List;

public class TubeGraphs extends View implements SettingChangeListener {

    private Paint weekTextPaint;
    private Paint dateTextPaint;
    private Paint percentTextPaint;
    /**
     * Keys always run from 0 to count minus 1, because setForecasts puts them in order and clears
     * the map whenever it would shrink. onDraw relies on this when it looks up keys 0 to size - 1.
     */
    private SparseArray<RainForecastItem> columns;

    private float containerWidth;
    private float waterWidth;
    private float waterHeight;

    private NinePatch containerPatch;
    private NinePatch waterPatch;

    private float tubeTopInset;
    private float tubeBottomInset;

    private float contentWidth;
    private float contentHeight;
    private RectF mRectF;
    private float columnWidth;
    private float contentTop;
    private float contentLeft;
    private float pixelsPerPercent;
    private boolean hasData;
    private List<Forecast10DayBean.DailyForecasts> forecasts;
    private String todayLabel;
    private String[] weekNames;
    private Context mContext;

    public TubeGraphs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TubeGraphs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TubeGraphs(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        columns = new SparseArray<>();
        mRectF = new RectF();
        weekTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        weekTextPaint.setTextAlign(Paint.Align.CENTER);
        weekTextPaint.setTextSize(context.getResources()
            .getDimension(R.dimen.brief_rain_graphs_week_textsize));
        weekTextPaint.setColor(Color.WHITE);

        dateTextPaint = new Paint(weekTextPaint);
        dateTextPaint.setTextSize(context.getResources()
            .getDimension(R.dimen.brief_rain_graphs_date_textsize));

        percentTextPaint = new Paint(weekTextPaint);
        percentTextPaint.setTextSize(context.getResources()
            .getDimension(R.dimen.brief_rain_graphs_percent_textsize));

        Bitmap containerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable
            .forecast_rain_cuvette_container);
        Bitmap waterBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable
            .forecast_rain_cuvette_water);

        // The container image's top 48% and bottom 13% lie outside the space the water fills. The
        // top inset only reduces the height used for pixels per percent; the bottom inset also
        // lifts the water's base.
        tubeTopInset = containerBitmap.getHeight() * 0.48f;
        tubeBottomInset = containerBitmap.getHeight() * 0.13f;
        // Widths and the water height are floored at 1 px, and the container is drawn 5% wider
        // than its image.
        containerWidth = Math.max(containerBitmap.getWidth(), 1) * 1.05f;
        waterWidth = Math.max(waterBitmap.getWidth(), 1);
        waterHeight = Math.max(waterBitmap.getHeight(), 1);

        containerPatch = new NinePatch(containerBitmap, containerBitmap.getNinePatchChunk(), null);
        waterPatch = new NinePatch(waterBitmap, waterBitmap.getNinePatchChunk(), null);
        todayLabel = IconUtils.formatLabel(AppContext.getContext().getResources().getString(R
                .string.today));
        // setForecasts indexes weekNames by Time.weekDay, so the array needs an entry for each
        // value from 0 to 6.
        weekNames = LocaleUtils.getWeekNames(AppContext.getContext());
        for (int i = weekNames.length - 1; i > -1; i--) {
            weekNames[i] = IconUtils.formatLabel(weekNames[i]);
        }
        // Registered with id 20, the same id that onSettingChanged handles.
        GoSettingController.getInstance().registerListener(this, 20);

    }

    public void setForecasts(List<Forecast10DayBean.DailyForecasts> forecasts) {
        this.forecasts = forecasts;
        int size = forecasts != null ? forecasts.size() : 0;
        if (size > 0) {
            // Example: with three columns and a new two-day list, the map is cleared and rebuilt.
            // With a five-day list, the three columns are reused and overwritten, as only the
            // first three entries are read.
            if (columns.size() > forecasts.size()) {
                columns.clear();
            }
            for (int i = 0; i < forecasts.size() && i < 3; i++) {
                Forecast10DayBean.DailyForecasts forecast1 = forecasts.get(i);
                RainForecastItem column = columns.get(i);
                if (column == null) {
                    column = new RainForecastItem();
                    columns.put(i, column);
                }

                // A null entry leaves its column as it was, and a newly made column keeps 0% and
                // empty labels.
                if (forecast1 != null) {
                    int format = GoSettingController.getInstance().getDateStyle();
                    String gmtTime = forecast1.getDate();
                    long millis = DateUtil.parseToMillis(gmtTime, "yyyy-MM-dd'T'HH:mm:ssZ");
                    final Time time = TimeUtil.toTime(millis);
                    // Time counts months from 0, hence the + 1. format is the date style read from
                    // the settings controller.
                    String date = IconUtils.formatDate(time.year,
                            time.month + 1, time.monthDay, false, format);
                    column.setDateLabel(date);
                    // The first column gets the today label whatever its date; the others use the
                    // weekday of their parsed date.
                    if (i == 0) {
                        column.setWeekLabel(todayLabel);
                    } else {
                        column.setWeekLabel(weekNames[time.weekDay]);
                    }
                    column.setRainPercent(forecast1.getDay().getPrecipitationProbability());
                }


            }
            hasData = true;
            invalidate();
        } else {
            // A null or empty list clears the columns and redraws the view.
            hasData = false;
            columns.clear();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        contentTop = getPaddingTop();
        contentLeft = getPaddingLeft();
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasData && columns.size() != 0) {
            int size = columns.size();
            // This is computed once, on the first draw with data, and then cached; later size
            // changes keep the old value. columnWidth follows the current column count. Example:
            // contentHeight 600, text size 30 (5.8 * 30 = 174), insets 48 and 13, waterHeight 20
            // give (600 - 174 - 48 - 13 - 20) / 100 = 3.45 px per percent. The 0.01 floor keeps
            // the value positive.
            if (pixelsPerPercent <= 0) {
                pixelsPerPercent = Math.max(
                        (contentHeight - weekTextPaint.getTextSize() * 5.8f - tubeTopInset -
                                tubeBottomInset - waterHeight) / 100f, 0.01f
                );
            }
            // Example: a content width of 900 and three columns give 300 px each, and a container
            // 42 px wide starts (300 - 42) / 2 = 129 px into its column.
            columnWidth = contentWidth / (size != 0 ? size : 1);
            for (int i = 0; i < size; i++) {
                RainForecastItem column = columns.get(i);
                if (column != null) {
                    mRectF.left = (columnWidth - containerWidth) / 2 + columnWidth * i
                            + contentLeft;
                    // Vertical layout is in units of the week text size T: the percent baseline
                    // sits 1.2 T below the top, the tube runs from 2.2 T below the top to 3.6 T
                    // above the bottom, and the week and date baselines sit 1.8 T and 0.5 T above
                    // the bottom.
                    mRectF.top = contentTop + weekTextPaint.getTextSize() * 2.2f;
                    mRectF.right = mRectF.left + containerWidth;
                    mRectF.bottom = contentTop + contentHeight - weekTextPaint.getTextSize() *
                            3.6000001f;
                    containerPatch.draw(canvas, mRectF);
                    // A 0% column gets no water but still draws its tube and its 0% text.
                    if (column.getRainPercent() > 0) {
                        mRectF.bottom = contentHeight + contentTop - tubeBottomInset
                                - weekTextPaint.getTextSize() * 3.6000001f;
                        mRectF.left = (columnWidth - waterWidth) / 2 + columnWidth * i
                                + contentLeft;
                        // The water rises from the tube bottom, lifted by tubeBottomInset, to a
                        // height of waterHeight plus pixelsPerPercent per percent, so any positive
                        // percent shows at least waterHeight. Example: 3.45 px per percent, 40%
                        // and waterHeight 20 give 138 + 20 = 158 px.
                        mRectF.top = mRectF.bottom - pixelsPerPercent * column.getRainPercent() -
                                waterHeight;
                        mRectF.right = mRectF.left + waterWidth;
                        waterPatch.draw(canvas, mRectF);
                    }

                    float x = columnWidth / 2 + columnWidth * i + contentLeft;
                    float y = contentTop + weekTextPaint.getTextSize() * 1.2f;
                    // The percent is an int, so 40 draws as 40%.
                    canvas.drawText(column.getRainPercent() + "%", x, y, percentTextPaint);
                    y = contentTop + contentHeight - weekTextPaint.getTextSize() * 1.8000002f;
                    canvas.drawText(column.getWeekLabel(), x, y, weekTextPaint);
                    y = contentTop + contentHeight - weekTextPaint.getTextSize() * 0.50000024f;
                    canvas.drawText(column.getDateLabel(), x, y, dateTextPaint);
                }
            }
        }
    }

    @Override
    public void onSettingChanged(int itemId) {
        switch (itemId) {
            case 20:
                // 重新加载日期文字并刷新
                todayLabel = IconUtils.formatLabel(AppContext.getContext().getResources().getString(R
                        .string.today));
                weekNames = LocaleUtils.getWeekNames(AppContext.getContext());
                for (int i = weekNames.length - 1; i > -1; i--) {
                    weekNames[i] = IconUtils.formatLabel(weekNames[i]);
                }
                // With no stored forecasts this clears the columns; otherwise the same list is
                // rebuilt with the new labels.
                setForecasts(forecasts);
                break;
            default:
                break;
        }
    }

    /**
     * Holds one column's values between setForecasts and onDraw. The labels start empty and the
     * percent starts at 0 until they are set.
     */
    private class RainForecastItem {

        private int rainPercent;
        private String weekLabel = "";
        private String dateLabel = "";

        public int getRainPercent() {
            return rainPercent;
        }

        public void setRainPercent(int rainPercent) {
            this.rainPercent = rainPercent;
        }

        public String getWeekLabel() {
            return weekLabel;
        }

        public void setWeekLabel(String weekLabel) {
            this.weekLabel = weekLabel;
        }

        public String getDateLabel() {
            return dateLabel;
        }

        public void setDateLabel(String dateLabel) {
            this.dateLabel = dateLabel;
        }
    }
}
