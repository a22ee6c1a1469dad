/*
 * A single day's precipitation column with weekday and date labels, centered inside a
 * RelativeLayout. setEntry binds a PrecipitationEntry, which is built from one daily forecast, and
 * bolds the labels for today. startAnimation runs a 1500 ms elastic animator that raises the
 * column's maximum height by 30 dp and brings it back. resetColumn restores the default height.
 */
package com.evrotia.goweather.function.weather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.TimeUtil;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

public class PrecipitationView extends RelativeLayout {

	private Context mContext;
	private View itemView;
	private RelativeLayout.LayoutParams layoutParams;

	private RectangleImageView columnImage;
	private TextView weekView;
	private TextView dateView;

	private PrecipitationEntry entry;
	private ValueAnimator animator; // 进度的动画

	public PrecipitationView(Context context) {
		super(context);
		mContext = context;
		initView();
		initAnimator();
	}

	private void initView() {
		itemView = LayoutInflater.from(mContext).inflate(R.layout.precipitation_unit, null);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(itemView, layoutParams);
	}

	private void initAnimator() {
		columnImage = (RectangleImageView) itemView.findViewById(R.id.img_column);
		weekView = (TextView) itemView.findViewById(R.id.tv_week);
		dateView = (TextView) itemView.findViewById(R.id.tv_date);

		// Three values, so the height goes from the default up 30 dp and back to the default.
		int maxHeight = RectangleImageView.defaultRectMaxHeight + DisplayUtils.dip2px(30.0f);
		animator =
				ValueAnimator.ofInt(RectangleImageView.defaultRectMaxHeight, maxHeight, RectangleImageView.defaultRectMaxHeight);
		animator.setDuration(1500);
		animator.setInterpolator(new ElasticInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				columnImage.setRectMaxHeight((Integer) animator.getAnimatedValue());
			}
		});
	}

	public void setEntry(PrecipitationEntry entry) {
		this.entry = entry;
		if (this.entry != null) {
			// A value of 40 shows "40%" and a fill fraction of 0.4.
			columnImage.setValue(this.entry.getValue() + "%");
			columnImage.setFaction(entry.getValue() / 100f);
			weekView.setText(this.entry.getWeekText());
			dateView.setText(this.entry.getDateText());

			if (entry.isToday) {
				weekView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
				dateView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
			} else {
				weekView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
				dateView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			}
		}
	}

	public void startAnimation() {
		// Started 200 ms later on the main thread, because ValueAnimator updates run on the thread
		// that starts it.
		ThreadExecutorProxy.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				animator.start();
			}
		}, 200);
	}

	public void resetColumn() {
		columnImage.setRectMaxHeight(RectangleImageView.defaultRectMaxHeight);
	}

	public static class PrecipitationEntry {
		private int mValue;
		private String weekText;
		private String mDate;
		private float maxValue;

		private boolean isToday;

		public PrecipitationEntry(Forecast10DayBean.DailyForecasts forecasts, boolean isToday) {
			weekText = "";
			mDate = "";

			this.isToday = isToday;
			String dateString = forecasts.getDate();
			// The forecast date is parsed with an ISO-style pattern that includes a zone offset
			// and converted to a Time for its day fields.
			Time time = TimeUtil.toTime(DateUtil.parseToMillis(dateString, "yyyy-MM-dd'T'HH:mm:ssZ"));

			mValue = forecasts.getDay().getPrecipitationProbability();
			weekText = IconUtils.getWeekDayName(time.weekDay);
			// Pads single-digit days, so 7 becomes "07".
			mDate = time.monthDay > 9 ? time.monthDay + "" : "0" + time.monthDay;

			// For today, a localized label replaces the weekday name, and the date is formatted
			// according to the user's date-format setting.
			if (this.isToday) {
				weekText = IconUtils.formatLabel(AppContext.getContext().getString(R.string.weather_today));
				int dateFormat = GoSettingController.getInstance().getDateFormat();
				// Time.month is zero-based, hence the +1.
				mDate = IconUtils.formatDate(time.year, time.month + 1, time.monthDay, false, dateFormat);
			}
		}

		public int getValue() {
			return mValue;
		}

		public String getWeekText() {
			return weekText;
		}

		public String getDateText() {
			return mDate;
		}

		public void setMaxValue(int maxValue) {
			this.maxValue = maxValue;
		}

	}
}
