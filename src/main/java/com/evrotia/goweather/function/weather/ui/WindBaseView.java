/*
 * Shows one day's wind as a speed in the unit chosen in settings, a level icon and description,
 * and a pointer turned to the wind direction, over a compass layer that rotates with the device's
 * orientation sensor. onFinishInflate looks up the children, and bindWind then fills the text and
 * the pointer from a wind bean. Orientation readings are negated and normalized into
 * targetRotation, then applied on the handler's thread by one delayed message, so a burst of
 * readings becomes a single rotation. setSensorListening switches sensor registration and the
 * compass images together, and detaching from the window turns it off.
 */
package com.evrotia.goweather.function.weather.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.style.TextStyler;
import com.evrotia.goweather.function.style.ViewStyleManager;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.TemperatureUtils;

public class WindBaseView extends RelativeLayout implements SensorEventListener, TextStyler {

    private Context mContext = null;

    private ImageView windLevelIcon; //风力等级图标
    private TextView windLevelSymbolText; //风力等级文本
    private TextView windDirectionDescText; //风向描述文本
    private TextView windValueText; //风力数据的文本
    private TextView windSymbolText; //风力数据值的单位
    private View compassView; //罗盘图层，随传感器旋转
    private ImageView directionImage; //罗盘图片
    private ImageView pointerImage; //风向指针
    private View bottomLine; //底部分隔线
    /**
     * Rewritten by every branch of the unit switch in bindWind before it is displayed.
     */
    private String windUnit = "°C";
    private ImageView compassBottomImage;


    private SensorManager sensorManager; //传感器管理
    /**
     * currentRotation is the angle last applied to compassView and targetRotation is the newest
     * normalized reading; they differ only while a message is pending or before compassView
     * exists.
     */
    private float sensorValue;
    private float currentRotation;
    private float targetRotation;
    private AccelerateInterpolator interpolator = new AccelerateInterpolator();


