/*
 * Draws one day of the daily forecast: a temperature column chart on a shared scale, a weather
 * icon, a date and a weekday or today label, with a dashed divider on its right edge. The owner
 * calls setWidth and setLastItem before bindData, because bindData sizes the chart from the stored
 * width and dispatchDraw reads the last-item flag. Future days choose a day or night icon from
 * sunrise and sunset and are painted brighter. Past days use a single icon and a dim colour.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.weather.bean.DailyBean;
import com.evrotia.goweather.ui.LocalizedTextView;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.IconUtils;

import java.util.Date;

public class DailyItemView extends LinearLayout {

    private Context mContext;

    private int mWidth;
    private boolean isLastItem;
    private Paint dashPaint;
    private Path dashPath;
    private ColumnChart columnChart;
    private ImageView iconView;
    private TextView dateText;
    private LocalizedTextView weekText;


    public DailyItemView(Context context) {
        this(context, null);
    }

    public DailyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPath = new Path();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DisplayUtils.dip2px(2));
        dashPaint.setColor(Color.WHITE);
        // setColor also sets the alpha, so the alpha of 50 out of 255 has to be applied after it.
        dashPaint.setAlpha(50);
        // Dashes and gaps are 10 px each, and the pattern starts 1 px in.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10f, 10f}, 1);
        dashPaint.setPathEffect(dashPathEffect);

        // The layout is inflated without a parent and then added here, so its root is placed with
        // this LinearLayout's default params.
        final View view = inflate(mContext, R.layout.forecast_daily_item_layout, null);

        columnChart = (ColumnChart) view.findViewById(R.id.column_chart);
        iconView = (ImageView) view.findViewById(R.id.img_weather_icon);
        dateText = (TextView) view.findViewById(R.id.txt_date);
        weekText = (LocalizedTextView) view.findViewById(R.id.txt_week_date);
        addView(view);
    }

    public void bindData(double maxTemp, double minTemp, DailyBean bean, boolean isToday) {
        // The chart is as wide as the item and 137 dp tall, so setWidth must already have been
        // called or the width is 0.
        columnChart.setLayoutParams(new LinearLayout.LayoutParams(mWidth,
                DisplayUtils.dip2px(137)));

        // The range, labels and bounds are all rounded. For example, a maximum of 23.6 gives a
        // range top of 24 and a label of 24.
        columnChart.setValueRange((int) Math.round(maxTemp), (int) Math.round(minTemp));
        final int highTemp = (int) Math.round(bean.getHighestTemp());
        final int lowTemp = (int) Math.round(bean.getLowestTemp());
        // The leading space pads each label; for example, a high of 23.6 and a low of 14.2 read as
        // " 24°" and " 14°".
        columnChart.setTexts(" " + String.valueOf(highTemp) + "°",
                " " + String.valueOf(lowTemp) + "°");
        columnChart.setBounds(highTemp, lowTemp);
        if (!bean.isPast()) {
            String sunrise;
            String sunset;
            try {
                Date mSunrise = DateUtil.parseDate(bean.getSunRise(), "yyyy-MM-dd'T'HH:mm:ssZ");
                Date mSunset = DateUtil.parseDate(bean.getSunSet(), "yyyy-MM-dd'T'HH:mm:ssZ");
                sunrise = DateUtil.formatTime(mSunrise);
                sunset = DateUtil.formatTime(mSunset);
            } catch (NullPointerException e) {
                sunrise = "06:00";
                sunset = "18:00";
            }
            boolean isDaytime;
            // IconUtils judges day or night from these two times, and that result picks both the
            // bean's icon and the icon style.
            if (IconUtils.isDayTimeNow(sunrise, sunset)) {
                isDaytime = true;
            } else {
                isDaytime = false;
            }
            int weatherIcon;
            if (isDaytime) {
                weatherIcon = bean.getDayIcon();
            } else {
                weatherIcon = bean.getNightIcon();
            }
            iconView.setImageResource(
                    IconUtils.getWeatherIconRes(IconUtils.getWeatherType(weatherIcon), isDaytime));
            final Date date = DateUtil.parseDate(bean.getLocalObservationDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZ");
            dateText.setText(DateUtil.formatDate(date));
            if (isToday) {
                weekText.setLocalizedText(R.string.today);
                // The alpha values ff, B3 and 4D give full, about 70 percent and about 30 percent
                // opacity for today, other future days and past days.
                columnChart.setChartColor(Color.parseColor("#ffffff"));
            } else {
                weekText.setLocalizedText(IconUtils.WEEK_DAY_STRING_IDS[DateUtil.getDayOfWeek(date)]);
                columnChart.setChartColor(Color.parseColor("#B3ffffff"));
            }
        } else {
            // Past days use the bean's single icon in its day form and always show a weekday,
            // never the today label.
            columnChart.setChartColor(Color.parseColor("#4Dffffff"));
            iconView.setImageResource(
                    IconUtils.getWeatherIconRes(IconUtils.getWeatherType(bean.getWeatherIcon()), true));
            final Date date = DateUtil.parseDate(bean.getLocalObservationDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ssZ");
            dateText.setText(DateUtil.formatDate(date));
            weekText.setLocalizedText(IconUtils.WEEK_DAY_STRING_IDS[DateUtil.getDayOfWeek(date)]);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The divider is drawn after the children so it sits on top of them, and it runs down the
        // right edge from 29 dp to the bottom.
        if (!isLastItem) {
            dashPath.moveTo(getWidth(), DisplayUtils.dip2px(29));
            dashPath.lineTo(getWidth(), getHeight());
            canvas.drawPath(dashPath, dashPaint);
        }
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setLastItem(boolean last) {
        isLastItem = last;
    }
}
