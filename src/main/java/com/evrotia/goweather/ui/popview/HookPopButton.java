/*
 * Draws a button whose left compound drawable shows a hook animation, and which draws a short rain
 * of four falling particles on each draw pass. showHookDrawable resets the ready flag and starts
 * the drawable. draw creates the particles on its first pass, moves them by the elapsed drawing
 * time and keeps invalidating until none moves. It then marks the rain ready and notifies the
 * finish listener. PopWindowView and PopController read the ready and ad flags through the
 * getters.
 */
package com.evrotia.goweather.ui.popview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.Button;

import com.evrotia.goweather.util.DisplayUtils;

import java.util.Random;

public class HookPopButton extends Button implements Animatable {

	/**
	 * Each entry is the fraction of fallHeight at which the particle with the same index stops
	 * falling.
	 */
	static final float speedFactors[] = { 0.2f, 0.33333333f, 2f / 3f, 0.2f };
	private static Random random = new Random();
	private Particle[] particles;
	Bitmap bitmap = null;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private LoadingHookDrawable hookDrawable;
	private OnAnimFinishListener animFinishListener;
	/**
	 * Drawing time of the previous pass; the gap between it and the current pass drives particle
	 * movement.
	 */
	long lastDrawTime;	
	boolean rainReady;
	boolean adLoadFinish;
	int fallHeight = 0;
	int totalWidth = 0;
	int mType = -1;

	public HookPopButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HookPopButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HookPopButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		mType = 0;
		// Built from the button's text size, so the hook icon's intrinsic size matches the text
		// height.
		hookDrawable = new LoadingHookDrawable(getTextSize(), this, getContext());
		hookDrawable.setTextColor(getCurrentTextColor());
		hookDrawable.setAnimatable(this);
	}

	public void initParticles() {
		particles = new Particle[4];
		int totalDistance = 0;

		for (int index = 0; index < 4; index++) {
			// X positions step by a fifth of totalWidth, placing the four particles at 1/5, 2/5,
			// 3/5 and 4/5 of the width.
			totalDistance += totalWidth / 5;

			// Speed is 4 to 18, and particle 2 gets 6 more, which gives it 10 to 24.
			int speed = random.nextInt(15) + 4;

			if (index == 2) {
				speed = speed + 6;
			}
			particles[index] = new Particle(totalDistance, -10, speed);
		}
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		final long time = getDrawingTime();

		if (particles == null) {
			lastDrawTime = time;
			initParticles();
		}
		boolean drawing = false;
		for (int i = 0; i < particles.length; ++i) {
			Particle p = particles[i];
			if (p.mY < fallHeight * speedFactors[i]) {
				// Movement scales with frame time; speed 10 over a 30 ms frame moves the particle
				// 1 px.
				p.mY += p.mSpeed * (time - lastDrawTime) / 300.0f;
				drawing = true;
			}
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, p.mX, p.mY - 14.0f, mPaint);
			}
		}
		lastDrawTime = time;
		if (drawing) {
			invalidate();
		} else {
			rainReady = true;
			if (animFinishListener != null) {
				animFinishListener.onAnimFinish(adLoadFinish);
			}
		}
	}

	public void showHookDrawable(LoadingHookDrawable.OnHookAnimEndListener hookEndListener, boolean adLoadFinish) {
		rainReady = false;
		this.adLoadFinish = adLoadFinish;
		mType = 0;
		// Puts the hook left of the text with 8 dp between them; its bounds come from the
		// drawable's intrinsic size.
		setCompoundDrawablesWithIntrinsicBounds(hookDrawable, null, null, null);
		setCompoundDrawablePadding(DisplayUtils.dip2px(8.0f));
		hookDrawable.startAnimation(hookEndListener, adLoadFinish);
	}

	public boolean getRainIsReady() {
		return rainReady;
	}
	
	public boolean getAdLoadFinish() {
		return adLoadFinish;
	}

	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
	}

	@Override
	public void start() {

	}

	@Override
	public void stop() {
		if (animFinishListener != null) {

		}
	}

	public void setOnAnimFinishListener(OnAnimFinishListener animFinishListener) {
		this.animFinishListener = animFinishListener;
	}

	@Override
	public boolean isRunning() {
		return false;
	}

	public interface OnAnimFinishListener {
		void onAnimFinish(boolean adLoadFinish);
	}

	public void release() {
		if (hookDrawable != null) {
			hookDrawable = null;
		}

		if (bitmap != null) {
			// Recycling frees the pixel memory, and nulling the field makes later draws skip the
			// bitmap.
			bitmap.recycle();
			bitmap = null;
		}

	}
}
