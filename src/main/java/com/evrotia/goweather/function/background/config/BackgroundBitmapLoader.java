package com.evrotia.goweather.function.background.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * Still background pictures by weather type, for small views such as the sidebar's city tiles.
 */
public class BackgroundBitmapLoader {

    /** By weather type: 1 n/a, 2 sunny, 3 cloudy, 4 overcast, 5 snow, 6 fog, 7 rain, 8 thunder. */
    private static final int[] DAY = {R.mipmap.default_background_cloudy_day_bg,
            R.mipmap.default_background_cloudy_day_bg, R.mipmap.default_background_sunny_day_bg,
            R.mipmap.default_background_cloudy_day_bg, R.mipmap.default_background_overcast_day_bg,
            R.mipmap.default_background_snowy_day_bg, R.mipmap.default_background_foggy_day_bg,
            R.mipmap.default_background_rainy_day_bg, R.mipmap.default_background_thunderstrom_day_bg};
    private static final int[] NIGHT = {R.mipmap.default_background_cloudy_night_bg,
            R.mipmap.default_background_cloudy_night_bg, R.mipmap.default_background_sunny_night_bg,
            R.mipmap.default_background_cloudy_night_bg, R.mipmap.default_background_overcast_night_bg,
            R.mipmap.default_background_snowy_night_bg, R.mipmap.default_background_foggy_night_bg,
            R.mipmap.default_background_rainy_night_bg, R.mipmap.default_background_thunderstrom_night_bg};

    /**
     * The picture for the weather at day or night, scaled to width x height when both are above
     * zero; null when it can't be decoded.
     */
    public static Bitmap loadBitmap(Context context, int weatherType, boolean isDay, int width,
            int height) {
        int index = weatherType > 0 && weatherType < DAY.length ? weatherType : 0;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                isDay ? DAY[index] : NIGHT[index]);
        if (bitmap != null && width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }
}
