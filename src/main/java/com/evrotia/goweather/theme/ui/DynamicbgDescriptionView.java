/*
 * A page view that stores a dynamic background type and a day/night value and turns them into a
 * localized description. setData only stores the pair. getDesciption picks a weather string by
 * type, then appends a space and the day or night word. A type outside the handled set gives an
 * empty string.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class DynamicbgDescriptionView extends LinearLayout {

    private Context mContext = null;
    private int dynamicBgType;
    private int dayOrNight;//1表示白天，2表示黑夜

    public DynamicbgDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * @return the dynamicBgType
     */
    public int getDynamicBgType() {
        return dynamicBgType;
    }

    /**
     * @return the dayOrNight
     */
    public int getDayOrNight() {
        return dayOrNight;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
    
    /**
     * Only stores the values; nothing is redrawn, and the text is built only when getDesciption is
     * called.
     */
    public void setData(int type, int daynight) {
        dynamicBgType = type;
        dayOrNight = daynight;
    }

    private String getDayOrNightText(int dayOrnight) {
        // Any value other than 1 or 2 gives an empty string. For example, type 2 with value 0
        // yields the sunny text followed by a trailing space.
        String text = "";
        switch (dayOrnight) {
        case 1:
            text = mContext.getString(R.string.day);
            break;
        case 2:
            text = mContext.getString(R.string.night);
            break;

        default:
            break;
        }
        return text;
    }

    public String getDesciption() {
        String desc = "";
        // Types 2 to 8 are handled. For example, type 7 with dayOrNight 2 gives the rainy string,
        // a space and the night string. Any other type matches no case and returns the empty
        // string.
        switch (dynamicBgType) {
        case 2:
            desc = mContext.getString(R.string.dynamicbg_preview_sunny) +" "+getDayOrNightText(dayOrNight);
            break;
        case 3:
            desc = mContext.getString(R.string.dynamicbg_preview_cloudy) +" "+getDayOrNightText(dayOrNight);
            break;
        case 4:
            desc = mContext.getString(R.string.dynamicbg_preview_overcast)+" "+getDayOrNightText(dayOrNight);
            break;
        case 7:
            desc = mContext.getString(R.string.dynamicbg_preview_rainy)+" "+getDayOrNightText(dayOrNight);
            break;
        case 8:
            desc = mContext.getString(R.string.dynamicbg_preview_thunder)+" "+getDayOrNightText(dayOrNight);
            break;
        case 5:
            desc = mContext.getString(R.string.dynamicbg_preview_Snowy)+" "+getDayOrNightText(dayOrNight);
            break;
        case 6:
            desc = mContext.getString(R.string.dynamicbg_preview_foggy)+" "+getDayOrNightText(dayOrNight);
            break;
        }
        return desc;
    }

}
