/*
 * Draws one vertical rounded bar, with title text above it and label text below, centred
 * horizontally inside the padding. Appearance comes from XML attributes read once in the
 * constructor; callers supply texts, bounds and a value range. onLayout turns those numbers into
 * the bar's top and bottom, and onDraw paints them. The setters only store values and request no
 * layout or redraw, so new bounds or ranges take effect at the next layout pass, and title and
 * label must be set before the first draw because onDraw reads their lengths.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.DisplayUtils;

public class ColumnChart extends View {

    /**
     * Value range and bounds both start at -10000..10000 and feed the scale and position maths in
     * onLayout.
     */
    private int minValue = -10000;
    private int maxValue = 10000;

    private int minBound = -10000;
    private int maxBound = 10000;

    private String  title;
    private String label;
    private float barHeight;
    private int barColor;

    private int mWidth;
    private int mHeight;

    /**
     * Default size in dp, used by onMeasure; mHeight also uses defaultHeightDp whatever height the
     * view actually gets.
     */
    private int defaultHeightDp = 101;
    private int defaultWidthDp = 13;

    private RectF barRect;
    private Paint textPaint;
    private Paint barPaint;

    private Context mContext;

    private int mTextColor;

    private float scale;
    private int textSize;

    private int valueMargin;
    private int labelMargin;
    private int barWidth;
    private float baseY;
    private float topY;
    private int mPaddingBottom;
    private int mPaddingTop;
    private int mPaddingRight;
    private boolean filled = true;
    private float paddingLeft;

    /**
     * Only used to lift baseY by half its value; the drawn corners use barWidth / 2 instead.
     */
    private float cornerRadius = 20f;

    private float animOffset = 0f;

    public ColumnChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnChart(Context context) {
        this(context, null);
    }

    /**
     * The one- and two-argument constructors both chain to this one, so attributes and paints are
     * always set up here.
     */
    public ColumnChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        readAttributes(attrs, defStyleAttr);
    }

    /**
     * Only attributes present in the XML are visited. An absent one keeps its field default,
     * not the fallback passed to the getter. Cases 0 to 9 must follow the declaration
     * order of the styleable.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        // defStyleRes is 0, so only the XML attributes and the theme style given by defStyleAttr
        // supply values.
        TypedArray a = mContext.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ColumnChart, defStyleAttr, 0);

        int count = a.getIndexCount();

        // indices into R.styleable.ColumnChart
        for(int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
            case 0:
                title = a.getString(attr);
                break;

            case 1:
                label = a.getString(attr);
                break;

            case 2:
                mTextColor = a.getColor(attr, Color.WHITE);
                break;

            case 3:
                textSize = a.getDimensionPixelSize(attr, DisplayUtils.sp2px(12));
                break;

            case 4:
                valueMargin = a.getDimensionPixelSize(attr, DisplayUtils.dip2px(6));
                break;

            case 5:
                labelMargin = a.getDimensionPixelSize(attr, DisplayUtils.dip2px(6));
                break;

            case 6:
                barColor = a.getColor(attr, Color.WHITE);
                break;

            case 7:
                barWidth = a.getDimensionPixelSize(attr, DisplayUtils.dip2px(13));
                break;

            case 8:
                // Overwritten in onLayout with baseY - topY, so this attribute has no effect after
                // the first layout.
                barHeight = a.getDimensionPixelSize(attr, DisplayUtils.dip2px(101));
                break;

            case 9:
                filled = a.getBoolean(attr, true);
                break;

            default:
                break;
            }
        }

        // The TypedArray is recycled only after every attribute has been read; it must not be
        // touched after this point.
        a.recycle();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        textPaint.setColor(mTextColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        // filled picks a solid bar or an outline; setFilled applies the same rule later.
        barPaint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        barRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The default size of 13 × 101 dp is passed to DisplayUtils.measureSize together with each
        // measure spec.
        setMeasuredDimension(DisplayUtils.measureSize(widthMeasureSpec, DisplayUtils.dip2px(defaultWidthDp)),
                DisplayUtils.measureSize(heightMeasureSpec, DisplayUtils.dip2px(defaultHeightDp)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        paddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        // mWidth is the content width inside the horizontal padding, while mHeight ignores the
        // laid-out height and is always 101 dp in pixels.
        mWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = DisplayUtils.dip2px(defaultHeightDp);

        // Falls back to 1 when minValue equals maxValue, so the scale division never divides by
        // zero.
        int range = 1;
        if (minValue != maxValue) {
            range = Math.abs(minValue - maxValue);
        }
        // The numerator is cast to float, so the division keeps its fraction.
        // Example: 303 px tall, text 36, margins 18 and 18, range 20 gives (303-72-18-18)/20 =
        // 195/20 = 9.75. With the initial range of 20000, scale is a small fraction unless the
        // available height exceeds that.
        scale = (float) (mHeight - textSize * 2 - valueMargin - labelMargin) / range;


        // baseY leaves room at the bottom for padding, label text and labelMargin, rises by scale
        // × (maxBound − maxValue), and rises by a further half corner radius.
        baseY = getHeight() - getPaddingBottom() - textSize - labelMargin - scale * (maxBound - maxValue) - cornerRadius/2;
        // topY subtracts scale × (minBound − maxBound) from baseY, and barHeight is then their
        // difference.
        topY = baseY - scale * (minBound - maxBound);

        barHeight = baseY - topY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division centres the bar. Example: mWidth 39 and barWidth 13 give 19 − 6 and 19
        // + 6, so the rectangle spans 12 px, one pixel less than barWidth when that width is odd.
        barRect.set(
                paddingLeft + mWidth / 2 - barWidth / 2,
                topY - animOffset,
                paddingLeft + mWidth / 2 + barWidth / 2,
                baseY + animOffset);

        // The colour is re-applied on every draw, so setChartColor takes effect at the next draw
        // without rebuilding the paint.
        barPaint.setColor(barColor);

        //画上面的值
        canvas.drawText(title,
                0,
                title.length(),
                paddingLeft + mWidth / 2,
                barRect.top - valueMargin - animOffset, textPaint);

        //画柱子
        canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint);

        //画底部的文字
        canvas.drawText(label,
                0,
                label.length(),
                paddingLeft + mWidth / 2,
                barRect.bottom + labelMargin + textSize + animOffset,
                textPaint);
    }

    /**
     * Stores the texts only; the caller must trigger a redraw.
     */
    public void setTexts(String title, String label) {
        this.title = title;
        this.label = label;
    }

    /**
     * Used only in onLayout, so new bounds apply after the next layout pass.
     */
    public void setBounds(int min, int max) {
        minBound = min;
        maxBound = max;
    }

    /**
     * Like setBounds, the range only changes scale and baseY at the next onLayout.
     */
    public void setValueRange(int min, int max) {
        minValue = min;
        maxValue = max;
    }

    /**
     * Updates the paint style immediately, but does not redraw.
     */
    public void setFilled(boolean filled) {
        this.filled = filled;
        barPaint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
    }

    /**
     * Read by onDraw on its next run; no invalidate is requested here.
     */
    public void setChartColor(int colorChart) {
        this.barColor = colorChart;
    }
}
