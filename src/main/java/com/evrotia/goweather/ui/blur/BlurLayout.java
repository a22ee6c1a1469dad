package com.evrotia.goweather.ui.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import java.lang.ref.WeakReference;

/**
 * FrameLayout whose first child is an ImageView showing a blurred, downsampled copy of the area of
 * the view to blur behind this layout. While running, a Choreographer loop refreshes it at fps.
 */
public class BlurLayout extends FrameLayout
{
    private ImageView blurImageView;
    /**
     * Held weakly so this layout does not keep the activity's content view alive.
     */
    protected WeakReference<View> viewToBlurRef;
    private View viewToBlur;

    private RenderScriptBlur blurEngine;
    private float alpha = 1.0f;
    private float downsampleScale;
    private int blurRadius;
    private int fps; // The target frame rate to update the blur

    /**
     * Whether the frame callback loop is running
     */
    private boolean mRunning;

    /**
     * Screen buffer, to hold the bitmap of the Activity's view
     */
    private Bitmap scratchBitmap;

    /**
     * Cropped blurred result
     */
    private Bitmap blurredBitmap;
    private Canvas blurCanvas = new Canvas();
    private Rect srcRect = new Rect(); // We use this to define the region to take the blurred pixels from
    private Rect mDstRect = new Rect(); // We use this to define the region to put the blurred pixels
    private Paint paint = new Paint();

    private boolean offsetCached;
    private PointF cachedOffset;
    private boolean snapshotTaken;
    private Bitmap snapshotBitmap;

    private boolean attachedToWindow;

    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback()
    {
        @Override
        public void doFrame(long frameTimeNanos) {
            // invalidate() is overridden to recapture and reblur, so each frame does a full
            // capture and blur on the main thread.
            invalidate();
            if (snapshotTaken)
            {
                // In snapshot mode the loop stops once a snapshot exists. invalidate() clears it
                // first, so this frame's compute has just recaptured it.
                if (snapshotBitmap != null)
                {
                    mRunning = false;
                }
            }
            if (mRunning)
            {
                // The delay is integer milliseconds: fps 30 gives 33 ms, and fps above 1000 gives
                // 0. startBlur rejects fps of 0 or less, which would otherwise divide by zero.
                Choreographer.getInstance().postFrameCallbackDelayed(this, 1000 / fps);
            }
        }
    };

