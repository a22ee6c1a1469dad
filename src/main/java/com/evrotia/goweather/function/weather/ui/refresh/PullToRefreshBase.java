/*
 * Lays out a header of 56dp above a refreshable view and uses the container's own scroll offset to
 * show or hide that header. onMeasure makes the container one header taller than its given height,
 * and scrolling down by the header height hides the header. onInterceptTouchEvent and onTouchEvent
 * share mInitialY, mLastY and mBeingDragged. They start a drag when the finger moves down past the
 * touch slop while isReadyForPull is true, and map half the finger distance to the header. On
 * release past the header height the view enters the refreshing state and notifies the listener.
 * While refreshing, both touch handlers let every event pass until setRefreshing(false) or
 * onRefreshComplete.
 */
package com.evrotia.goweather.function.weather.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

/**
 * A vertical container with a header above a refreshable view. Pulling down while the refreshable
 * view is at its top drags the header in; releasing past the header's height starts a refresh and
 * calls the OnRefreshListener. Children declared in XML go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Called once per released pull; the refresh state stays on until onRefreshComplete or
     * setRefreshing(false).
     */
    public interface OnRefreshListener {
        void onPullToRefresh(PullToRefreshBase refreshView);
    }

    /**
     * Finger travel is divided by this: a 224px drag reveals 112px of header.
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener mOnRefreshListener;
    /**
     * While true the header is held fully shown and touches are not handled.
     */
    private boolean mRefreshing;
    /**
     * Set once a downward pull passes the slop at the top; cleared on up, cancel and down. It also
     * stops onLayout from resetting the header mid-drag.
     */
    private boolean mBeingDragged;
    /**
     * The Y of ACTION_DOWN, from which pull distance is measured; mLastY is the latest Y seen
     * during a drag.
     */
    private float mInitialY;
    private float mLastY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 56dp in pixels, e.g. 168px at density 3. It serves as both the header height and the
        // release threshold.
        mHeaderHeight = (int) (56 * context.getResources().getDisplayMetrics().density);

        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setTextColor(0xffffffff);
        mHeaderView.setText(R.string.pull_to_refresh_pull_label);
        // super.addView is used because the overridden addView may redirect children into the
        // refreshable view.
        super.addView(mHeaderView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

        mRefreshableView = createRefreshableView(context, attrs);
        // Calling the override here would add the refreshable view into itself when it is a
        // ViewGroup. The weight is replaced by an exact height in onMeasure.
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Starts with the header scrolled out of sight above the top edge.
        setHeaderScroll(0);
    }

    /**
     * Called from this constructor before any subclass constructor body runs, so implementations
     * can't rely on their own instance fields being set.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when a pull should start: the refreshable view can't scroll further up. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** XML children belong to the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added during inflation go into the refreshable view and their index is ignored;
        // a non-ViewGroup refreshable view leaves them in this layout.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** true shows the refreshing header without calling the listener; false ends the refresh. */
    public void setRefreshing(boolean refreshing) {
        // Turning refresh on this way does not call the listener.
        mRefreshing = refreshing;
        mHeaderView.setText(refreshing ? R.string.pull_to_refresh_refreshing_label : R.string.pull_to_refresh_pull_label);
        setHeaderScroll(refreshing ? mHeaderHeight : 0);
    }

    public void onRefreshComplete() {
        // Does nothing unless a refresh is active.
        if (mRefreshing) {
            setRefreshing(false);
        }
    }

    /** Shows the header pulled in by distance pixels. */
    private void setHeaderScroll(int distance) {
        // scrollY = headerHeight − distance clamped to [0, 2·headerHeight]. With a 168px header:
        // distance 0 gives 168 (hidden), 168 gives 0 (fully shown), and 400 is clamped to 336,
        // giving −168 (blank space above the header).
        scrollTo(0, mHeaderHeight - Math.max(0, Math.min(distance, mHeaderHeight * 2)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout passes during a drag would otherwise snap the header back to its resting
        // position.
        if (!mBeingDragged) {
            setHeaderScroll(mRefreshing ? mHeaderHeight : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header sits above the visible area, so the refreshable view gets the full height.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an UNSPECIFIED mode the children keep their weighted layout.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            ((LinearLayout.LayoutParams) mRefreshableView.getLayoutParams()).height = height;
            ((LinearLayout.LayoutParams) mRefreshableView.getLayoutParams()).weight = 0;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + mHeaderHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured in height plus header, but only height is reported. For example,
        // given 1000px, the children get 1168px and the view reports 1000px, leaving the header
        // outside the bounds until scrolled in.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go to the children untouched.
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                // The pull must be downward, beyond the slop, and start with the child at its top.
                // Returning true then moves the rest of the gesture to onTouchEvent.
                if (dy > mTouchSlop && isReadyForPull()) {
                    mLastY = event.getY();
                    mBeingDragged = true;
                }
                break;
            // Up, cancel and any other action end a drag.
            default:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                // The gesture is claimed only when a pull can start; returning false on down means
                // no further events of that gesture arrive here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // A drag can also start here when no child took the down event.
                if (mBeingDragged || (event.getY() - mInitialY > mTouchSlop && isReadyForPull())) {
                    mBeingDragged = true;
                    mLastY = event.getY();
                    // Measured from the down point: starting at Y 100 and moving to 500 gives
                    // 200px. With a 168px header, the label then switches to the release text.
                    int distance = (int) ((mLastY - mInitialY) / FRICTION);
                    setHeaderScroll(distance);
                    mHeaderView.setText(distance >= mHeaderHeight
                            ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // This uses the same formula as the move handler, so the outcome matches the
                    // label the user last saw. Past the threshold the header is held and the
                    // listener is called; short of it the header snaps back.
                    if ((mLastY - mInitialY) / FRICTION >= mHeaderHeight) {
                        setRefreshing(true);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onPullToRefresh(this);
                        }
                    } else {
                        setHeaderScroll(0);
                    }
                    return true;
                }
                return false;
        }
        // Other actions, such as a second pointer, are not handled.
        return false;
    }
}
