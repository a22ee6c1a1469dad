/*
 * Blurs a bitmap with RenderScript's intrinsic blur. The bitmap is copied into an input
 * allocation, the script writes into a cached output allocation, and the result is copied back
 * into the same bitmap. The output allocation is reused until a bitmap of a different size
 * arrives. Work runs only when isSupported() is true and a blur script exists. isSupported()
 * returns false, so blur returns its argument untouched.
 */
package com.evrotia.goweather.ui.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.evrotia.goweather.AppContext;

/**
 * Blurs bitmaps in place using RenderScript
 */
public class RenderScriptBlur {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    /**
     * Set false by the static probe or by the constructor when RenderScript cannot be created.
     */
    private static boolean renderScriptAvailable = true;
    private Context mContext;
    /**
     * Size of the current output allocation; -1 means none yet, so the first bitmap always creates
     * one.
     */
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    static {
        // Creates and destroys a throwaway context once at class load to test whether RenderScript
        // can start.
        try {
            RenderScript.create(AppContext.getContext()).destroy();
        } catch (Throwable e) {
            renderScriptAvailable = false;
        }
    }

    public RenderScriptBlur() {
        mContext = AppContext.getContext();
        try {
            renderScript = RenderScript.create(mContext);
            // The blur script is created only when isSupported() is true; otherwise blurInPlace
            // leaves every bitmap unchanged.
            if (isSupported()) {
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            }
        } catch (Throwable e) {
                renderScriptAvailable = false;
        }
    }

    /**
     *
     * @param bitmap The bitmap to blur
     * @param radius Blur radius (1..25)
     * @return The same bitmap, blurred in place when supported
     */
    public Bitmap blur(Bitmap bitmap, float radius) {
        // The radius is truncated to int, so 12.7 becomes 12.
        return blurInPlace(bitmap, (int) radius);
    }

    private boolean matchesCachedSize(Bitmap bitmap) {
        return bitmap.getHeight() == cachedHeight && bitmap.getWidth() == cachedWidth;
    }

    private Bitmap blurInPlace(Bitmap bitmap, int radius) {
        if (isSupported() && blurScript != null) {
            // Only radii from 1 to 25 are applied
            if (radius > 0 && radius <= 25)
            {
                Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bitmap);
                if (!matchesCachedSize(bitmap)) // Allocations must match bitmap's size
                {
                    // The old allocation is destroyed before it is replaced so that its native
                    // memory is freed.
                    if (outputAllocation != null) {
                        outputAllocation.destroy();
                    }
                    outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
                    cachedWidth = bitmap.getWidth();
                    cachedHeight = bitmap.getHeight();
                }
                blurScript.setRadius(radius);
                blurScript.setInput(inputAllocation);
                // forEach writes the blurred pixels into outputAllocation. copyTo then overwrites
                // the caller's bitmap, and the per-call input allocation is destroyed.
                blurScript.forEach(outputAllocation);
                outputAllocation.copyTo(bitmap);
                inputAllocation.destroy();
            }
        }
        // Returns the same object it received, whether or not it was blurred.
        return bitmap;
    }

    public static final boolean isSupported() {
        return false;
    }
}
