/*
 * Draws a sun's path as the upper half of an oval: a faint track arc, a bright progress arc from
 * the left end, and a sun with eight rays at the tip of the progress. The progress angle is the
 * share of time elapsed between a start and an end time, scaled to 0 to 180 degrees. animateTo
 * stores the three times and animates the angle up from 0 over 1500 ms. While the animation runs,
 * onDraw uses animatedAngle; when idle, it recomputes the angle from the stored times. onMeasure
 * sets the oval, the radius and the centre that onDraw and polarToCartesian read.
 */
package com.evrotia.goweather.function.weather.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evrotia.goweather.util.Logger;

public class SunRisingView extends View {

  private Paint progressPaint;
  private Paint sunPaint;
  private float mCenterX;
  private float mCenterY;
  private RectF mRectF;

  private int mWidth;

  private float animatedAngle;

  private int mHeight;
  private int radius;
  private int padding;

  private Paint trackPaint;
  /**
   * Canvas angles run clockwise from the positive x-axis, so starting at 180 and sweeping 180
   * covers the upper half: from the left end, through the top, to the right end.
   */
  private int startAngle = 180;

  private int sweepAngle = 180;


  private long currentTime;
  private long startTime;
  private long endTime;

  /**
   * Converted with the system display metrics. The sun's disc radius is half of this, and the rays
   * are placed from it too.
   */
  private int sunSize = dpToPx(10);
  /**
   * True when no animation is running. onDraw then draws the angle from the stored times, and
   * animateTo starts an animation only in this state.
   */
  private boolean idle = true;

  public SunRisingView(Context context) {
    super(context);
    init();
  }

  public SunRisingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SunRisingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  void init() {
    // 进度的画笔
    progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(10f);
    progressPaint.setColor(Color.WHITE);

    // 太阳的画笔
    sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    sunPaint.setStyle(Paint.Style.FILL);
    sunPaint.setColor(Color.WHITE);

    // 轨道的画笔
    trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(10f);
    trackPaint.setColor(Color.WHITE);
    // Alpha 50 of 255 makes the track a faint version of the white progress arc drawn over it.
    trackPaint.setAlpha(50);

    mRectF = new RectF();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);


    // 绘制背景圆弧
    canvas.drawArc(mRectF, startAngle, sweepAngle, false, trackPaint);

