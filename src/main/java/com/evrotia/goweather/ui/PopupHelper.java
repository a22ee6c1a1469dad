package com.evrotia.goweather.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Small wrapper over PopupWindow: a content view, an optional show animation, shown below a
 * target view and closed by a touch outside.
 */
public class PopupHelper {

    private PopupWindow mPopupWindow;
    private View mContentView;
    private Animation mShowAnimation;

    public void setContentView(View contentView) {
        mContentView = contentView;
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A touch outside closes the window; route it through dismiss() for subclasses.
                if (mPopupWindow != null && !mDismissing) {
                    dismiss();
                }
            }
        });
    }

    private boolean mDismissing;

    public void setShowAnimation(Animation animation) {
        mShowAnimation = animation;
    }

    /**
     * Shows the content below targetView, moved by rawX and rawY pixels.
     */
    public void showAt(View targetView, int rawX, int rawY) {
        mPopupWindow.showAsDropDown(targetView, rawX, rawY);
        if (mShowAnimation != null) {
            mContentView.startAnimation(mShowAnimation);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        mDismissing = true;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mDismissing = false;
    }
}
