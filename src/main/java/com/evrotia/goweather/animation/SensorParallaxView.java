/*
 * Draws one bitmap scaled to overflow the viewport on both axes and shifts it a little in response
 * to orientation-sensor readings, giving a parallax effect. FitParams works out, once at
 * construction, a cover scale enlarged by 1.12 and the centering offsets for that scale.
 * setTranslate eases offsetX/offsetY toward a target proportional to those offsets, clamps them
 * and rebuilds offsetMatrix. drawContent draws through offsetMatrix when forceDraw is set,
 * otherwise through a plain centered matrix, and re-arms firstEvent so at most one sensor event
 * moves the image per frame. The listener is registered from onStart/onAcquire and removed from
 * onRelease/release.
 */
package com.evrotia.goweather.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evrotia.goweather.util.Logger;

/**
 * <br>类描述: 陀螺仪视差效果
 */
public class SensorParallaxView extends Layer implements SensorEventListener {

    /**
     * Non-null only while the listener is registered; registerSensor and unregisterSensor both use
     * this as their guard, so repeated calls register or unregister once.
     */
    private SensorManager sensorManager;
    
    /**
     * Scale, centering offset and sensor displacement combined; drawn through when forceDraw is
     * set.
     */
    private Matrix offsetMatrix;
    /**
     * Scale and centering offset only, without the sensor displacement.
     */
    private Matrix centerMatrix;
    
    private FitParams fitter;
    
    private Context mContext;
    
    /**
     * Sensor displacement in pixels, added to the centering offset and clamped in setTranslate to
     * plus or minus the absolute centering offset of its axis.
     */
    private float offsetX;
    private float offsetY;
    
    /**
     * While set, each sensor update moves offsetX by bounceStep instead of following the
     * horizontal angle; cleared by any update whose horizontal value is below 1 in magnitude.
     */
    private boolean autoScrolling = false;
    /**
     * Magnitude stays 0.1 px per update; its sign is chosen at the edge so the drift heads back
     * toward zero.
     */
    private float bounceStep = 0.1f;
    
    /**
     * Converts each sensor event to an angle array or null; element 2 drives horizontal and
     * element 1 vertical movement.
     */
    private OrientationTracker sensorHelper;
    
    // only one sensor update is applied per drawn frame
    private boolean firstEvent = true;

    /**
     * Reused on every frame rather than allocated inside drawContent.
     */
    private Rect srcRect = new Rect();
    private RectF dstRect = new RectF();
    /**
     * bitmap must be assigned before initFitter, because FitParams reads its size when
     * constructed.
     */
    public SensorParallaxView(Context context, int x, int y, int vpWidth, int vpHeight, Bitmap bitmap, int startStateId, int endStateId) {
        super(context, x, y, vpWidth, vpHeight, bitmap, startStateId, endStateId);   
        mContext = context;

        this.bitmap = bitmap;
        offsetMatrix = new Matrix();
        centerMatrix = new Matrix();
        sensorHelper = new OrientationTracker();
        initFitter();
    }
    
    /**
     * 初始化影响宽度裁切的参数
     */
    private void initFitter() {
        fitter = new FitParams();
        // offsetX and offsetY are still zero here, so offsetMatrix starts out equal to the
        // centered matrix.
        updateOffsetMatrix();
    }
    
    @Override
	protected void drawContent(Canvas canvas,float scale, int screenWidth,int alpha) {
        // allow the next sensor update to be applied
        firstEvent = true;
    	int saveCount = -1;
        // Both branches save the canvas before concatenating a matrix, and the matching
        // restoreToCount below undoes that transform for later layers.
        if (forceDraw) {
        	saveCount = canvas.save();
            canvas.concat(offsetMatrix);
		} else {
			updateCenterMatrix();
			saveCount = canvas.save();
			canvas.concat(centerMatrix);
		}
        if (bitmap != null) {
        	// When the layer is not fully opaque the cached bitmap is drawn first, stretched to
        	// the main bitmap's size so both line up under the same matrix.
        	if(cachedBitmap != null && alpha != 255) {
            	srcRect.set(0, 0 ,cachedBitmap.getWidth() ,cachedBitmap.getHeight());
            	dstRect.set(0 ,0 ,bitmap.getWidth(), bitmap.getHeight());
            	canvas.drawBitmap(cachedBitmap, srcRect, dstRect, mPaint);
        	}
	        // mPaint's alpha is swapped only for this draw and put back afterwards; alpha 0 skips
	        // drawing the main bitmap entirely.
	        int oldAlpha = mPaint.getAlpha();
	        mPaint.setAlpha(alpha);
	        if (alpha != 0) {
	        	canvas.drawBitmap(bitmap, 0, 0, mPaint);
			}
	        mPaint.setAlpha(oldAlpha);
		}
        if (saveCount != -1) {
        	canvas.restoreToCount(saveCount);
		}
    }
	