    public BlurLayout(Context context)
    {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BlurLayout, 0, 0);
        try
        {
            // The indices are positional within the BlurLayout styleable. The defaults are 0.25,
            // 12 and 30. computeBlurredBitmap overwrites downsampleScale, so the attribute only
            // matters for a snapshot taken before the first compute.
            downsampleScale = a.getFloat(0, 0.25f);
            blurRadius = a.getInteger(1, 12);
            fps = a.getInteger(2, 30);
        }
        finally
        {
            a.recycle();
        }
        blurEngine = new RenderScriptBlur();
        blurImageView = new ImageView(getContext());
        blurImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added first, so any children inflated later draw on top of the blur.
        addView(blurImageView);
    }

    /**
     * Starts the blurring layout
     */
    public void startBlur()
    {
        // The mRunning check stops repeated calls from posting duplicate frame callbacks.
        if (!RenderScriptBlur.isSupported() || mRunning || fps <= 0)
            return;
        mRunning = true;
        // Start taking screenshots
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    /**
     * Stops the blurring layout
     * Call this after onPause on an activity
     */
    public void stopBlur()
    {
        if (!mRunning)
            return;
        mRunning = false;
        // Stop taking screenshots
        Choreographer.getInstance().removeFrameCallback(frameCallback);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attachedToWindow = true;
        // The loop runs only while attached. setFPS restarts it only when attachedToWindow is
        // true.
        startBlur();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        stopBlur();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    public void invalidate()
    {
        // Dropping the snapshot makes computeBlurredBitmap capture a fresh one when snapshot mode
        // is on.
        snapshotBitmap = null;
        super.invalidate();
        Bitmap bitmap = computeBlurredBitmap();
        if (bitmap != null)
        {
            blurImageView.setImageBitmap(bitmap);
        }
    }

    private Bitmap computeBlurredBitmap()
    {
        Bitmap result = null;
        if (RenderScriptBlur.isSupported() && getContext() != null && !isInEditMode())
        {
            // Without an explicit view, fall back to the activity content. getViewToBlur then
            // returns that content's root view.
            if (getViewToBlur() == null) // No view to use, use the activity's content
            {
                viewToBlurRef = new WeakReference<>(getActivityView());
                if (viewToBlurRef.get() == null)
                    return null;
            }

            PointF offset;
            if (offsetCached) // Get cached offset
            {
                if (cachedOffset == null) // Not cached yet
                {
                    PointF viewToBlurOffset = computeOffsetInWindow(getViewToBlur());
                    PointF selfOffset = computeOffsetInWindow(this);
                    cachedOffset = new PointF();
                    cachedOffset.x = selfOffset.x - viewToBlurOffset.x;
                    cachedOffset.y = selfOffset.y - viewToBlurOffset.y;
                }
                offset = cachedOffset;
            }
            else // Compute offset
            {
                PointF viewToBlurOffset = computeOffsetInWindow(getViewToBlur());
                PointF selfOffset = computeOffsetInWindow(this);
                offset = new PointF();
                offset.x = selfOffset.x - viewToBlurOffset.x;
                offset.y = selfOffset.y - viewToBlurOffset.y;
            }
            // Alpha 0 keeps this layout's own pixels out of the capture, since it is drawn as part
            // of the captured tree.
            setSuperAlpha(0.0f); // transparent background when drawing the screen

            int viewToBlurWidth = getViewToBlur().getWidth();
            int viewToBlurHeight = getViewToBlur().getHeight();
            int viewToBlurMaxSize = Math.max(viewToBlurWidth, viewToBlurHeight);
            int viewToBlurMinSize = Math.min(viewToBlurWidth, viewToBlurHeight);

            // The scale follows the size of the view to blur. At 1080x1920, 1920/240 = 8 and
            // 1080/135 = 8, giving a scale of 0.125. At 720x1280 it gives 5, or 0.2. Views smaller
            // than 240x135 keep scale 1.
            int divider = Math.max(1, Math.min(viewToBlurMaxSize / 240, viewToBlurMinSize / 135));
            downsampleScale = 1f / divider;
            // A 1080x400 layout at scale 0.125 gives 135x50.
            int downsampleWidth = (int) (getWidth() * downsampleScale);
            int downsampleHeight = (int) (getHeight() * downsampleScale);

            int downsampleOffsetX = (int) (offset.x * downsampleScale);
            int downsampleOffsetY = (int) (offset.y * downsampleScale);
            // Extra unscaled margin, an eighth of the size, so blur near the edges samples
            // neighbouring pixels. Left and top margins drop to zero when they would cross the
            // origin.
            int offsetPaddingX = getWidth() / 8; // Extra blur radius in case we're on the edge
            int offsetPaddingY = getHeight() / 8; // Extra blur radius in case we're on the edge
            int offsetPaddingLeft = -offsetPaddingX;
            if (downsampleOffsetX + offsetPaddingLeft < 0)
                offsetPaddingLeft = 0;
            int offsetPaddingRight = offsetPaddingX;
            if (downsampleOffsetX + getWidth() + offsetPaddingRight > viewToBlurWidth)
                offsetPaddingRight = viewToBlurWidth - getWidth() - downsampleOffsetX;

            int offsetPaddingTop = -offsetPaddingY;
            if (downsampleOffsetY + offsetPaddingTop < 0)
                offsetPaddingTop = 0;
            int offsetPaddingBottom = offsetPaddingY;
            if (downsampleOffsetY + downsampleHeight + offsetPaddingBottom > viewToBlurHeight)
                offsetPaddingBottom = 0;

            Bitmap bitmapToBlur = null;
            if (snapshotTaken)
            {
                if (snapshotBitmap == null)
                    captureSnapshot();

                if (snapshotBitmap == null
                        || downsampleWidth == 0
                        || downsampleHeight == 0)
                {
                    setSuperAlpha(alpha); // Revert to the original alpha
                    return null;
                }

                // The snapshot was captured and blurred at downsampleScale, so it is cropped at
                // the scaled offset and no further blur pass runs here.
                bitmapToBlur = Bitmap.createBitmap(snapshotBitmap,
                        downsampleOffsetX, downsampleOffsetY,
                        downsampleWidth, downsampleHeight);
            }
            else
            {
                try
                {
                    // The capture rect is this layout's area widened by the padding: width =
                    // getWidth() + |left| + right.
                    bitmapToBlur = captureView(getViewToBlur(),
                            new RectF(offset.x + offsetPaddingLeft,
                                    offset.y + offsetPaddingTop,
                                    offset.x + getWidth() + Math.abs(offsetPaddingLeft) + offsetPaddingRight,
                                    offset.y + getHeight()  + Math.abs(offsetPaddingTop) + offsetPaddingBottom),
                            downsampleScale);
                }
                catch (BlurException | NullPointerException e)
                {
                    // A null result leaves the ImageView showing its previous bitmap.
                    setSuperAlpha(alpha); // Revert to the original alpha
                    return null;
                }
            }

            // Only a live capture is blurred here, in place on bitmapToBlur when RenderScript runs.
            // A snapshot was already blurred in captureSnapshot.
            Bitmap resultBitmap = snapshotTaken ? bitmapToBlur : blurEngine.blur(bitmapToBlur, blurRadius);
            if (resultBitmap == null)
            {
                setSuperAlpha(alpha); // Revert to the original alpha
                return null;
            }

            // For a live capture, converts the padding to scaled pixels so the crop removes it. For
            // example, 135 px at 0.125 gives 16. A snapshot crop has no padding.
            int cropOffsetX = snapshotTaken ? 0 : (int) (Math.abs(offsetPaddingLeft) * downsampleScale);
            int cropOffsetY = snapshotTaken ? 0 : (int) (Math.abs(offsetPaddingTop) * downsampleScale);
            blurredBitmap = Bitmap.createBitmap(resultBitmap, cropOffsetX, cropOffsetY, downsampleWidth, downsampleHeight);
            if (blurredBitmap == null || blurredBitmap.getWidth() != downsampleWidth || blurredBitmap.getHeight() != downsampleHeight)
            {
                blurredBitmap = Bitmap.createBitmap(resultBitmap, cropOffsetX, cropOffsetY, downsampleWidth, downsampleHeight);
            }
            else
            {
                blurredBitmap.eraseColor(0);
                blurCanvas.setBitmap(blurredBitmap);
                srcRect.set(cropOffsetX, cropOffsetY, cropOffsetX + downsampleWidth, cropOffsetY + downsampleHeight);
                mDstRect.set(0, 0, blurredBitmap.getWidth(), blurredBitmap.getHeight());
                blurCanvas.drawBitmap(resultBitmap, srcRect, mDstRect, paint);
            }
            setSuperAlpha(alpha); // Revert to the original alpha
            result = blurredBitmap;
        }

        return result;
    }

    protected View getActivityView()
    {
        View result = null;
        try
        {
            Activity activity = (Activity) getContext();
            // A non-Activity context ends in null, and computeBlurredBitmap then returns null.
            result = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        catch (ClassCastException e)
        {
        }
        return result;
    }

    /**
     * @return The location of this view in screen coordinates.
     */
    private Point getPositionInScreen()
    {
        PointF pointF = computeOffsetInWindow(this);
        return new Point( (int) pointF.x, (int) pointF.y );
    }

    /**
     * Computes offset in window of a given view.
     */
    private PointF computeOffsetInWindow(View view)
    {
        // This checks this layout's parent, not the given view's: while this layout is detached
        // every offset is zero.
        if (getParent() == null)
            return new PointF();

        ViewGroup parent;
        try
        {
            parent = (ViewGroup) view.getParent();
        }
        catch (Exception e)
        {
            return new PointF();
        }

        if (parent == null) return new PointF();

        // Recursively sums getX/getY, which include translation, from the view up to the root.
        PointF offset = computeOffsetInWindow(parent);
        offset.offset(view.getX(), view.getY());

        return offset;
    }

    /**
     * Create a bitmap from a portion of a view, for blurring using the
     * {@link RenderScriptBlur} class.
     *
     * @param v          The view to capture
     * @param captureRec the rectangle to capture
     * @param scale      the scale at which to capture the bitmap
     *
     * @throws BlurException    If the view or the capture area has no size
     * @throws NullPointerException If something wrong happens during screen capture
     *
     * @return The bitmap
     */
    private Bitmap captureView(View v, RectF captureRec, float scale) throws BlurException, NullPointerException
    {
        int screenshotWidth = (int) (captureRec.width() * scale);
        int screenshotHeight = (int) (captureRec.height() * scale);

        if (v.getWidth() <= 0
                || v.getHeight() <= 0
                || screenshotWidth <= 0
                || screenshotHeight <= 0)
            throw new BlurException("No screen available (width or height = 0)");

        // The translate is applied after the scale, so the capture rect's top-left corner lands at
        // the bitmap origin.
        float dx = -captureRec.left * scale;
        float dy = -captureRec.top * scale;

        // Create a bitmap to capture the view
        if (scratchBitmap == null
                || scratchBitmap.getWidth() != screenshotWidth
                || scratchBitmap.getHeight() != screenshotHeight)
        {
            // Reused across frames when the size matches, and returned as the same instance, so
            // callers must not keep it across calls.
            scratchBitmap = Bitmap.createBitmap(screenshotWidth, screenshotHeight, Bitmap.Config.ARGB_8888);
        }
        else
        {
            scratchBitmap.eraseColor(0); // Clear the bitmap so previous is not captured
        }

        Canvas c = new Canvas(scratchBitmap);
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        matrix.postTranslate(dx, dy);
        c.setMatrix(matrix);
        v.draw(c);
        return scratchBitmap;
    }

    /**
     * @param br blur radius, only 1 to 25 takes effect
     */
    public void setBlurRadius(int br)
    {
        this.blurRadius = br;
        // A new radius invalidates the snapshot. RenderScriptBlur leaves pixels unblurred for
        // radii outside 1..25.
        snapshotBitmap = null;
        invalidate();
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    /**
     * @param f Frame rate of taking screenshots
     */
    public void setFPS(int f)
    {
        // Restarts the loop so the new delay applies. It resumes only while attached.
        if (mRunning)
            stopBlur();
        fps = f;
        if (attachedToWindow)
            startBlur();
    }

    /**
     * Captures and blurs the whole view to blur once; later frames are cropped
     * from this snapshot instead of capturing again.
     */
    public void captureSnapshot()
    {
        // Set even if capture fails. computeBlurredBitmap then calls this again on each frame
        // while snapshotBitmap is null.
        snapshotTaken = true;
        View view = getViewToBlur();
        if (view != null)
        {
            try
            {
                setSuperAlpha(0.0f); // transparent background when drawing the screen
                snapshotBitmap = captureView(view,
                        new RectF(0, 0, view.getWidth(), view.getHeight()),
                        downsampleScale);
                setSuperAlpha(alpha); // Revert to the original alpha
                // The whole view is blurred once here, so later frames only crop.
                snapshotBitmap = blurEngine.blur(snapshotBitmap, blurRadius);
            } catch (Exception e)
            {
                setSuperAlpha(alpha); // Revert to the original alpha
            }
        }
    }

    /**
     * Calling this function indicates that the position of this view and it's parent view will not change
     */
    public void cacheOffset()
    {
        // This fills the cache now. computeBlurredBitmap also fills it lazily while it is null.
        offsetCached = true;
        PointF viewToBlurOffset = computeOffsetInWindow(getViewToBlur());
        PointF selfOffset = computeOffsetInWindow(this);
        cachedOffset = new PointF();
        cachedOffset.x = selfOffset.x - viewToBlurOffset.x;
        cachedOffset.y = selfOffset.y - viewToBlurOffset.y;
    }

    protected View getViewToBlur()
    {
        // An explicit view is used as it is. The weak-reference path returns the root view of the
        // referenced view.
        if (viewToBlur != null)
            return viewToBlur;
        else if (viewToBlurRef != null
                && viewToBlurRef.get() != null)
            return viewToBlurRef.get().getRootView();
        else
            return null;
    }

    /**
     * Set a view to capture and blur. Use this when screen capturing parent view is not appropriate
     *
     * @param view the view to capture and blur
     */
    public void setViewToBlur(View view)
    {
        viewToBlur = view;
    }

    /**
     * @param a 0.0f to make blur transparent
     */
    private void setSuperAlpha(float a)
    {
        // Bypasses setAlpha so the temporary 0 does not overwrite the stored alpha.
        super.setAlpha(a);
    }

    @Override
    public void setAlpha(@FloatRange(from = 0.0, to = 1.0) float a)
    {
        // Stored so the alpha can be restored after each capture.
        alpha = a;
        super.setAlpha(a);
    }

    /**
     * Call if view is to be destroyed
     */
    public void release()
    {
        // The fields keep referencing the recycled bitmaps, so call this only after the frame loop
        // has stopped.
        if (scratchBitmap != null && scratchBitmap.isRecycled() == false) {
            scratchBitmap.recycle();
        }
        if (snapshotBitmap != null && snapshotBitmap.isRecycled() == false) {
            snapshotBitmap.recycle();
        }
    }
}
