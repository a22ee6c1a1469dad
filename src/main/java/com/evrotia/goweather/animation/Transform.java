package com.evrotia.goweather.animation;

import android.graphics.Matrix;

/**
 * getMatrix returns the live instance, so callers change it in place. reset restores the identity
 * matrix and full alpha.
 */
public class Transform {

    private Matrix mMatrix;

    private float mAlpha;

    public Transform() {
        mMatrix = new Matrix();
        mAlpha = 1f;
    }

    /**
     * @return The matrix that represents the current transformation.
     */
    public Matrix getMatrix() {
        return mMatrix;
    }

    /**
     * @return The transparency alpha value of current transformation.
     */
    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void reset() {
        mMatrix.reset();
        mAlpha = 1f;
    }
}