	/**
	 * Leaves the matrix unchanged (identity at first) while the view size is zero.
	 */
	private void updateCenterMatrix(){
 		if (!fitter.isEmpty()) {
 			centerMatrix.setScale(fitter.getScale(), fitter.getScale());
 			centerMatrix.postTranslate(fitter.getOffsetX(), fitter.getOffsetY());
		}
	}
    
	@Override
	public void release(){
		// Nulling the bitmaps after recycling makes drawContent skip them on any later frame.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		unregisterSensor();
	}

    /**
     * 用于描述如何取图
     *
     */
    
    private class FitParams {
        private int imageWidth;
        private int imageHeight;
        private int mViewWidth;
        private int mViewHeight;
        /**
         * Stays 1 until computeScale runs with a non-zero view size.
         */
        private float mScale = 1;
    	private float offsetX;
    	private float offsetY;

        public FitParams() {

        	updateSizes();
               
        }

        public int getImageWidth() {
			
			return imageWidth;
		}

		public int getImageHeight() {
			
			return imageHeight;
		}

		public int getViewWidth() {
			
			return mViewWidth;
		}

		public int getViewHeight() {
			
			return mViewHeight;
		}

		public float getScale() {
			
			// The 1.12 factor makes the image overflow both axes, leaving room to shift; an image
			// 1000x500 in a 400x400 view gives 0.8 x 1.12 = 0.896.
			return (mScale * 1.12f);
		}

		public float getOffsetX() {
			
			return offsetX;
		}

		public float getOffsetY() {
			
			return offsetY;
		}

		public void updateSizes() {

			// With no bitmap every size stays 0, so isEmpty reports true and no matrix is built.
			if (bitmap != null) {
				imageWidth = bitmap.getWidth();
				imageHeight = bitmap.getHeight();
				mViewWidth = getWidth();
				mViewHeight = getHeight();
				
				computeScale();
				computeOffset();
			}

		
		}

		/**
		 * 计算scale
		 */
		private void computeScale() {
			if (!isEmpty()) {
				
				// Compares aspect ratios by cross-multiplying: a wider image fits its height and
				// overflows horizontally, otherwise it fits its width; 1000x500 in 400x400 gives
				// 400000 > 200000, so the scale is 400/500.
				if (imageWidth * mViewHeight > mViewWidth * imageHeight) {
					mScale = (float) mViewHeight / imageHeight;
	            }else {
	            	mScale = (float) mViewWidth / imageWidth;
				}
			}
		}
		
		/**
		 * 计算图片的offset
		 */
		private void computeOffset() {
			if (!isEmpty()) {
				// Half the overflow on each side, negative when the scaled image is larger; for
				// 1000x500 at 0.896 in 400x400, offsetX = (400 - 896) x 0.5 = -248 and offsetY =
				// (400 - 448) x 0.5 = -24.
				offsetX = (getViewWidth() - getImageWidth() * getScale()) * 0.5f;
				offsetY = (getViewHeight() - getImageHeight() * getScale()) * 0.5f;
			}
		}
		
		private boolean isEmpty() {
			
			return (getViewWidth() == 0 || getViewHeight() == 0);
		}
		
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// doing nothing
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
        // Events come at the fastest sensor rate; only the first non-null reading after each drawn
        // frame is applied.
        float[] angles = sensorHelper.getOrientation(mContext, event);
        if (angles != null && firstEvent) {
            setTranslate(angles[2], angles[1]);
            firstEvent = false;
        }
    
	}
	
