/*
 * Draws the source into a same-size ARGB_8888 bitmap, taken from Glide's pool when one is free.
 * The drawing is a shader-filled round rect inset by the margin. For a single corner, square
 * patches are painted over the other three corners. getId folds radius, margin and position into
 * the cache key, so transforms that differ in any of these are cached separately.
 */
package com.evrotia.goweather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds one corner (or all) of a bitmap, inset by margin pixels.
 */
public class RoundedCornerTransform extends BitmapTransformation {

    public enum CornerPosition {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    private final int mRadius;
    private final int mMargin;
    private final CornerPosition mPosition;

    public RoundedCornerTransform(Context context, int radius, int margin, CornerPosition position) {
        super(context);
        mRadius = radius;
        mMargin = margin;
        mPosition = position;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's size. pool.get gives null when no matching bitmap is free,
        // so a new one is created.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would repeat edge pixels beyond the source, but every shape drawn here stays
        // inside it.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float right = width - mMargin;
        float bottom = height - mMargin;
        // Each patch is a square of side 2 times the radius, starting at the inset edge, which
        // covers the whole arc. With radius 10 and margin 4 on a 100x100 bitmap, the round rect
        // spans 4 to 96 and the top-left patch spans 4 to 24.
        float d = mRadius * 2;
        canvas.drawRoundRect(new RectF(mMargin, mMargin, right, bottom), mRadius, mRadius, paint);
        // Square off the corners that stay sharp.
        if (mPosition != CornerPosition.ALL) {
            // Each test skips the corner that stays round. The other three get patches drawn with
            // the same shader, so they show the image out to a sharp corner.
            if (mPosition != CornerPosition.TOP_LEFT) {
                canvas.drawRect(mMargin, mMargin, mMargin + d, mMargin + d, paint);
            }
            if (mPosition != CornerPosition.TOP_RIGHT) {
                canvas.drawRect(right - d, mMargin, right, mMargin + d, paint);
            }
            if (mPosition != CornerPosition.BOTTOM_LEFT) {
                canvas.drawRect(mMargin, bottom - d, mMargin + d, bottom, paint);
            }
            if (mPosition != CornerPosition.BOTTOM_RIGHT) {
                canvas.drawRect(right - d, bottom - d, right, bottom, paint);
            }
        }
        return result;
    }

    @Override
    public String getId() {
        // The position prints as its enum name, e.g. "RoundedCornerTransform(10,4,TOP_LEFT)".
        return "RoundedCornerTransform(" + mRadius + "," + mMargin + "," + mPosition + ")";
    }
}
