/*
 * Scales a layer's transform matrix about a pivot, moving the X and Y factors from their start to
 * their end values as the animation advances. Each onUpdate call steps a frame counter (repeatMode
 * 1) or takes the timestamp, derives progress on a 0..100000 scale, and post-scales the matrix. At
 * the end of the duration the animation finishes or restarts, and yoyoMode 2 swaps the start and
 * end pairs so alternate cycles shrink back. A pivot whose relative flag is 1 is offset from the
 * layer's x, y.
 */
package com.evrotia.goweather.animation;

public class ScaleAnimation2 extends Animation2 {
	 private volatile float startScaleX; // 起始的X轴缩放比例
	 private volatile float endScaleX;   //终止的X轴的缩放比例
	 private volatile float startScaleY; //  起始的Y轴缩放比例
	 private volatile float endScaleY;   //终止的y轴的缩放比例
	 
	 private int pivotXRelative;  //  X轴的基点是相对于子节点的坐标系还是容器的坐标系(1:子节点；0:容器)
	 private int pivotYRelative; // Y轴的基点是相对于子节点的坐标系还是容器的坐标系(1:子节点；0:容器)
	 private float mPivotX;   //  X轴的基点的坐标
	 private float mPivotY;   //  Y轴的基点的坐标
	
	private float currentScaleX; // 当前的X轴的缩放比例
	private float currentScaleY; // 当前的Y轴缩放比例

	 
	 public ScaleAnimation2(int type, float fromX, float toX, float fromY, float toY, int pivotXRelative, 
			 float xpivot, int pivotYRelative, float ypivot, int repeatCount,  int repeatMode,
			 int yoyoMode, int groupMode, long startTime, long duration) throws IllegalArgumentException {
		 super(type, yoyoMode, groupMode, repeatCount, repeatMode,
					startTime, duration);
		 startScaleX = fromX;
		 endScaleX = toX;
		 startScaleY = fromY;
		 endScaleY = toY;
		 this.pivotXRelative = pivotXRelative;
		 this.pivotYRelative = pivotYRelative;
		 mPivotX = xpivot;
		 mPivotY = ypivot;
		 currentScaleX = 0;
		 currentScaleY = 0;
		 this.repeatMode = repeatMode;
		 // A frame-mode duration is a frame count and the divisor in getProgress, so it is kept at
		 // least 1. In time mode anything under 1 becomes 300.
		 if (repeatMode == 1) {
				if (mDuration < 1) {
					mDuration = 1;
				}
			} else {
				if (mDuration < 1) {
					mDuration = 300;
				}
			}
	 }
	     
	 // Progress scaled to 0..100000
	 public int getProgress(){
		 // Example: frame mode at frame 5 of 20 gives 25000, with no cap. Time mode at 600 into
		 // 300 would give 200000 but is capped at 100000.
		 int progress = 0;
		 if (repeatMode == 1) {
			 progress = (int)(((long) frameIndex * 100 * 1000)/mDuration);
		 } else {
			 progress = (int)(((currentTime - mStartTime) * 100 * 1000)
						/ mDuration);
			 if (progress > 100 * 1000) {
				 progress = 100 * 1000;
			 }
		 }
		 return progress;
	 }
	 
		/**
		 * Both X and Y factors swap together in yoyoMode 2, so the next cycle reverses on both
		 * axes at once.
		 */
		protected void restartAt(long sTime) {
			frameIndex = 0;
			currentTime = 0;
			if (yoyoMode == 2) {
				float tmpScaleX = startScaleX;
				float tmpScaleY = startScaleY;
				startScaleX = endScaleX;
				startScaleY = endScaleY;
				endScaleX =  tmpScaleX;
				endScaleY = tmpScaleY;
			}
			restart(sTime);
		}
		