    /**
     * Uses the looper of the constructing thread; every message just applies the latest target, so
     * one pending message is enough.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            applyCompassRotation();
        }
    };

    public WindBaseView(Context context) {
        super(context);
        init(context);
    }

    public WindBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WindBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        Logger.d("xiaowu_wind", "init");
        // Fetched once for all three constructors and may be null, which setSensorListening checks
        // before use.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        windDirectionDescText = (TextView) findViewById(R.id.wind_info_base_wind_direction_desc);
        windLevelIcon = (ImageView) findViewById(R.id.wind_info_base_wind_level_icon);
        windLevelSymbolText = (TextView) findViewById(R.id.wind_info_base_wind_level_symbol);
        windValueText = (TextView) findViewById(R.id.wind_info_base_wind_value);
        windSymbolText = (TextView) findViewById(R.id.wind_info_base_wind_symbol);
        compassView = findViewById(R.id.wind_info_base_compass);
        pointerImage = (ImageView) findViewById(R.id.wind_info_base_pointer);
        compassBottomImage = (ImageView) findViewById(R.id.wind_info_base_compass_bottom);
        directionImage = (ImageView) findViewById(R.id.wind_info_base_direction);
        bottomLine = findViewById(R.id.wind_info_base_bottom_line);
        // Applies the shared text styles through onViewEvent: style type 4 for the direction
        // description and unit label, 3 for the level symbol and value.
        onViewEvent(windDirectionDescText, 4, true);
        onViewEvent(windLevelSymbolText, 3, true);
        onViewEvent(windValueText, 3, true);
        onViewEvent(windSymbolText, 4, true);


    }

    public void setBottomLineVisibility(int visibility) {
        // Requires onFinishInflate to have run, since bottomLine is null before it.
        bottomLine.setVisibility(visibility);
    }

    /**
     * 绑定风的数据
     */
    public void bindWind(Forecast10DayBean.DailyForecasts.Day.Wind wind) {
        // Compass backgrounds are set on every bind because setSensorListening(false) clears them.
        compassBottomImage.setBackgroundResource(R.mipmap.compass_bottom);
        directionImage.setBackgroundResource(R.mipmap.compass);
        // A null wind shows "--" for direction and value and the centered n/a image instead of the
        // pointer; the unit and level views keep their earlier contents.
        if (wind == null) {
            windDirectionDescText.setText("--");
            windValueText.setText("--");
            pointerImage.setImageResource(R.mipmap.na);
            pointerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return;
        }
        // -10000 marks a missing speed, and each switch branch prints "--" when it sees it.
        float windStrength = -10000;
        int windDegrees = 0;
        if (wind != null) {
            windStrength = TemperatureUtils.normalizeWindSpeed((float) wind
                    .getSpeed().getValue());
            windDegrees = wind.getDirection().getDegrees();
        }
        Logger.d("xiaowu_wind", "windDegrees: " + windDegrees + "  windStrength: " + windStrength);

        windSymbolText.setVisibility(VISIBLE);
        String windStrengthValue = "";
        // Setting item 2 picks the unit string: 0 kph, 1 mph, 2 km/h, 3 m/s, 4 knots, 5 wind
        // level, and any other value falls back to mph; each branch also decides which of the two
        // unit views is visible.
        switch (GoSettingController.getInstance().getSettingItem2()) {
            case 0:
                windSymbolText.setVisibility(VISIBLE);
                windLevelSymbolText.setVisibility(GONE);
                windUnit = mContext.getString(R.string.wind_unit_kph);
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toKph(windStrength, 1));
                break;
            case 1:
                windSymbolText.setVisibility(VISIBLE);
                windLevelSymbolText.setVisibility(GONE);
                windUnit = mContext.getString(R.string.wind_unit_mph);
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toMph(windStrength));
                break;
            case 2:
                windSymbolText.setVisibility(VISIBLE);
                windLevelSymbolText.setVisibility(GONE);
                windUnit = mContext.getString(R.string.wind_unit_kmh);
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toKmh(windStrength, 1));
                break;
            case 3:
                windSymbolText.setVisibility(VISIBLE);
                windLevelSymbolText.setVisibility(GONE);
                windUnit = mContext.getString(R.string.wind_unit_ms);
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toMps(windStrength, 1));
                break;
            case 4:
                windSymbolText.setVisibility(VISIBLE);
                windLevelSymbolText.setVisibility(GONE);
                windUnit = mContext.getString(R.string.wind_unit_knots);
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toKnots(windStrength, 1));
                break;
            case 5:
                // Level mode prints the level number; outside zh and ko the label goes in the
                // level symbol view, formatted from wind_strength_level with an empty argument,
                // otherwise in the plain unit view.
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toWindLevel(windStrength));
                if (!ConfigManager.getInstance().getLanguage().equals("zh") && !ConfigManager.getInstance().getLanguage().equals("ko")) {
                    //非中文和韩文
                    windSymbolText.setVisibility(GONE);
                    windLevelSymbolText.setVisibility(VISIBLE);
                    windUnit = mContext.getString(R.string.wind_strength_level, "");
                } else {
                    windSymbolText.setVisibility(VISIBLE);
                    windLevelSymbolText.setVisibility(GONE);
                    windUnit = mContext.getString(R.string.wind_unit_level);
                }
                break;
            default:
                windSymbolText.setVisibility(VISIBLE);
                windLevelSymbolText.setVisibility(GONE);
                windUnit = mContext.getString(R.string.wind_unit_mph);
                windStrengthValue = windStrength == -10000 ? "--" : formatSpeed(TemperatureUtils.toMph(windStrength));
                break;
        }

        // Description and icon always come from the wind level, whatever unit is displayed.
        windDirectionDescText.setText(IconUtils.getWindLevelDesc(TemperatureUtils.toWindLevel(windStrength)));
        windLevelIcon.setImageResource(IconUtils.getWindLevelIcon(TemperatureUtils.toWindLevel(windStrength)));

        // The label goes to whichever unit view the switch left visible.
        if (windSymbolText.getVisibility() != GONE) {
            windSymbolText.setText(windUnit);
        } else {
            windLevelSymbolText.setText(windUnit);
        }
        windValueText.setText(windStrengthValue);

        // The rotated pointer needs ScaleType.MATRIX to honour the matrix; the n/a fallback
        // matches the null-wind case.
        Matrix matrix = createPointerMatrix(windDegrees);
        if (matrix != null) {
            pointerImage.setImageResource(R.mipmap.pointer);
            pointerImage.setScaleType(ImageView.ScaleType.MATRIX);
            pointerImage.setImageMatrix(matrix);
        } else {
            pointerImage.setImageResource(R.mipmap.na);
            pointerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Below 10 the float keeps its decimals, otherwise it is rounded: 3.5 gives "3.5", 12.6 gives
     * "13".
     */
    private String formatSpeed(float speed) {
        if (speed < 10) {
            return speed + "";
        } else {
            return Math.round(speed) + "";
        }

    }

    /**
     * 创建风力图片的对其matrix
     */
    private Matrix createPointerMatrix(int windDegrees) {
        // Rotates by windDegrees - 180 about the point (t, t): preTranslate moves that point to
        // the origin before the rotation and postTranslate moves it back, so windDegrees 90 turns
        // the pointer -90 degrees about the centre of a 133.3 dp square. mContext must be an
        // Activity, or the cast throws ClassCastException.
        Matrix matrix = new Matrix();
        matrix.postRotate(windDegrees - 180);
        if (matrix != null) {
            final DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Half of 133.3 dp in pixels; at density 3 this is about 199.95 px.
            final float translate = 133.3f * dm.density / 2;
            matrix.preTranslate(-translate, -translate);
            matrix.postTranslate(translate, translate);
        }
        return matrix;
    }

    ////////////////////////////////////指向控件相关方法/////////////////

    /**
     * 传感器获取到了新数据
     *
     * @param value 传感器值，范围0~360
     */
    public void updateSensorValue(float value) {
        // A reading of 90 becomes -90 and then 270; a message with what 1 is posted 10 ms later
        // only if none is pending, and later readings just update targetRotation for it.
        Logger.d("xiaowu_wind", "value: " + value);
        sensorValue = -value;
        targetRotation = normalizeDegrees(sensorValue);
        if (currentRotation != targetRotation && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessageDelayed(1, 10);
        }
    }

    /**
     * 将罗盘旋转到目标值
     */
    private void applyCompassRotation() {
        // Nothing to do before inflation or when the latest target is already applied.
        if (compassView == null || currentRotation == targetRotation) {
            return;
        }

        compassView.setRotation(targetRotation);
        currentRotation = targetRotation;
    }

    /**
     * 角度取值范围0~360
     *
     * @param degrees 角度
     */
    private float normalizeDegrees(float degrees) {
        // Adding 720 keeps inputs down to -720 non-negative before the modulo: -90 gives 630 % 360
        // = 270.
        return (degrees + 720) % 360;
    }

    @Override
    public void onViewEvent(View view, int styleType, boolean apply) {
        ViewStyleManager.getInstance().applyStyle(view, styleType, apply);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For the orientation sensor registered in setSensorListening, values[0] is the azimuth in
        // degrees.
        updateSensorValue(event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("xiaowu_wind", "onDetachedFromWindow");
        // Unregisters so the sensor stops delivering to a view that is no longer attached.
        setSensorListening(false);
    }

    public void setSensorListening(boolean listening) {
        // Both paths dereference the image fields, so onFinishInflate must have run first.
        if (listening) {
            compassBottomImage.setBackgroundResource(R.mipmap.compass_bottom);
            directionImage.setBackgroundResource(R.mipmap.compass);
            if (sensorManager != null) {
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
            }
        } else {
            compassBottomImage.setBackground(null);
            directionImage.setBackground(null);
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        }
    }
}