    // 静止状态的绘制
    if (idle) {
      // Before animateTo sets any times, all three are 0. computeAngle then gives 0, so the sun
      // sits at the left end of the arc.
      drawSun(canvas, polarToCartesian(radius, startAngle + computeAngle(currentTime, startTime, endTime)), (float) sunSize / 2, sunPaint);
      canvas.drawArc(mRectF, startAngle, computeAngle(currentTime, startTime,
              endTime), false, progressPaint);

    } else {
      // 动画进行中的绘制
      drawSun(canvas, polarToCartesian(radius, startAngle + animatedAngle), (float) sunSize / 2, sunPaint);

      // 绘制进度圆弧
      canvas.drawArc(mRectF, startAngle, animatedAngle, false, progressPaint);
    }

  }

  void drawSun(Canvas canvas, float[] xy, float r, Paint paint) {
    // The same paint serves the disc and the rays. The disc is filled, then the paint switches to
    // a 3 px stroke for the rays, which is why the style is reset to FILL at the start of each
    // call.
    paint.setStyle(Paint.Style.FILL);
    canvas.drawCircle(xy[0], xy[1], r, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(3);
    canvas.save();

    // Each ray is a vertical segment from 2 to 10 px beyond sunSize / 2, below the centre.
    // Rotating the canvas 45 degrees about the centre after each of the eight rays spaces them
    // evenly, and restore undoes the total rotation.
    for (int i = 0; i < 8; i++) {
      canvas.drawLine(xy[0], xy[1] + (float) sunSize / 2 + 2, xy[0], xy[1] + (float) sunSize / 2 + 10, paint);
      canvas.rotate(45, xy[0], xy[1]);
    }

    canvas.restore();
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The largest of the four paddings is applied on every side, so the oval stays symmetric.
    // setPadding writes it back, so the getPadding calls return it too.
    padding = Math.max(Math.max(getPaddingLeft(), getPaddingTop()),
      Math.max(getPaddingRight(), getPaddingBottom()));


    setPadding(padding, padding, padding, padding);

    // These sizes replace the ones super.onMeasure set.
    mWidth = measureDimension(widthMeasureSpec);
    mHeight = measureDimension(heightMeasureSpec);

    // 设置当前View的宽度和高度
    setMeasuredDimension(mWidth, mHeight);

    // The oval is twice the view height, so only its upper half is visible. Example: width 400,
    // height 200, padding 10 gives the oval 10,10,390,390 with radius 190. The centre (200, 200)
    // is kept in mCenterX/mCenterY, since the oval centre y is always the view height.
    radius = mWidth / 2 - padding;
    mRectF.set(padding, padding, mWidth - padding, mHeight * 2 - padding);
    mCenterX = getMeasuredWidth() / 2.0f;
    mCenterY = mHeight;
  }

  /**
   * AT_MOST is capped at 200 px; EXACTLY takes the spec size as given; UNSPECIFIED takes it
   * unless it is 0, then 200 px.
   */
  private int measureDimension(int measureSpec) {
    int result = 200;
    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);
    switch (mode) {
      case MeasureSpec.EXACTLY:
        result = size;
        break;
      case MeasureSpec.AT_MOST:
        result = Math.min(result, size);
        break;
      case MeasureSpec.UNSPECIFIED:
        result = size > 0 ? size : result;
        break;
    }
    return result;
  }


  /**
   * Calls made while an animation runs do nothing, so the stored times remain those of the running
   * animation.
   */
  public void animateTo(long currentTime, long startDate, long endDate) {

    if (idle) {
      this.currentTime = currentTime;
      this.startTime = startDate;
      this.endTime = endDate;

      // Example: start 0, end 1000 and current 250 give a target of 45 degrees, so the sun stops a
      // quarter of the way along the arc.
      float toAngle = computeAngle(this.currentTime, this.startTime, this.endTime);
      Logger.d("SunRisingView", "计算目标角度为：=" + toAngle);
      ValueAnimator angleAnimator = ValueAnimator.ofFloat(0, toAngle);
      angleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          animatedAngle = (float) animation.getAnimatedValue();
          Logger.d("SunRisingView", "动画更新，当前角度为：=" + animatedAngle);
          SunRisingView.this.postInvalidate();
        }
      });
      AnimatorSet animatorSet = new AnimatorSet();
      // The set holds a single animator with a 1500 ms duration. Both end and cancel set idle
      // back, so onDraw returns to the angle from the stored times, which equals the animation's
      // final value after a normal end.
      animatorSet.setDuration(1500).playTogether(angleAnimator);
      animatorSet.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          idle = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          idle = true;

        }

        @Override
        public void onAnimationCancel(Animator animation) {
          super.onAnimationCancel(animation);
          idle = true;

        }
      });
      animatorSet.start();
    }
  }

  // 按当前时间在起止时间之间所占的比例换算成 0~180 度
  private float computeAngle(long current, long start, long end) {
    // Any current time outside start to end, or an end not after start, gives 0. The long
    // arithmetic truncates to whole degrees: start 0, end 1000 and current 3 give 540 / 1000 = 0.
    if (start <= current && current <= end && end > start) {
      long a = current - start;
      long b = end - start;
      return 180l * a / b;
    }
    return 0;
  }


  private int dpToPx(int dp) {
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
  }

  /**
   * Uses canvas angles with y pointing down, so 270 maps to the top (centre y minus the vertical
   * radius); y offsets are scaled to the oval's vertical radius. The
   * exact 90/180/270 branches avoid trig rounding. Example: 225 becomes 45, giving a point up and
   * to the left of the centre.
   */
  private float[] polarToCartesian(float radius, float angleInDegrees) {
    float[] xy = new float[2];
    // Each branch folds the angle into 0 to 90 degrees and sets the signs of the offsets for its
    // quadrant. 360 falls to the last branch and gives the right end, level with the centre.
    if (angleInDegrees < 90) {
      double rads = Math.toRadians(angleInDegrees);
      xy[0] = (float) (mCenterX + Math.cos(rads) * radius);
      xy[1] = (float) (mCenterY + Math.sin(rads) * radius);
    } else if (angleInDegrees == 90) {
      xy[0] = mCenterX;
      xy[1] = mCenterY + radius;
    } else if (angleInDegrees > 90 && angleInDegrees < 180) {
      angleInDegrees = 180 - angleInDegrees;
      double rads = angleInDegrees * Math.PI / 180;
      xy[0] = (float) (mCenterX - Math.cos(rads) * radius);
      xy[1] = (float) (mCenterY + Math.sin(rads) * radius);
    } else if (angleInDegrees == 180) {
      xy[0] = mCenterX - radius;
      xy[1] = mCenterY;
    } else if (angleInDegrees > 180 && angleInDegrees < 270) {
      angleInDegrees = angleInDegrees - 180;
      double rads = angleInDegrees * Math.PI / 180;
      xy[0] = (float) (mCenterX - Math.cos(rads) * radius);
      xy[1] = (float) (mCenterY - Math.sin(rads) * radius);
    } else if (angleInDegrees == 270) {
      xy[0] = mCenterX;
      xy[1] = mCenterY - radius;
    } else {
      angleInDegrees = 360 - angleInDegrees;
      double rads = angleInDegrees * Math.PI / 180;
      xy[0] = (float) (mCenterX + Math.cos(rads) * radius);
      xy[1] = (float) (mCenterY - Math.sin(rads) * radius);
    }
    // Example: width 400, height 200 and padding 10 give a scale of (200 - 10) / (200 - 10) = 1.
    // Height 150 gives 140 / 190, which flattens the path.
    xy[1] = mCenterY + (xy[1] - mCenterY) * (mHeight - padding) / (mWidth / 2.0f - padding);
    return xy;
  }
}
