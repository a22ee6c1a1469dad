/*
 * Rotates a layer's transform matrix about a pivot, moving the angle from startDegrees to
 * endDegrees as the animation advances. Each onUpdate call steps a frame counter (repeatMode 1) or
 * takes the timestamp, turns that into progress on a 0..100000 scale, and post-rotates the matrix.
 * At the end of the duration the animation either finishes or restarts, and in yoyoMode 2 start
 * and end swap so alternate cycles run backward. A pivot with its relative flag at 1 is an offset
 * from the layer's x, y; otherwise it is an absolute coordinate.
 */
package com.evrotia.goweather.animation;

public class RotateAnimation2 extends Animation2 {
	private float startDegrees;
	private  float endDegrees;
	private  float currentDegrees;
	private  float mPivotX;
	private  float mPivotY;
	private int pivotXRelative;
	private int pivotYRelative;
    /**
     * Snapshot of the angles, pivot, repeat mode and clamped duration as the full constructor set
     * them. It is built through the short constructor, so it has no snapshot of its own.
     */
    private RotateAnimation2 initialCopy;
    
    /**
     * Leaves the angles and pivots at zero and does not clamp the duration.
     */
    public RotateAnimation2(int type, int iRepeatCount,
			int repeatMode, int yoyoMode, int groupMode, long iStartTime, long duration) throws IllegalArgumentException{
    	super(type, yoyoMode, groupMode, iRepeatCount, repeatMode, iStartTime, duration);
    }
    
	public RotateAnimation2(int type, float from, float to, int fromXRelative, float 
			fromXDelta, int fromYRelative, float fromYDelta, int iRepeatCount,
			int repeatMode, int yoyoMode, int groupMode, long iStartTime, long duration) throws IllegalArgumentException{
    	super(type, yoyoMode, groupMode, iRepeatCount, repeatMode, iStartTime, duration);
		
		startDegrees = from;
		endDegrees = to;
        currentDegrees = 0;
		mPivotX = fromXDelta;
		mPivotY = fromYDelta;
		pivotXRelative = fromXRelative;
		pivotYRelative = fromYRelative;
		this.repeatMode = repeatMode;
		// In frame mode mDuration counts frames and must be at least 1 because getProgress divides
		// by it. In time mode any value under 1 becomes 300.
		if (repeatMode == 1) {
			if (mDuration < 1) {
				mDuration = 1;
			}
		} else {
			if (mDuration < 1) {
				mDuration = 300;
			}
			
		}
		
        initialCopy = new RotateAnimation2(type, iRepeatCount, repeatMode, yoyoMode, groupMode, iStartTime, duration);
        initialCopy.startDegrees = startDegrees;
        initialCopy.endDegrees = endDegrees;
        initialCopy.currentDegrees = currentDegrees;
        initialCopy.mPivotX = mPivotX;
        initialCopy.mPivotY = mPivotY;
        initialCopy.pivotXRelative = pivotXRelative;
        initialCopy.pivotYRelative = pivotYRelative;
        initialCopy.repeatMode = repeatMode;
        initialCopy.mDuration = mDuration;
        
   
   }
	
	 // Progress scaled to 0..100000
	 public int getProgress(){
		 // Frame mode: frame 3 of 10 gives 30000, with no cap. Time mode: 150 into 300 gives
		 // 50000, capped at 100000. The long cast keeps frameIndex * 100000 from overflowing int.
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
		 * Zeroing both counters makes the next onUpdate treat the cycle as fresh and reload the
		 * start angle. The yoyo swap makes that cycle run from the old end back to the old start.
		 */
		protected void restartAt(long sTime) {
			frameIndex = 0;
			currentTime = 0;
			if (yoyoMode == 2) {
				float startDegrees = this.startDegrees;
				this.startDegrees = endDegrees;
				endDegrees =  startDegrees;
			}
			restart(sTime);
		}
		
		@Override
		protected boolean onUpdate(Transform transform, Layer component, long timestamp, RectBounds rects) {
			
			boolean dirty = false;
			// A zero counter marks a fresh cycle: the angle goes back to the start and any
			// finished state is cleared.
			if (repeatMode == 1) {
				if(frameIndex == 0) {
					currentDegrees = startDegrees;
					mFinished = false;
			    }
			} else {
				if (currentTime == 0) {
					currentDegrees = startDegrees;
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
				applyRotation(transform, component);
				
				if (repeatMode == 1) {
				    // Frame mode reports no progress on frame 1 or from the last frame on. Only at
				    // exactly mDuration frames does it finish or restart. A repeatCount of -1
				    // never finishes.
				    if(frameIndex == 1 || frameIndex >= mDuration) {
				    	if (frameIndex == mDuration) {
					    	if((completedRepeats >= repeatCount) && repeatCount != -1) {
						     	mFinished = true; 
					    	} else {
						     	long cycle = mDuration + getLoopDelay();
						     	restartAt(cycle * ((timestamp - currentTime) / cycle) + currentTime);
					   	 		completedRepeats++;
					     	}
				    	}
				     } else {
				     	if (listener != null) {
			    	        listener.onAnimationProgress(this, getProgress());
			            }
				     }
				} else {
					 if((currentTime - mStartTime) > 5 && (currentTime - mStartTime) < mDuration) {
				        if (listener != null) {
							listener.onAnimationProgress(this, getProgress());
						}
				        
				     } else if ((currentTime - mStartTime) >= mDuration) {
				    	if((completedRepeats >= repeatCount) && repeatCount != -1) {
					     	mFinished = true; 
				    	} else {
				    		long cycle = mDuration + getLoopDelay();      
					    	// Whole cycles skipped since the clamped end. Example: start 1000,
					    	// duration 300, loop delay 100, so the cycle is 400 and currentTime is
					    	// 1300. A timestamp of 2250 gives 950 / 400 = 2, so the restart is at
					    	// 2100 and completedRepeats grows by 3.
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
         * Each finished cycle flips direction, so cyclesElapsed + 1 flips give a net swap only
         * when cyclesElapsed is even.
         */
        protected void restartWithCycles(long sTime, long cycles) {
			frameIndex = 0;
			currentTime = 0;
			if (yoyoMode == 2 && cycles%2 == 0) {
				float startDegrees = this.startDegrees;
				this.startDegrees = endDegrees;
				endDegrees = startDegrees;
			}
			restart(sTime);
		}
		
        private void  applyRotation(Transform transform, Layer component) {
        	 int progress = getProgress();
        	 // Example: 0 to 90 degrees at progress 50000 gives 0 + 0.5 * 90 = 45.
        	 currentDegrees = startDegrees + (progress/(1000.f * 100))*(endDegrees - startDegrees);
        	
        	 int x = component.getX();
             int y = component.getY();
        	
        	 float px = (pivotXRelative == 1) ? (x + mPivotX) :  mPivotX;
             float py = (pivotYRelative == 1) ? (y + mPivotY) :  mPivotY;        
             // postRotate applies after whatever the matrix already holds, so this rotation comes
             // after any earlier changes to the same transform.
             transform.getMatrix().postRotate(currentDegrees, px, py);
        }
        
     
}
