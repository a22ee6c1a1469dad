/*
 * Pull-to-refresh and pull-to-load-more container for a scrolling list. The header, footer and
 * target are found among the inflated children, and one signed offset positions all three during
 * layout. Touch handling intercepts a vertical drag only when the target cannot scroll further
 * that way, turns the drag into an offset at half the finger distance, and on release either
 * starts a refresh or animates back. setRefreshing and setLoadingMore change state from code and
 * animate the offset to the header or footer height, or back to zero.
 */
package com.evrotia.goweather.function.news.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.news.ui.listener.RefreshListener;

/**
 * Pull-to-refresh and pull-to-load-more container. It holds a refresh header
 * (SwipeRefreshHeaderLayout), the scrolling target (id swipe_target) and a load-more footer
 * (SwipeLoadMoreFooterLayout), and moves the target by the pull distance. The header and footer
 * get the signed distance (positive down, negative up) through StateListener.onStateChanged.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /**
     * Pull distance per finger distance, so the content trails the finger.
     */
    private static final float DRAG_RATE = 0.5f;

    /**
     * Each of these three may stay null if no matching child is inflated, and every method checks
     * for that before use.
     */
    private SwipeRefreshHeaderLayout mHeaderView;
    private View mTargetView;
    private SwipeLoadMoreFooterLayout mFooterView;

    private RefreshListener mRefreshListener;

    /**
     * While either flag is set, onInterceptTouchEvent starts no new drag.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * Set once a move passes the touch slop toward an edge the target cannot scroll past; from
     * then on this layout takes the gesture.
     */
    private boolean mDragging;

    /**
     * Current offset of the target: positive while the header shows, negative for the footer.
     */
    private int mOffset;
    /**
     * Finger position at ACTION_DOWN; both the slop test and the drag offset are measured from it.
     */
    private float mDownY;
    private float mLastY;
    /**
     * Device-scaled distance a finger must move before a drag is recognised.
     */
    private final int mTouchSlop;
    /**
     * The running offset animation, kept so the next one can cancel it.
     */
    private ValueAnimator mAnimator;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are told apart by type, and the target by its id, so their order in the layout
        // file does not matter.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) {
                mHeaderView = (SwipeRefreshHeaderLayout) child;
            } else if (child instanceof SwipeLoadMoreFooterLayout) {
                mFooterView = (SwipeLoadMoreFooterLayout) child;
            } else if (child.getId() == R.id.swipe_target) {
                mTargetView = child;
            }
        }
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Shows or hides the refresh header. Turning it on starts a refresh: the RefreshListener is
     * called, as for a pull released past the header height.
     */
    public void setRefreshing(boolean refreshing) {
        // Repeating the current state does nothing, so the listener fires at most once per
        // refresh.
        if (mHeaderView == null || refreshing == mRefreshing) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            mHeaderView.onPrepare();
            mHeaderView.onRefresh();
            // A refresh rests with the whole header showing, because the offset equals the
            // header's measured height.
            animateOffsetTo(mHeaderView.getMeasuredHeight());
            if (mRefreshListener != null) {
                // Turning refresh off never calls the listener; only turning it on does.
                mRefreshListener.onRefresh();
            }
        } else {
            mHeaderView.onFinish();
            mHeaderView.onReset();
            animateOffsetTo(0);
        }
    }

    /**
     * Shows or hides the load-more footer.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (mFooterView == null || loadingMore == mLoadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            mFooterView.onPrepare();
            mFooterView.onUpdate();
            // The offset is negative so the target moves up by the footer height and the footer
            // shows below it.
            animateOffsetTo(-mFooterView.getMeasuredHeight());
        } else {
            mFooterView.onFinish();
            mFooterView.onReset();
            animateOffsetTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The target fills the padded height exactly; header and footer take up to that
            // height, and their own size sets how far a pull must go.
            int childHeightSpec = child == mTargetView
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Every child shifts by the offset: the target moves with it, the header sits directly
        // above the target, and the footer sits just below the bottom padding edge.
        int top = getPaddingTop() + mOffset;
        if (mTargetView != null) {
            mTargetView.layout(left, top, left + mTargetView.getMeasuredWidth(),
                    top + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mFooterView != null) {
            // At offset zero the footer lies just outside the view; an offset of minus the footer
            // height brings it fully into view.
            int bottom = getMeasuredHeight() - getPaddingBottom() + mOffset;
            mFooterView.layout(left, bottom, left + mFooterView.getMeasuredWidth(),
                    bottom + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // No drag starts during a refresh, during load-more, or without a target.
                if (mRefreshing || mLoadingMore || mTargetView == null) {
                    break;
                }
                // A downward pull counts only when the target is already at its top (cannot scroll
                // up). For example, with a slop of 16 px, a 20 px move down from a list at its top
                // starts a drag.
                if (dy > mTouchSlop && mHeaderView != null
                        && !ViewCompat.canScrollVertically(mTargetView, -1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mFooterView != null
                        && !ViewCompat.canScrollVertically(mTargetView, 1)) {
                    mDragging = true;
                }
                mLastY = ev.getY();
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down event is consumed so that later move and up events come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // The offset is half the distance from the down point, slop included. A 400 px
                    // pull gives an offset of 200; moving back above the down point makes it
                    // negative.
                    int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                    setOffset(offset);
                }
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel ends the drag; a gesture that never became a drag changes nothing.
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onRelease() {
        if (mOffset > 0 && mHeaderView != null) {
            mHeaderView.onRelease();
            // Example: with a header 150 px tall, an offset of 200 starts a refresh that animates
            // to 150; an offset of 100 only springs back to 0.
            if (mOffset >= mHeaderView.getMeasuredHeight()) {
                setRefreshing(true);
                return;
            }
        } else if (mOffset < 0 && mFooterView != null) {
            // Load-more itself starts from the list's own scroll listener at the bottom.
            mFooterView.onRelease();
        }
        animateOffsetTo(0);
    }

    /**
     * Each drag step sets the offset directly and tells the visible side its distance, current
     * busy flag, and whether the pull has reached its full height.
     */
    private void setOffset(int offset) {
        mOffset = offset;
        if (offset > 0 && mHeaderView != null) {
            mHeaderView.onStateChanged(offset, mRefreshing,
                    offset >= mHeaderView.getMeasuredHeight());
        } else if (offset < 0 && mFooterView != null) {
            mFooterView.onStateChanged(offset, mLoadingMore,
                    -offset >= mFooterView.getMeasuredHeight());
        }
        // The new offset takes effect only in onLayout, so a new layout pass is requested.
        requestLayout();
    }

    private void animateOffsetTo(int target) {
        // Only one offset animation runs at a time; without the cancel, two animators would
        // overwrite mOffset in turns.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the children again through the same onLayout path that dragging
                // uses.
                mOffset = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.start();
    }
}
