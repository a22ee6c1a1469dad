package com.evrotia.goweather.ui.godialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.location.ui.LocationFragment;
import com.evrotia.goweather.statistics.Statistics;
import com.evrotia.goweather.ui.UiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet that shows the detected city in the title. Close, confirm and cancel each hand a
 * DialogEvent with type = 3 to the default EventBus.
 */
public class LocationAskDialog extends Dialog implements View.OnClickListener {


	private Builder builder;
	private TextView titleView;
	private Context mContext;

	private  boolean userChoseOther;

    public LocationAskDialog(@NonNull Context context) {
        this(context,R.style.BottomSheet_Dialog);
    }

    public LocationAskDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext=context;
    }

    /**
     * The title is set only when the dialog came from Builder. cityName must be non-null, because
     * String.replace throws on a null replacement.
     */
    private void init(){
		View root = getLayoutInflater().inflate(R.layout.weather_location_ask, null);
		if (builder!=null){
			titleView= (TextView) root.findViewById(R.id.weather_location_title);
			String title =mContext.getString(R.string.weather_location_accurate).replace("XXX",builder.cityName);
			// The lowercase placeholder is tried only when the uppercase one did not produce the
			// city name.
			if (!title.contains(builder.cityName)&&title.contains("xxx")){
				title= mContext.getString(R.string.weather_location_accurate).replace("xxx",builder.cityName);
			}
			// The resource must contain XXX or xxx. Otherwise indexOf returns -1 and setSpan
			// rejects the range. Only the first occurrence is styled.
			int indexOf = title.indexOf(builder.cityName);
			Spannable sp = new SpannableStringBuilder(title);   //创建Spannable对象
			ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2a2a2a"));                //创建ForegroundColorSpan对象
			sp.setSpan(span, indexOf, indexOf + builder.cityName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);              //设置指定位置文字的颜色
			StyleSpan style=new StyleSpan(Typeface.BOLD_ITALIC);
			sp.setSpan(style,indexOf, indexOf + builder.cityName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			titleView.setText(sp);
		}
		root.findViewById(R.id.weather_location_yeah).setOnClickListener(this);
		root.findViewById(R.id.weather_location_else).setOnClickListener(this);
		root.findViewById(R.id.img_close).setOnClickListener(this);
		setContentView(root);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// 设置宽度为屏宽、靠近屏幕底部。
		Window window = getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
	}

	/**
	 * Confirm uploads "1" and choosing another city uploads "2" under the same statistics key.
	 * Only close and confirm post the what = 3 event. The other button opens LocationFragment with
	 * entrance "4" instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.img_close:
				dismiss();
				DialogEvent event =new DialogEvent();
				event.type = 3;
				EventBus.getDefault().post(event);
				break;
			case R.id.weather_location_yeah:
				DialogEvent dev =new DialogEvent();
				dev.type = 3;
				EventBus.getDefault().post(dev);
				dismiss();
				Statistics.upload(AppContext.getContext(),"auto_get_gps_a000","1");
				break;
			case R.id.weather_location_else:
				userChoseOther=true;
				UiCallback uiCallback = AppContext.getUiCallback();
				if (uiCallback != null && uiCallback.isAttached()) {
					Bundle b = new Bundle();
					b.putString("entrance", "4");
					uiCallback.openFragmentWithArgs(LocationFragment.class, b, true);
				}
				dismiss();
				Statistics.upload(AppContext.getContext(),"auto_get_gps_a000","2");
				break;
			default:
				break;
		}
	}

	/**
	 * Back or touch-outside cancellation sends the same what = 3 event as the close button.
	 */
	@Override
	public void cancel() {
		super.cancel();
		DialogEvent event =new DialogEvent();
		event.type = 3;
		EventBus.getDefault().post(event);
	}

	/**
	 * build() uses the activity as the dialog context. cityName is read in onCreate, so it must be
	 * set before the dialog is shown.
	 */
	public static class Builder{

        private Activity mActivity;
		private String cityName;

        public Builder(@NonNull Activity activity){
            mActivity=activity;
        }

        public LocationAskDialog build(){
            LocationAskDialog dialog= new LocationAskDialog(mActivity);
            dialog.builder=this;
            return dialog;
        }

		public Builder setCityName(String cityName) {
			this.cityName = cityName;
			return this;
		}
	}
}
