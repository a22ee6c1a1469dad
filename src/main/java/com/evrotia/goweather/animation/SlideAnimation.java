/*
 * Scrolls a layer's bitmap with wrap-around. On each update it writes two source-to-destination
 * rectangle pairs into the clip state, which BitmapLayer draws; the second pair fills the gap left
 * as the image slides out. Timing works as in FrameAnimation: a tick counter in repeatMode 1,
 * otherwise the clock clamped to the end of the run, followed by progress reporting, finishing or
 * restarting. Progress here is in thousandths of a percent, from 0 to 100000. onUpdate always
 * returns false, and tick mode sets no rectangles.
 */
package com.evrotia.goweather.animation;

import android.graphics.Bitmap;

public class SlideAnimation extends Animation2 {
    private int mDirection;
    private int targetX;
    private int targetY;
    private int offsetX;
    private int offsetY;

    public SlideAnimation(int duration, int repeatCount, int repeatMode, int yoyoMode,
            int loopDelay, long globalID, long globalStartTime) throws IllegalArgumentException {
        super(duration, repeatCount, repeatMode, yoyoMode, loopDelay, globalID, globalStartTime);
    }

    /**
     * sideFlag picks the case in applyClip: 1 and 2 move within one tile horizontally, and 3 and 4
     * move across the bitmap height vertically. destX and destY shift the starting offset by their
     * distance from the layer position.
     */
    public void setSlideParams(int destX, int destY, int sideFlag) {
        mDirection = sideFlag;
        targetX = destX;
        targetY = destY;

    }

    @Override
    protected boolean onUpdate(Transform transform, Layer layer, long millisTime, RectBounds bounds) {
        if (repeatMode == 1) {
            if (frameIndex == 0) {
                mFinished = false;
            }
        } else if (currentTime == 0) {
            mFinished = false;
        }
        if (mFinished) {
            return false;
        }
        if (repeatMode == 1) {
            frameIndex++;
        } else {
            currentTime = millisTime;
        }
        if (currentTime - mStartTime >= mDuration) {
            currentTime = mStartTime + mDuration;
        }
        applyClip(bounds, layer);
        if (repeatMode == 1) {
            if (frameIndex != 1 && frameIndex < mDuration) {
                if (listener != null) {
                    listener.onAnimationProgress(this, getProgress());
                }
            } else if (frameIndex == mDuration) {
                if (completedRepeats >= repeatCount && repeatCount != -1) {
                    mFinished = true;
                } else {
                    restartAt(millisTime);
                    completedRepeats++;
                }
            }
        } else if (currentTime - mStartTime > 5 && currentTime - mStartTime < mDuration) {
            if (listener != null) {
                listener.onAnimationProgress(this, getProgress());
            }
        } else if (currentTime - mStartTime >= mDuration) {
            if (completedRepeats >= repeatCount && repeatCount != -1) {
                mFinished = true;
            } else {
                long delta = (long) (mDuration + getLoopDelay());
                long cycle = ((millisTime - currentTime) / delta);
                // Unlike FrameAnimation, the restart happens at the current tick time, not at the
                // cycle boundary.
                restartWithCycles(millisTime, cycle);
                completedRepeats += cycle + 1;
            }
        }
        return false;
    }

    protected void restartWithCycles(long startTime, long cycle) {
        // Zeroing the counter and the clock lets the next onUpdate clear the finished flag.
        frameIndex = 0;
        currentTime = 0;

        if (yoyoMode == 2) {
            if (cycle % 2 == 0) {
            } else {
            }
        }
        restart(startTime);
    }

    protected void restartAt(long startTime) {
        frameIndex = 0;
        currentTime = 0;

        if (yoyoMode == 2) {
        } else {
        }
        restart(startTime);
    }

    private int getProgress() {
        if (repeatMode == 1) {
            return frameIndex * 100 / mDuration;
        }
        // For example, 250 ms of a 1000 ms run gives 25000; the value is capped at 100000.
        return Math.min((int) ((currentTime - mStartTime) * 100000 / mDuration), 100000);
    }