		@Override
		protected boolean onUpdate(Transform transform, Layer component, long timestamp, RectBounds rects) {
			
			boolean dirty = false;
			// A zero counter marks a fresh cycle, so both factors go back to their start values
			// and any finished state is cleared.
			if (repeatMode == 1) {
				if(frameIndex == 0) {
					currentScaleX = startScaleX;
					currentScaleY = startScaleY;
					mFinished = false;
			    }
			} else {
				if (currentTime == 0) {
					currentScaleX = startScaleX;
					currentScaleY = startScaleY;
					mFinished = false;
				}
			}
			
			if (!mFinished) {
				
				if (repeatMode == 1) {
					frameIndex++;
				} else {
				    currentTime = timestamp;
				}
				// Caps elapsed time at the duration, so time-mode progress stops at 100000 and the
				// end test below sees exactly mDuration.
				if (currentTime - mStartTime >= mDuration) {
					currentTime = mStartTime + mDuration;
				}
				applyScale(transform, component); 

				if (repeatMode == 1) {
				    if(frameIndex == 1 || frameIndex >= mDuration) {
				    	if (frameIndex == mDuration) {
					    	if((completedRepeats >= repeatCount) && repeatCount != -1) {
						     	mFinished = true; 
					    	} else {
						     	// Unlike time mode, a frame-mode repeat starts again at this
						     	// timestamp, with no loop delay and no skipped-cycle count.
						     	restartAt(timestamp);
					   	 		completedRepeats++;
					     	}
				    	}
				     } else {
				     	if (listener != null) {
			    	        listener.onAnimationProgress(this, getProgress());
			            }
				     }
				} else {
					 // Progress is reported only once more than 5 has elapsed and before the end
					 // is reached.
					 if((currentTime - mStartTime) > 5 && (currentTime - mStartTime) < mDuration) {
				        if (listener != null) {
							listener.onAnimationProgress(this, getProgress());
						}
				        
				     } else if ((currentTime - mStartTime) >= mDuration) {
				    	if((completedRepeats >= repeatCount) && repeatCount != -1) {
					     	mFinished = true; 
				    	} else {
				    		long cycle = mDuration + getLoopDelay();      
					    	// Example: start 0, duration 300, loop delay 200, so the cycle is 500
					    	// and currentTime is 300. A timestamp of 1400 gives 1100 / 500 = 2, so
					    	// the restart is at 1300 and completedRepeats grows by 3.
					    	long cyclesElapsed = (long) ((timestamp - currentTime)/cycle);
					    	long newTime = cycle * cyclesElapsed + currentTime;
					    	restartWithCycles(newTime, cyclesElapsed);
				    		completedRepeats += cyclesElapsed + 1;
				    	}
				     } 
				}
                dirty = true;
			 }
			return dirty;
		}
        /**
         * The swap happens only for an even cycles count, because the cycles skipped plus the one
         * just ended make cycles + 1 direction flips.
         */
        protected void restartWithCycles(long sTime, long cycles) {
			frameIndex = 0;
			currentTime = 0;
			if (yoyoMode == 2 && cycles%2 == 0) {
				float tmpScaleX = startScaleX;
				float tmpScaleY = startScaleY;
				startScaleX = endScaleX;
				startScaleY = endScaleY;
				endScaleX =  tmpScaleX;
				endScaleY = tmpScaleY;
			}
			restart(sTime);
		}
        private void applyScale(Transform transform, Layer component) {
        	 float progress = (float) getProgress();
        	 // Example: X from 1 to 2 at progress 25000 gives 1 + 0.25 * 1 = 1.25.
        	 currentScaleX =  startScaleX + (progress/(1000.f * 100.f))*(endScaleX - startScaleX);
             currentScaleY = startScaleY + (progress/(1000.f * 100.f))*(endScaleY - startScaleY);
        	 
        	 int x = component.getX();
             int y = component.getY();
             
        	 float px = (pivotXRelative == 1) ? (x + mPivotX) :  mPivotX;
             float py = (pivotYRelative == 1) ? (y + mPivotY) :  mPivotY;        	
             // postScale applies after what the matrix already holds, so the scale follows any
             // earlier changes to the same transform.
             transform.getMatrix().postScale(currentScaleX, currentScaleY, px, py);
        }

}
