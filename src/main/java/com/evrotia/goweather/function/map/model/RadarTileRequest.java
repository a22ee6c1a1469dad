package com.evrotia.goweather.function.map.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.evrotia.goweather.function.map.view.MercatorProjection;
import com.evrotia.goweather.function.map.view.Point2;

import java.util.Locale;

/**
 * One tile image request: the tile's centre (a point of the 256 px world), its zoom and pixel
 * size, sent as query parameters of the tile server URL.
 */
public class RadarTileRequest {

    private final MercatorProjection mProjection = new MercatorProjection();
    private String mUrl;
    private int mWidth;
    private int mHeight;
    private int mZoom;
    private Point2 mPoint;

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setZoom(int zoom) {
        mZoom = zoom;
    }

    public void setPoint(Point2 point) {
        mPoint = point;
    }

    /**
     * Returns "" when the URL or the point is missing.
     */
    public String buildUrl() {
        if (TextUtils.isEmpty(mUrl) || mPoint == null) {
            return "";
        }
        LatLng center = mProjection.toLatLng(mPoint);
        return String.format(Locale.US, "%s?lat=%.5f&lon=%.5f&zoom=%d&width=%d&height=%d",
                mUrl, center.latitude, center.longitude, mZoom, mWidth, mHeight);
    }
}