    /**
     * 根据<code>{@link #mDirection}</code>设定需要剪切的大小
     */
    private void applyClip(RectBounds bounds, Layer layer) {
        // Finished runs and frame-count mode leave the bounds untouched.
        if (isFinished() || repeatMode == 1) {
            return;
        }

        final int progress = getProgress();
        Bitmap bitmap = layer.getBitmap();
        final int bw = bitmap.getWidth();
        final int bh = bitmap.getHeight();
        final int lw = layer.getWidth();
        final int lh = layer.getHeight();
        final int x = layer.getX();
        final int y = layer.getY();
        switch (mDirection) {
            case 1: {
                final int tileWidth = layer.getTileWidth();
                // ratio converts layer pixels to bitmap pixels when the bitmap is wider or
                // narrower than a tile.
                float ratio = 1f * bw / tileWidth;
                // The offset falls from 0 to -tileWidth over a run. Java's remainder keeps the
                // sign, so -250 with a 100-pixel tile becomes -50.
                offsetX = progress * -tileWidth / 100000 + (targetX - x);
                if (offsetX < -tileWidth) {
                    offsetX = offsetX % (-tileWidth);
                }
                int left = (int) (offsetX * ratio);
                offsetX += tileWidth;
                // For example, with tile 100, bitmap width 200, target equal to x and progress
                // 25000, the offset is -25 and left is -50. Source columns 50 to 200 then fill x
                // to x+75, and columns 0 to 50 fill x+75 to x+100.
                bounds.setBounds(-left, 0, bw, bh);
                bounds.setDstRect(x, y, x + offsetX, y + lh);
                bounds.setClipRect(0, 0, -left, bh);
                bounds.setExtraRect(x + offsetX, y, x + tileWidth, y + lh);
                break;
            }
            case 2: {
                final int tileWidth = layer.getTileWidth();
                float ratio = 1f * bw / tileWidth;
                // The offset rises by one tile per run. For example, target x+100, tile 100,
                // bitmap width 200 and progress 25000 give offset 25 and left 50. Source columns 0
                // to 150 then fill x+25 to x+100, and columns 150 to 200 fill x to x+25.
                offsetX = progress * tileWidth / 100000 + (targetX - x - tileWidth);
                if (offsetX > tileWidth) {
                    offsetX = offsetX % tileWidth;
                }
                int left = (int) (offsetX * ratio);
                bounds.setBounds(0, 0, bw - left, bh);
                bounds.setDstRect(offsetX + x, y, x + tileWidth, y + lh);
                bounds.setClipRect(bw - left, 0, bw, bh);
                bounds.setExtraRect(x, y, offsetX + x, y + lh);
                break;
            }
            case 3: {
                // The offset falls by the bitmap height per run. Once less than a layer height of
                // bitmap remains below the offset, the top of the bitmap is drawn again
                // underneath.
                offsetY = progress * -bh / 100000 + (targetY - y);
                if (offsetY < -bh) {
                    offsetY = offsetY % (-bh);
                }
                int top = offsetY + bh;
                // For example, with bitmap height 300, layer height 100 and target y, progress
                // 90000 gives offset -270 and top 30. Rows 270 to 300 then fill y to y+30, and
                // rows 0 to 70 fill the rest. At 50000 a single strip, rows 150 to 250, covers the
                // layer.
                if (top < lh) {
                    bounds.setBounds(0, -offsetY, bw, bh);
                    bounds.setDstRect(x, y, x + lw, y + top);
                    bounds.setClipRect(0, 0, bw, lh - top);
                    bounds.setExtraRect(x, y + top, x + lw, y + lh);
                } else {
                    bounds.setBounds(0, -offsetY, bw, -offsetY + lh);
                    bounds.setDstRect(x, y, x + lw, y + lh);
                }
                break;
            }
            case 4: {
                // Mirror of case 3, moving downward. For example, target y+100, bitmap height 300,
                // layer height 100 and progress 90000 give offset 270 and top 30. Rows 0 to 30
                // then fill the bottom 30 pixels, and rows 230 to 300 fill the 70 above.
                offsetY = progress * bh / 100000 + (targetY - y - lh);
                if (offsetY > bh) {
                    offsetY = offsetY % bh;
                }
                int top = bh - offsetY;
                if (top < lh) {
                    bounds.setBounds(0, 0, bw, top);
                    bounds.setDstRect(x, y + lh - top, x + lw, y + lh);
                    bounds.setClipRect(0, bh - lh + top, bw, bh);
                    bounds.setExtraRect(x, y, x + lw, y + lh - top);
                } else {
                    bounds.setBounds(0, top - lh, bw, top);
                    bounds.setDstRect(x, y, x + lw, y + lh);
                }
                break;
            }
            default:
                break;
        }
    }
}
