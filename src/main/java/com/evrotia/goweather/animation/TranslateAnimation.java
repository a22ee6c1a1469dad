/*
 * Moves a layer along X and Y. The constructor picks a motion law by type and solves its velocity,
 * acceleration and jerk so the layer covers the start-to-end distance in exactly the duration. In
 * frame mode, applyTransform evaluates that polynomial at the frame index. In time mode, it moves
 * the layer linearly with getProgress(), wraps the position around the tile width and screen
 * height unless that axis is flipped, and moves the layer to the result.
 */
package com.evrotia.goweather.animation;

import android.util.DisplayMetrics;

/**
 * 位移动画效果类， 可以实现：先加速后减速移动、先减速后加速移动等
 */
public class TranslateAnimation extends SwapAnimation {

    private float velocityX;
    private float velocityY;
    private float accelerationX;
    private float accelerationY;
    private float jerkX;
    private float jerkY;
    private float cubicFactor;
    private float offsetX = 0.5f;
    private float offsetY = 0.5f;

    public TranslateAnimation(int tickCount, int type, int fromX, int fromY, int toX, int toY,
            int loopMode, int loopCount, int duration, int loopType, float velocityX,
            float velocityY, boolean periodic, boolean pingPong, long startDelay, long loopDelay)
            throws IllegalArgumentException {
        super(tickCount, fromX, fromY, toX, toY, loopMode, loopCount, duration, loopType, periodic,
                pingPong, startDelay, loopDelay);

        final int distanceX = (toX - fromX);
        final int distanceY = (toY - fromY);

        // Types 1 to 5 pick the motion law; any other type leaves every term zero, so in frame
        // mode the layer stays at its start.
        switch (type) {
            case 1:
                // Constant acceleration from the given velocity: distance = vT + aT²/2 gives a =
                // (2d − 2vT)/T². With d 100, v 0 and T 10, a is 2, and frame 10 lands at 100.
                float factor = 1.0f / (float) (mDuration * mDuration);
                this.velocityX = velocityX;
                this.velocityY = velocityY;
                if (distanceX != 0) {
                    accelerationX = (2 * distanceX - 2 * this.velocityX * mDuration) * factor;
                }
                if (distanceY != 0) {
                    accelerationY = (2 * distanceY - 2 * this.velocityY * mDuration) * factor;
                }
                break;
            case 2:
                // constant velocity
                factor = 1.0f / mDuration;
                this.velocityX = distanceX * factor;
                this.velocityY = distanceY * factor;
                break;

            // Cubic law d = vT + aT²/2 + jT³/6, with a and j chosen so the layer also ends at
            // rest, since its velocity v + aT + jT²/2 is zero at T. A zero distance zeroes all
            // three terms on that axis.
            case 3:
                this.velocityX = velocityX;
                this.velocityY = velocityY;
                // computation of accelerationX, accelerationY, jerkX and jerkY
                // according to the compound movement scheme.
                if (distanceX != 0) {
                    accelerationX = (6 * distanceX - 4 * mDuration * this.velocityX)
                            / (mDuration * mDuration);
                    jerkX = (6 * mDuration * this.velocityX - 12 * distanceX)
                            / (mDuration * mDuration * mDuration);
                } else {
                    this.velocityX = 0;
                    accelerationX = 0;
                    jerkX = 0;
                }

                if (distanceY != 0) {
                    accelerationY = (6 * distanceY - 4 * mDuration * this.velocityY)
                            / (mDuration * mDuration);
                    jerkY = (6 * mDuration * this.velocityY - 12 * distanceY)
                            / (mDuration * mDuration * mDuration);
                } else {
                    this.velocityY = 0;
                    accelerationY = 0;
                    jerkY = 0;
                }
                break;
            // Mixed laws: type 4 moves X at constant speed and accelerates Y, and type 5 does the
            // reverse.
            case 4:
                this.velocityX = (float) distanceX / mDuration;
                this.velocityY = velocityY;
                if (distanceY != 0) {
                    accelerationY = (2 * distanceY - 2 * this.velocityY * mDuration)
                            / (mDuration * mDuration);
                }
                break;
            case 5:
                this.velocityX = velocityX;
                if (distanceX != 0) {
                    accelerationX = (2 * distanceX - 2 * this.velocityX * mDuration)
                            / (mDuration * mDuration);
                }
                this.velocityY = (float) distanceY / mDuration;
                break;
            default:
                break;
        }

        cubicFactor = (1.0f / 6);

        // The 0.5 offset makes the int cast below round rather than truncate. It is negated for a
        // negative target so that truncation toward zero still rounds.
        if (toX < 0) {
            this.offsetX = -offsetX;
        }

        if (toY < 0) {
            this.offsetY = -offsetY;
        }
    }

    @Override
    protected void applyTransform(Transform t, Layer layer) {
        if (!isFinished()) {
            // loop type 1 counts frames
            if (mLoopType == 1) {
                // The position at frame f is start + v·f + a·f²/2 + j·f³/6.
                currentValue1 = (int) (startValue1 + (velocityX + accelerationX * 0.5f * frameIndex
                        + jerkX * frameIndex * frameIndex * cubicFactor)
                        * frameIndex + offsetX);
                currentValue2 = (int) (startValue2 + (velocityY + accelerationY * 0.5f * frameIndex
                        + jerkY * frameIndex * frameIndex * cubicFactor)
                        * frameIndex + offsetY);
                t.getMatrix().postTranslate(currentValue1, currentValue2);
            } else {
                final float progress = getProgress();

                currentValue1 = (int) (startValue1 + progress * (endValue1 - startValue1));
                currentValue2 = (int) (startValue2 + progress * (endValue2 - startValue2));

                // Past the tile width, the X position wraps to the far side. With tile width 480
                // and layer width 100, 500 becomes −80 and −120 becomes 460.
                if (!flipX) {
                    final int decorationWidth = layer.getTileWidth();
                    if (currentValue1 > decorationWidth) {
                        currentValue1 = currentValue1 - decorationWidth - layer.getWidth();
                    } else if (currentValue1 + layer.getWidth() < 0) {
                        currentValue1 += decorationWidth + layer.getWidth();
                    }
                }

                // Y wraps the same way around the screen height.
                if (!flipY) {
                    final DisplayMetrics metrics = layer.getContext().getResources()
                            .getDisplayMetrics();

                    if (currentValue2 > metrics.heightPixels) {
                        currentValue2 = currentValue2 - metrics.heightPixels - layer.getHeight();
                    } else if (currentValue2 + layer.getHeight() < 0) {
                        currentValue2 += metrics.heightPixels + layer.getHeight();
                    }
                }

                final int x = layer.getX();
                final int y = layer.getY();
                // Undoing the layer's current position first makes the matrix move the layer from
                // where it is drawn to the new position, which setPosition then records.
                t.getMatrix().postTranslate(-x, -y);
                t.getMatrix().postTranslate(currentValue1, currentValue2);

                layer.setPosition(currentValue1, currentValue2);
            }
        }
    }
}
