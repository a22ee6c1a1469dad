/*
 * Shows the sidebar's cities as fixed-width cells in a horizontal scroller, backed by a
 * LocationLinearLayout and an expandable edit button. addLocation inserts or updates cells from
 * EditLocationBeans and scrolls so the newest cells stay in view. The edit button or a long press
 * toggles edit mode. In edit mode, tapping a cell shrinks it with a scale animation and then
 * removes it; outside edit mode, taps go to the LocationItemEventListener. Between inflation and
 * detachment it also observes LocationManager2 and animates away the cell of any removed location.
 */
package com.evrotia.goweather.function.sidebar.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.sidebar.ui.EditLocationItemView.EditLocationBean;
import com.evrotia.goweather.ui.AnimationEndListener;
import com.evrotia.goweather.ui.ExpandableButton;
import com.evrotia.goweather.util.BackPressGuard;

/**
 * 城市列表视图。当城市数量超过限定值时，可以水平滚动城市列表。
 *
 * @see EditLocationItemView
 */

public class EditCityScrollComponent extends LinearLayout implements View.OnClickListener,
    View.OnLongClickListener, LocationManager2.LocationObserver {
    private BackPressGuard clickFilter = new BackPressGuard();
    private HorizontalScrollView scrollView;
    private LocationLinearLayout locationContainer;
    private ExpandableButton editButton;
    /**
     * Starts as a no-op so that onClick and finishDelete can call it before a real listener is
     * set.
     */
    private LocationItemEventListener itemEventListener = new
        LocationItemEventListener() {
            @Override
            public void onItemClicked(EditLocationItemView itemView) {
            }

            @Override
            public void onItemDeleted(EditLocationItemView itemView) {
            }
        };
    /**
     * Shrinks a cell from full size to nothing around its own centre. One instance is shared, and
     * each animateDelete replaces its listener.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
        0.0f, Animation
        .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * True from the start of a delete animation until finishDelete runs; taps on cells are ignored
     * during that time.
     */
    private boolean animating;

    public EditCityScrollComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleAnimation.setDuration(300);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        locationContainer = (LocationLinearLayout) findViewById(R.id.city_container);
        locationContainer.setOnItemClickListener(this);
        editButton = (ExpandableButton) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        LocationManager2.getInstance().addListener(this);
    }

    public void setLocationItemEventListener(LocationItemEventListener locationItemEventListener) {
        itemEventListener = locationItemEventListener;
    }

    public void addLocation(final EditLocationBean locationBean) {
        // The lookup compares beans by identity, so a new EditLocationBean instance for the same
        // city counts as a new cell.
        EditLocationItemView locationItem = locationContainer.findLocationItem(locationBean);
        if (locationItem == null) {
            EditLocationItemView item = createLocationItem(locationBean);
            // Beans for which isLocationValid() is true go first, which is the same test
            // getAutoLocationItem uses to find that cell. The rest are appended, and appending is
            // silently skipped once 8 cells exist.
            if (locationBean.isLocationValid()) {
                locationContainer.prependLocationItem(item);
            } else {
                locationContainer.appendLocationItem(item);
            }
            // scroll so that the last items stay visible once more than 3 cells are shown
            if (locationContainer.getLocationCount() + 1 > 3) {
                // The +1 counts the add button's cell. With 4 cells, 4 + 1 = 5 > 3, so it scrolls
                // to the left edge of cell 5 - 3 = 2, leaving cells 2 and 3 and the add button in
                // view.
                final int scrollX = locationContainer.getLocationItem
                    (locationContainer.getLocationCount() + 1 - 3)
                    .getLeft();
                // The offset is read now but applied 50 ms later from the scroll view's message
                // queue.
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(scrollX, 0);
                    }
                }, 50);
            }
        } else {
            // Re-adding a known bean that passes isLocationValid() updates the existing auto cell
            // rather than the cell just found, or inserts a new first cell when there is no auto
            // cell.
            if (locationBean.isLocationValid()) {
                EditLocationItemView autoLocationItem = locationContainer.getAutoLocationItem();
                if (autoLocationItem != null) {
                    autoLocationItem.setEditLocationBean(locationBean);
                } else {
                    EditLocationItemView item = createLocationItem(locationBean);
                    locationContainer.prependLocationItem(item);
                    if (locationContainer.getLocationCount() + 1 > 3) {
                        final int scrollX = locationContainer.getLocationItem
                            (locationContainer.getLocationCount() + 1
                                - 3)
                            .getLeft();
                        scrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(scrollX, 0);
                            }
                        }, 50);
                    }
                }
            } else {
                locationItem.setEditLocationBean(locationBean);
            }
        }
    }

    /**
     * Only refreshes the matching cell's temperature; the cell stays in the container.
     */
    public void removeLocation(EditLocationBean locationBean) {
        EditLocationItemView locationItem = locationContainer.findLocationItem(locationBean);
        if (locationItem != null) {
            locationItem.updateTemperature();
        }
    }

    /**
     * Keeps at least one city: deleting in edit mode needs two or more cells.
     */
    private boolean hasMultipleLocations() {
        return locationContainer.getLocationCount() > 1;
    }

    private EditLocationItemView createLocationItem(EditLocationBean locationBean) {
        EditLocationItemView itemView = new EditLocationItemView(getContext());
        itemView.setOnLongClickListener(this);
        itemView.setEditLocationBean(locationBean);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while the component is disabled, and clicks that clickFilter.isFastClick
        // flags for this component's hash code.
        if (!isEnabled() || clickFilter.isFastClick(hashCode())) {
            return;
        }

        if (v.equals(editButton)) {
            if (!locationContainer.isEditMode()) {
                setEditMode(true);
            } else {
                setEditMode(false);
            }
        } else if (v instanceof EditLocationItemView) {
            // A tap cannot start a second delete until the running one has finished.
            if (animating) {
                return;
            }
            final EditLocationItemView itemView = (EditLocationItemView) v;
            if (locationContainer.isEditMode()) {
                if (hasMultipleLocations()) {
                    animateDelete(itemView);
                } else {
                    showToast(R.string.edit_city_detele_info_one_at_least);
                }
            } else {
                itemEventListener.onItemClicked(itemView);
            }
        }
    }

    public void setEditMode(boolean editable) {
        // Does nothing when the mode is unchanged, so the button expands or collapses only on a
        // real switch.
        if (locationContainer.isEditMode() != editable) {
            if (editable) {
                editButton.expand();
            } else {
                editButton.collapse();
            }

            locationContainer.setEditMode(editable);
        }
    }

    private void animateDelete(final EditLocationItemView itemView) {
        scaleAnimation
            .setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting defers the removal until the animation callback has returned, rather
                    // than changing the view hierarchy from inside it.
                    itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            finishDelete(itemView);
                        }
                    });
                }
            });
        itemView.startAnimation(scaleAnimation);
        itemView.clearDeleteIconBackground();
    }

    private void finishDelete(EditLocationItemView itemView) {
        // The cell leaves the container before the listener hears of it. animating is cleared
        // last, so taps stay blocked until both steps are done.
        locationContainer.removeLocationItem(itemView);
        itemEventListener.onItemDeleted(itemView);
        animating = false;
    }

    /**
     * Returns the first cell whose isCurrentLocation() is true, or null when there is none.
     */
    public EditLocationItemView getLocationCityItem() {
        for (EditLocationItemView itemView : locationContainer.getLocationItems()) {
            if (itemView.isCurrentLocation()) {
                return itemView;
            }
        }
        return null;
    }

    private void showToast(int stringId) {
        Toast.makeText(getContext(), stringId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationAdded(LocationBean locationBean) {

    }

    @Override
    public void onLocationRemoved(LocationBean locationBean) {
        // Matches cells by location key. Removal waits for the animation, so the indices walked
        // here stay valid for the whole loop.
        for (int i = 0; i < locationContainer.getLocationCount(); ++i) {
            EditLocationItemView item = null;
            if (locationContainer.getLocationItem(i) != null) {
                item = locationContainer.getLocationItem(i);
            }
            if (item != null) {
                String locationKey = item.getEditLocationBean().getLocationKey();
                String bean = locationBean.getKey();
                if (bean.equals(locationKey)) {
                    animateDelete(item);
                }
            }
        }
    }

    @Override
    public void onLocationUpdated(LocationBean locationBean) {

    }

    @Override
    public void onAutoLocationApplied(LocationBean locationBean) {

    }

    @Override
    public void onLocationsFailed() {

    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {

    }

    @Override
    public void onKeyLookupFailed(String key) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it on the same cell.
        setEditMode(!locationContainer.isEditMode());
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocationManager2.getInstance().removeListener(this);
        // Dropping the listener releases the host's reference once this view leaves the window.
        if (itemEventListener != null) {
            itemEventListener = null;
        }
    }

    /**
     * onItemClicked fires for taps outside edit mode; onItemDeleted fires after the cell has left
     * the container.
     */
    public interface LocationItemEventListener {
        void onItemClicked(EditLocationItemView itemView);

        void onItemDeleted(EditLocationItemView itemView);
    }
}
