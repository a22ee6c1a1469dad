/*
 * Holds four reusable rectangles: bounds, destination, clip and extra. Each is set in place,
 * returned by reference and tested for emptiness. Callers that change a returned Rect change this
 * holder directly, and reset empties all four for reuse.
 */
package com.evrotia.goweather.animation;

import android.graphics.Rect;

public class RectBounds {
	private Rect bounds = new Rect();
	 private Rect mDstRect = new Rect();
	 private Rect clipRect = new Rect();
	 private Rect extraRect = new Rect();
	 
	 public void setBounds(int left, int top, int right, int bottom){
		 bounds.set(left, top, right, bottom);
	 }
	 
	 public Rect getBounds(){
		 return bounds;
	 }
	 
	 public boolean isBoundsEmpty(){
		 // An Android Rect counts as empty when left >= right or top >= bottom, so zero-width or
		 // inverted bounds report true.
		 return bounds.isEmpty();
	 }
	 
	 public void setDstRect(int left, int top, int right, int bottom){
		 mDstRect.set(left, top, right, bottom);
	 }
	 
	 public void setClipRect(int left, int top, int right, int bottom){
		 clipRect.set(left, top, right, bottom);
	 }
	 
	 public Rect getClipRect(){
		 return clipRect;
	 }
	 
	 public boolean isClipRectEmpty(){
		 return clipRect.isEmpty();
	 }
	 
	 public void setExtraRect(int left, int top, int right, int bottom){
		 extraRect.set(left, top, right, bottom);
	 }
	 
	 public Rect getExtraRect(){
		 return extraRect;
	 }
	 
	 public boolean isExtraRectEmpty(){
		 return extraRect.isEmpty();
	 }
	 
	 public Rect getDstRect(){
		 return mDstRect;
	 }
	 
	 public boolean isDstRectEmpty(){
		 return mDstRect.isEmpty();
	 }
	 
	 public void reset(){
		 bounds.setEmpty();
		 mDstRect.setEmpty();
		 clipRect.setEmpty();
		 extraRect.setEmpty();
	 }
}
