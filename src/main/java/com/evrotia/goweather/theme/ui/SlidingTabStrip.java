/*
 * A LinearLayout of tab views that draws its own decorations: a colored indicator under the
 * selected tab, a thin border along the bottom, and optional vertical dividers between tabs.
 * onPageScrolled records a position and a scroll fraction and then invalidates. onDraw uses them
 * to slide and blend the indicator between the current tab and the next one. Colors come from a
 * custom TabColorizer when one is set, or else from a default colorizer that cycles through arrays
 * of colors. Setting indicator or divider colors drops the custom colorizer.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

public class SlidingTabStrip extends LinearLayout {

	private static final int DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS = 2;
	/**
	 * Alpha applied to the theme foreground color for the bottom border, 0x26, or 38 out of 255.
	 */
	private static final int DEFAULT_BOTTOM_BORDER_COLOR_ALPHA = 0x26;
	private static final byte DEFAULT_DIVIDER_COLOR_ALPHA = 0x20;
	private static final byte DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS = 8;
	/**
	 * The share of the strip height used for divider length; 0.5 gives half the height.
	 */
	private static final float DEFAULT_DIVIDER_HEIGHT = 0.5f;
	private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33B5E5;

	private boolean verticalDividerVisible = true;
	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private int selectedIndicatorThickness;
	private final Paint mSelectedIndicatorPaint;

	private final float dividerHeightRatio;
	private final Paint dividerPaint;

	private int bottomBorderColor;
	private int mSelectedPosition;
	private float mSelectionOffset;

	private TabColorizer customTabColorizer;
	private final DefaultTabColorizer defaultColorizer;

	public SlidingTabStrip(Context context) {
		this(context, null);
	}

	public SlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);

		// LinearLayout skips onDraw by default when it has no background; this call makes onDraw
		// run.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		// Resolves the theme's foreground color; the border and the default dividers both use its
		// RGB with a low alpha.
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		final int themeForegroundColor = outValue.data;

		bottomBorderColor = withAlpha(themeForegroundColor, (byte) DEFAULT_BOTTOM_BORDER_COLOR_ALPHA);

		defaultColorizer = new DefaultTabColorizer();
		defaultColorizer.setIndicatorColors(DEFAULT_SELECTED_INDICATOR_COLOR);
		defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, DEFAULT_DIVIDER_COLOR_ALPHA));

		// Converts dips to pixels; at density 3.0 the 2 dp border becomes 6 px, and the int cast
		// truncates.
		bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS_DIPS * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(bottomBorderColor);

		// The 8 dp indicator becomes 12 px at density 1.5.
		selectedIndicatorThickness = (int) (DEFAULT_SELECTED_INDICATOR_THICKNESS_DIPS * density);
		mSelectedIndicatorPaint = new Paint();

		dividerHeightRatio = DEFAULT_DIVIDER_HEIGHT;
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int) (1 * density));
	}

	public void setCustomTabColorizer(TabColorizer customTabColorizer) {
		this.customTabColorizer = customTabColorizer;
		invalidate();
	}

	public void setSelectedIndicatorColors(int... colors) {
		// Clears any custom colorizer so the new default colors take effect.
		customTabColorizer = null;
		defaultColorizer.setIndicatorColors(colors);
		invalidate();
	}

	public void setDividerColors(int... colors) {
		customTabColorizer = null;
		defaultColorizer.setDividerColors(colors);
		invalidate();
	}

	/**
	 * position is the left of the two tabs being scrolled between, and positionOffset is the
	 * fraction from 0 to 1 toward the next tab; onDraw uses both.
	 */
	public void onPageScrolled(int position, float positionOffset) {
		mSelectedPosition = position;
		mSelectionOffset = positionOffset;
		invalidate();
	}
	
	public void setSelectedIndicatorThickness(int selectedIndicatorThickness) {
		// Not followed by invalidate, so the new thickness appears on the next redraw.
		this.selectedIndicatorThickness = selectedIndicatorThickness;
	}
	
	public void setVerticalDividerVisible(boolean visible) {
		verticalDividerVisible = visible;
	}
	
	/**
	 * 设置底部边线颜色的透明度
	 */
	public void setBottomBorderColorAlpha(byte alpha) {
		// Replaces only the alpha and keeps the RGB of the current border color.
		bottomBorderColor = withAlpha(bottomBorderColor, alpha);
		bottomBorderPaint.setColor(bottomBorderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		// The ratio is clamped to 0..1 and then scaled; 0.5 on a 48 px strip gives 24 px.
		final int dividerHeightPx =(int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
		final TabColorizer tabColorizer = customTabColorizer != null ? customTabColorizer : defaultColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0) {
			// mSelectedPosition must be a valid child index, or getChildAt returns null.
			View selectedTitle = getChildAt(mSelectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(mSelectedPosition);

			// Interpolates only while scrolling toward a tab that exists; the last tab has no next
			// one.
			if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer.getIndicatorColor(mSelectedPosition + 1);
				if (color != nextColor) {
					// nextColor is weighted by mSelectionOffset, so the color reaches the next
					// tab's color as the offset nears 1.
					color = blendColors(nextColor, color, mSelectionOffset);
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(mSelectedPosition + 1);
				// Each edge is interpolated linearly; with offset 0.25, current left 0 and next
				// left 100, the left edge is 25.
				left = (int) (mSelectionOffset * nextTitle.getLeft() +
										 (1.0f - mSelectionOffset) * left);
				right = (int) (mSelectionOffset * nextTitle.getRight() +
									 (1.0f - mSelectionOffset) * right);
			}

			mSelectedIndicatorPaint.setColor(color);

			// Fills the bottom selectedIndicatorThickness pixels between the computed edges.
			canvas.drawRect(left, height - selectedIndicatorThickness, right, height, mSelectedIndicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

		// Vertical separators between the titles
		if(verticalDividerVisible) {
			// Centers the dividers vertically; with height 48 and a 24 px divider, the top is at
			// 12.
			int separatorTop = (height - dividerHeightPx) / 2;
			// Draws childCount - 1 dividers, one at the right edge of each tab except the last.
			for (int i = 0; i < childCount - 1; i++) {
				View child = getChildAt(i);
				dividerPaint.setColor(tabColorizer.getDividerColor(i));
				canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, dividerPaint);
			}
		}
	}

	/**
	 * Set the alpha value of the {@code color} to be the given {@code alpha} value.
	 */
	private static int withAlpha(int color, byte alpha) {
		// Keeps the red, green and blue channels and replaces only the alpha.
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Blend {@code color1} and {@code color2} using the given ratio.
	 *
	 * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
	 *              0.0 will return {@code color2}.
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		final float inverseRatio = 1f - ratio;
		// Each channel is weighted separately and then truncated; the alpha is dropped, so
		// Color.rgb returns an opaque color.
		float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
		return Color.rgb((int) r, (int) g, (int) b);
	}

	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private static class DefaultTabColorizer implements TabColorizer {
		private int[] indicatorColors;
		private int[] dividerColors;

		@Override
		public final int getIndicatorColor(int position) {
			// The position wraps with modulo, so with two colors the tabs alternate; position 3
			// uses index 1. An empty array makes the modulo throw ArithmeticException.
			return indicatorColors[position % indicatorColors.length];
		}

		@Override
		public final int getDividerColor(int position) {
			return dividerColors[position % dividerColors.length];
		}

		void setIndicatorColors(int... colors) {
			indicatorColors = colors;
		}

		void setDividerColors(int... colors) {
			dividerColors = colors;
		}
	}
}
