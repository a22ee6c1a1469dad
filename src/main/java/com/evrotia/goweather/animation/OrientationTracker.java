/*
 * Turns a three-value sensor event into a tilt pair adjusted for the screen rotation. Values 1 and
 * 2 are remapped for the display rotation, scaled and clamped to [-1, 1], while value 0 passes
 * through unchanged. The result is the one array held by the tracker, so each call overwrites what
 * earlier callers received.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.hardware.SensorEvent;
import android.view.Surface;
import android.view.WindowManager;

/**
 * 当手机姿态改变时，这里根据传感器数据将手机姿态变成对应的旋转角度
 */
public class OrientationTracker {
    private float[] orientationValues;
    private float scale = 2.5f;
    private float offset = 0.5f;

    public OrientationTracker() {
        orientationValues = new float[3];
    }
    
    /**
     * 获取当前手机姿态变换后的传感器数据值
     */
    public final float[] getOrientation(Context context, SensorEvent event) {
        float orientation[] = null;
        // Null is returned when the event is missing, has fewer than three values, or has any of
        // its first three values exactly zero.
        if (event != null && event.values.length >= 3 && event.values[0] != 0
                && event.values[1] != 0 && event.values[2] != 0) {
            WindowManager mWindowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            int mScreenRotation = mWindowManager.getDefaultDisplay().getRotation();
            // Each rotation swaps or negates values 1 and 2 so the axes follow the display; any
            // rotation not listed uses the default case.
            switch (mScreenRotation) {
                default:
                    orientationValues[0] = event.values[0];
                    orientationValues[1] = -event.values[1];
                    orientationValues[2] = -event.values[2];
                    break;
                case Surface.ROTATION_90:
                    orientationValues[0] = event.values[0];
                    orientationValues[1] = event.values[2];
                    orientationValues[2] = -event.values[1];
                    break;
                case Surface.ROTATION_270:
                    orientationValues[0] = event.values[0];
                    orientationValues[1] = -event.values[2];
                    orientationValues[2] = event.values[1];
                    break;
                case Surface.ROTATION_180:
                    orientationValues[0] = event.values[0];
                    orientationValues[1] = event.values[1];
                    orientationValues[2] = event.values[2];
                break;
            }
            // Example: a remapped value 1 of 45 becomes 0.75, minus the 0.5 offset gives 0.25, and
            // times 2.5 gives 0.625. A value 2 of 30 becomes 0.5, then 1.25, which is clamped to
            // 1.
            orientationValues[1] /= 60.0f;
            orientationValues[2] /= 60.0f;
            orientationValues[1] -= offset;
            orientationValues[1] *= scale;
            orientationValues[2] *= scale;
            if (orientationValues[1] > 1) {
                orientationValues[1] = 1;
            }
            if (orientationValues[1] < -1) {
                orientationValues[1] = -1;
            }
            if (orientationValues[2] > 1) {
                orientationValues[2] = 1;
            }
            if (orientationValues[2] < -1) {
                orientationValues[2] = -1;
            }
            orientation = orientationValues;
        }
        return orientation;
    }
}
