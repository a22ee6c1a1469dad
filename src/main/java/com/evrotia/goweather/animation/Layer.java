/*
 * Abstract base for one drawable layer. It keeps position and size (mirrored in mRect), a bitmap,
 * a shared paint, and its own alpha, scale, rotation and pivots. Each update resets the position
 * to the base point, rebuilds the Transform from those settings and clears the clip state. It then
 * ticks the attached AnimationSet with the transform, the layer and the clip state. draw hands off
 * to drawContent, which subclasses implement along with isReady and release. draw does nothing
 * until update has run once. A soft-referenced drawing cache can render the layer into an
 * offscreen bitmap.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewConfiguration;

import java.lang.ref.SoftReference;

public abstract class Layer {
    /**
     * 标记bitmap
     */
    protected Bitmap bitmap = null;
    protected Bitmap cachedBitmap;
    /**
     * 标记整个图层位置尺寸
     */
    protected volatile int mWidth = 0;
    protected volatile int mHeight = 0;
    protected volatile int x = 0;
    protected volatile int y = 0;
    /**
     * Position given at construction. update copies it back into x and y before ticking, so each
     * update starts from the base point.
     */
    protected volatile int baseX = 0;
    protected volatile int baseY = 0;
    protected Rect mRect;
    protected Paint mPaint;
    private Context mContext;
    protected Transform transform;
    private AnimationSet driver;
    private volatile boolean initialized;
    protected Matrix matrix;
    protected ComponentGroup container;
    private float mAlpha;
    private float mScaleX;
    private float mScaleY;
    private int pivotX;
    private int pivotY;
    private int rotation;
    protected int tileWidth;
    protected int tileHeight;

    private int rotationPivotX;
    private int rotationPivotY;
    /**
     * Holds source and destination rectangles for subclasses such as BitmapLayer; it is reset at
     * the start of every update.
     */
    protected RectBounds clipState;
    protected boolean started;
    protected boolean visible = true;
    /**
     * Zero means drawLayer draws no background fill.
     */
    private int backgroundColor;
    protected volatile boolean forceDraw;

    protected static final int DRAWING_CACHE_ENABLED_MASK = 0x8000;
    protected static final int DRAWING_CACHE_ENABLED = 0x8000;
    protected static final int DRAWING_CACHE_VALID = 0x8000;
    protected static final int DRAWING_CACHE_INITIALIZED = 0x20;
    /**
     * Held softly, so the garbage collector can clear the cached bitmap and the next request
     * rebuilds it.
     */
    SoftReference<Bitmap> drawingCache;
    /**
     * cacheFlags tracks the cache state (initialized, valid), while drawingFlags holds the enable
     * bit that getDrawingCache checks.
     */
    int cacheFlags;
    int drawingFlags;
    int drawAlpha = 0xff;
    int cacheBackground;

    private final ViewConfiguration viewConfiguration;

    public Layer(Context context, int x, int y, int width, int height, Bitmap bitmap, int tileWidth,
            int tileHeight) {
        this.backgroundColor = 0;
        // buildDrawingCache uses this for the platform's maximum drawing cache size.
        viewConfiguration = ViewConfiguration.get(context);
        this.x = x;
        this.y = y;
        baseX = x;
        baseY = y;
        mWidth = width;
        mHeight = height;
        this.bitmap = bitmap;
        mRect = new Rect(x, y, x + width, y + height);
        mPaint = new Paint();
        mContext = context;
        transform = new Transform();
        matrix = new Matrix();
        mAlpha = 1.0f;
        initialized = false;
        mScaleX = 1.0f;
        mScaleY = 1.0f;
        rotation = 0;
        clipState = new RectBounds();
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setPaintFlags(int flags) {
        mPaint.setFlags(flags);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Moves the layer but keeps its size, whereas setBounds also sets width and height.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        mRect.left = x;
        mRect.top = y;
        mRect.right = x + mWidth;
        mRect.bottom = y + mHeight;
    }

    public void layout(int l, int t, int r, int b) {
        setBounds(l, t, r, b);
    }

    /**
     * Sets position and size of this layer from the given edges.
     */
    protected final void setBounds(int l, int t, int r, int b) {
        x = l;
        y = t;
        mWidth = r - l;
        mHeight = b - t;
        mRect.left = l;
        mRect.top = t;
        mRect.right = r;
        mRect.bottom = b;
    }

    public abstract boolean isReady();

    private boolean isInHorizontalRange(float offsetX, int screenWidth) {
        // Culls horizontally only, and edges touching the screen count as visible. For example, x
        // 100, width 50 and offsetX -200 put the layer at -100 to -50, so it is skipped.
        float mx = x + offsetX;
        if (mx + mWidth < 0 || mx > screenWidth) {
            return false;
        }
        return true;
    }

    /**
     * Draws this layer with forced drawing enabled.
     */
    public void draw(Canvas canvas, float left, float top, float offsetX, int screenWidth,
            int alpha) {
        draw(canvas, left, top, offsetX, screenWidth, alpha, true);
    }

    public void draw(Canvas canvas, float left, float top, float offsetX, int screenWidth,
            int alpha, boolean force) {
        // The force flag is stored even when drawing is then skipped.
        forceDraw = force;
        // Only update sets initialized, so a layer that has never been updated draws nothing.
        if (!initialized || !isInHorizontalRange(offsetX, screenWidth)) {
            return;
        }

        drawLayer(canvas, offsetX, screenWidth, alpha);
    }

    /**
     * 先应用变换，然后tick动画
     */
    public boolean update(long time) {
        // Returns false when there is no driver, or when the tick returned false while the driver
        // is unfinished. A finished driver yields true whether or not it is kept for repeating.
        boolean result = true;
        if (!initialized) {
            initialized = true;
        }
        x = baseX;
        y = baseY;
        applyTransform();
        boolean running = false;
        if (driver != null) {
            running = driver.tick(transform, this, time, clipState);
        }
        // A finished driver that cannot repeat is dropped, so later updates skip ticking it.
        if (!running && driver != null && driver.isFinished()) {
            if (!driver.canRepeat()) {
                driver = null;
            }
        } else {
            result = running;
        }
        return result;
    }

    /**
     * Resets the transform and applies this layer's own alpha, translation, scale and rotation.
     */
    private void applyTransform() {
        clipState.reset();
        transform.reset();
        transform.setAlpha(mAlpha);
        // Post-concatenation applies the translation first, then the scale about the pivot, then
        // the rotation. For example, base (10, 0) with scale 2 about (0, 0) maps the bitmap origin
        // to (20, 0).
        Matrix tmp = transform.getMatrix();
        tmp.postTranslate(baseX, baseY);
        tmp.postScale(mScaleX, mScaleY, pivotX, pivotY);
        tmp.postRotate(rotation, rotationPivotX, rotationPivotY);
    }

    public final void drawLayer(Canvas canvas, float offsetX, int screenWidth, int alpha) {
        if (backgroundColor != 0) {
            int tmpColor = mPaint.getColor();
            int tmpAlpha = mPaint.getAlpha();
            mPaint.setColor(backgroundColor);
            mPaint.setAlpha(alpha);
            // The fill covers 0 to mWidth by 0 to mHeight in canvas coordinates, not at the
            // layer's x and y, using the caller's alpha. The paint's colour and alpha are then
            // restored for drawContent.
            canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            mPaint.setColor(tmpColor);
            mPaint.setAlpha(tmpAlpha);
        }
        drawContent(canvas, offsetX, screenWidth, alpha);
    }

    protected abstract void drawContent(Canvas canvas, float offsetX, int screenWidth, int alpha);

    public void setDriver(AnimationSet driver) {
        this.driver = driver;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setContainer(ComponentGroup container) {
        this.container = container;
    }

    public boolean isVisible() {
        return visible;
    }

    public void start() {
        // The started flag makes onStart run at most once per layer.
        if (!started) {
            started = true;
            onStart();
        }
    }

    protected void onStart() {
    };

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setAlpha(float alpha) {
        mAlpha = alpha;
    }

    public void setScaleX(float scaleX) {
        mScaleX = scaleX;
    }

    public void setPivotX(int pivotX) {
        this.pivotX = pivotX;
    }

    public void setPivotY(int pivotY) {
        this.pivotY = pivotY;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setRotationPivotX(int pivotX) {
        rotationPivotX = pivotX;
    }

    public void setRotationPivotY(int pivotY) {
        rotationPivotY = pivotY;
    }

    boolean isOpaque() {
        return false;
    }

    public Context getContext() {
        return mContext;
    }

    public int getDrawAlpha() {
        return drawAlpha;
    }

    /**
     * @return operate by flag.
     */
    public boolean isDrawingCacheEnabled() {
        return (drawingFlags & DRAWING_CACHE_ENABLED_MASK) == DRAWING_CACHE_ENABLED;
    }

    public Bitmap getDrawingCache(float offsetX, int screenWidth) {
        // Rebuilds only when the enable bit is set; otherwise it returns whatever cache still
        // exists, which may be null.
        if ((drawingFlags & DRAWING_CACHE_ENABLED_MASK) == DRAWING_CACHE_ENABLED) {
            buildDrawingCache(offsetX, screenWidth);
        }

        return drawingCache == null ? null : drawingCache.get();
    }

    public void destroyDrawingCache() {
        if (drawingCache != null) {
            Bitmap bitmap = drawingCache.get();
            if (bitmap != null) {
                bitmap.recycle();
            }
            drawingCache = null;
        }
    }

    public void buildDrawingCache(float offsetX, int screenWidth) {
        // Nothing is redrawn while the cache is marked valid and its bitmap is still referenced.
        if ((cacheFlags & DRAWING_CACHE_VALID) == 0 || drawingCache == null
                || drawingCache.get() == null) {
            Context context = getContext();
            int width = getWidth();
            int height = getHeight();
            boolean opaque = cacheBackground != 0 || isOpaque();
            // The size check is in bytes at four per pixel; for example, 1080x1920 needs 8,294,400
            // bytes. An empty or oversized layer drops any existing cache instead.
            if (width <= 0 || height <= 0
                    || width * height * 4 > viewConfiguration.getScaledMaximumDrawingCacheSize()) {
                destroyDrawingCache();
                return;
            }

            Bitmap bitmap = drawingCache == null ? null : drawingCache.get();
            boolean clear;
            // A same-size bitmap is reused and always erased; a new one is erased only when
            // cacheBackground is non-zero.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                final Bitmap.Config quality = opaque ? Bitmap.Config.ARGB_8888 : Bitmap.Config.ARGB_8888;
                if (bitmap != null)
                    bitmap.recycle();
                try {
                    bitmap = Bitmap.createBitmap(width, height, quality);
                    if (bitmap != null && context != null) {
                        bitmap.setDensity(context.getResources().getDisplayMetrics().densityDpi);
                        drawingCache = new SoftReference<Bitmap>(bitmap);
                    }
                    clear = (cacheBackground != 0);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    drawingCache = null;
                    return;
                }
            } else {
                clear = true;
            }
            if (bitmap != null) {
                Canvas cacheCanvas = new Canvas(bitmap);
                if (clear) {
                    bitmap.eraseColor(cacheBackground);
                }
                int restoreCount = cacheCanvas.save();

                // The flags are set before drawing. The cache is then filled by the same draw path
                // as the screen, with force on and full alpha.
                cacheFlags |= DRAWING_CACHE_INITIALIZED;
                cacheFlags |= DRAWING_CACHE_VALID;
                // draw
                draw(cacheCanvas, 0, 0, offsetX, screenWidth, 0xff);
                cacheCanvas.restoreToCount(restoreCount);
            }
        }
    }

    public void invalidate() {
        // Clears the cache bits only once a cache has been built, so the next buildDrawingCache
        // redraws it.
        if ((cacheFlags & DRAWING_CACHE_INITIALIZED) == DRAWING_CACHE_INITIALIZED) {
            cacheFlags &= ~(DRAWING_CACHE_INITIALIZED | DRAWING_CACHE_ENABLED_MASK | DRAWING_CACHE_VALID);
        }
    }

    /**
     * Sets the bitmap drawn by this layer.
     */
    public void setBitmap(Bitmap image) {
        // Replaces the reference only; the previous bitmap is neither recycled nor copied.
        bitmap = image;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void onAcquire() {
    }

    public synchronized void onRelease() {
    }

    public abstract void release();

    public Bitmap getCachedBitmap() {
        return cachedBitmap;
    }
}