	/**
	 * h and v must lie in [-1, 1], otherwise this throws; the target displacement on each axis is
	 * the value times that axis's centering offset.
	 */
	private void setTranslate(float h, float v) {
        boolean isHScrolling = false;
        if (Math.abs(h) > 1 || Math.abs(v) > 1) {
            throw new IllegalArgumentException(
                    "Parallax effect cannot translate more than 100% of its off-screen size");
        }
        // After the range check this only holds at exactly +1 or -1, the horizontal limit.
        if (Math.abs(h) >= 1) {
            isHScrolling = true;
        } else {
            autoScrolling = false; 
        }
        
        float hOffset;
        
        if (autoScrolling) {
            this.offsetX += bounceStep;
        } else {
            // Moves offsetX toward the target by computeStep of the remaining distance; a negative
            // h only raises offsetX and a positive h only lowers it, so h = 0 leaves it where it
            // is.
            hOffset = h * fitter.getOffsetX();
        
            if (offsetX <= Math.abs(fitter.getOffsetX()) && offsetX >= -Math.abs(fitter.getOffsetX())) {
                if (h < 0 && this.offsetX < hOffset) {
                	this.offsetX += computeStep(Math.abs(this.offsetX - hOffset));
                }
                
                if (h > 0 && this.offsetX > hOffset) {
                	this.offsetX -= computeStep(Math.abs(this.offsetX - hOffset));
                }
            }
        }  
        
        // Same one-directional easing as horizontal, applied to offsetY toward v times the
        // vertical centering offset.
        float vOffset = v * fitter.getOffsetY();
        if (this.offsetY <= Math.abs(fitter.getOffsetY()) && this.offsetY >= -Math.abs(fitter.getOffsetY())) {
            if (v > 0 && this.offsetY > vOffset) {
            	this.offsetY -= computeStep(Math.abs(this.offsetY - vOffset));
            }
            
            if (v < 0 && this.offsetY < vOffset) {
            	this.offsetY += computeStep(Math.abs(this.offsetY - vOffset));
            }
        }
        
        //防止偏移越界
        if (this.offsetY > Math.abs(fitter.getOffsetY())) {
        	this.offsetY = Math.abs(fitter.getOffsetY());
        }
        
        if (this.offsetY < -Math.abs(fitter.getOffsetY())) {
        	this.offsetY = -Math.abs(fitter.getOffsetY());
        }
        
        // Also catches an auto-scroll drift that would step past the horizontal bound.
        if (offsetX > Math.abs(fitter.getOffsetX())) {
        	offsetX = Math.abs(fitter.getOffsetX());
        }
        
        if (offsetX < -Math.abs(fitter.getOffsetX())) {
        	offsetX = -Math.abs(fitter.getOffsetX());
        }
        
        // At the horizontal limit and within 5 px of the edge, start auto-scrolling back toward
        // zero: a negative offsetX gets a positive step.
        if (isHScrolling && Math.abs(fitter.getOffsetX()) - Math.abs(offsetX) <= 5) {
            autoScrolling = true;
            if (offsetX < 0) {
                bounceStep = Math.abs(bounceStep);
            } else {
                bounceStep = -Math.abs(bounceStep);
            }
        }
        updateOffsetMatrix();
    }
	
    //通过偏移，计算偏移的加速度
    private float computeStep(float speed) {
    	// Distance divided by 55, capped at 1.5 px: a distance of 11 gives 0.2, and 110 gives 2,
    	// which is capped to 1.5, so moves slow down near the target.
    	float step = speed / 55;
    	if (step > 1.5) {
    		step = 1.5f;
		}
		return step;
    }
    
	private void updateOffsetMatrix(){
		// invalidate is requested only when a matrix was actually rebuilt.
		if (!fitter.isEmpty()) {
			offsetMatrix.setScale(fitter.getScale(), fitter.getScale());
			offsetMatrix.postTranslate(fitter.getOffsetX() + offsetX, fitter.getOffsetY() + offsetY);
			//请求重绘
			invalidate();
		}
	}
	
	//注册陀螺仪sensor
    public void registerSensor() {
        if (sensorManager == null) {
            sensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                Logger.d("XSensorComponent", "registerSensorManager");
                // Listener registration happens only when no manager is held, so onStart and
                // onAcquire calling this both do not register twice.
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                        SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }
   //反注册sensor
    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            Logger.d("XSensorComponent", "unregisterSensorManager");
            sensorManager = null;
            // With h = v = 0 nothing eases, so this clears autoScrolling, clamps and rebuilds the
            // matrix; it does not return the offsets to zero.
            setTranslate(0f,0f);
        }
    }
    
    //放掉sensor
	@Override
	public void onRelease() {
		super.onRelease();
		unregisterSensor();
	}
	
	//注册sensor
	@Override
	public void onAcquire() {
		super.onAcquire();
		registerSensor();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		registerSensor();
	}

	@Override
	public boolean isReady() {
		// The layer counts as ready once its cached bitmap exists.
		return getCachedBitmap() != null;
	}
}
