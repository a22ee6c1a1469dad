/*
 * Draws a hook icon that wipes into view as a button's compound drawable. startAnimation switches
 * it from an empty initial state into the animating state. Each animated draw paints the hook, a
 * mask slid right by a growing offset, and a circle. It then asks the host button to redraw until
 * the offset reaches its limit. After that, the end listener receives the ad-loaded flag exactly
 * once.
 */
package com.evrotia.goweather.ui.popview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class LoadingHookDrawable extends Drawable {
	private static final int STATE_INIT = 0;
	
	private static final int STATE_ANIM = 1;
	
	private int state = STATE_INIT;
	private float size;
	/** The paint used to draw the hook bitmaps **/
	private Paint textPaint;
	private Paint mPaint;
	private int textColor = 0xFFFFFFFF;
	private Button button;
	private OnHookAnimEndListener finishListener;
	private Context mContext;
	/** An object used to run the animation **/
	private Animatable animatable;
	/** Whether the hook has finished **/
	private boolean finished;
	/**
	 * Grows by 2 on each animated draw; redraw requests stop at 240, which is about 120 frames.
	 */
	private int slideOffset = 0;
	private boolean adLoaded = true;
	private Bitmap hookBitmap;
	private Bitmap maskBitmap;
	private Bitmap circleBitmap;
	
	public LoadingHookDrawable(float size, Button button, Context context) {
		this.mContext = context;
		this.size = size;
		this.button = button;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4.0f);
        
        circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading_net_ad_circle);
        hookBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading_net_ad_hook);
        maskBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.loading_net_ad_hook_mask1);
	}
	
	@Override
	public int getIntrinsicHeight() {
		// Intrinsic width and height both equal the text size, so the compound drawable's bounds
		// are square.
		return (int) size;
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) size;
	}

	@Override
	public void draw(Canvas canvas) {
		switch (state) {
		case STATE_INIT:
			break;
		case STATE_ANIM:
			// Positions are offsets from the drawable's origin into negative space. For size 40
			// the hook and mask start at (-55, -48) and the circle at (-40, -50).
			canvas.drawBitmap(hookBitmap, -size - size * 3f/8, -size - size / 5, textPaint);
			canvas.drawBitmap(maskBitmap, -size - size * 3f/8 + slideOffset, -size - size / 5, textPaint);
			canvas.drawBitmap(circleBitmap,-size, -size - size / 4, textPaint);
			slideOffset += 2;
			if (slideOffset < 240){
				// Redraws are requested through the host button, and each one advances the slide
				// by one step.
				button.invalidate();
			} else {
				// finished guards the callback, so later draws past the limit don't repeat it.
				if (!finished) {
					finished = true;
					if (finishListener != null) {
						finishListener.onAnimationEnd(adLoaded);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setAlpha(int i) {
		// Alpha and color filter go to textPaint, the paint that all three bitmaps are drawn with.
		textPaint.setAlpha(i);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		textPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	public void startAnimation(OnHookAnimEndListener finishListener, boolean adLoaded) {
		this.finishListener = finishListener;
		state = STATE_ANIM;
		// The button becomes unclickable here, and this drawable does not restore its
		// clickability.
		button.setClickable(false);
		mPaint.setColor(textColor);
		this.adLoaded = adLoaded;
		invalidateSelf();
	}
	
	public void setTextColor(int color) {
		textColor = color;
	}

	public void setAnimatable(Animatable animatable) {
		this.animatable = animatable;
	}
	
	public interface OnHookAnimEndListener {
		void onAnimationEnd(boolean adLoadFinish);
	}
}
