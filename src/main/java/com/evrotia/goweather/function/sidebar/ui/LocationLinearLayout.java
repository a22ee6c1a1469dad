/*
 * Lays out the city cells as a row of children in the order item, spacer, item, spacer, and so on,
 * ending with an add button. Each item's spacer is found in spacerViews by the item's hash code.
 * This lets the spacer after the last item be hidden together with the add button once 8 items
 * exist, or while in edit mode. locationItems mirrors the item children in display order for
 * counting and lookup. Item taps go to the listener set through setOnItemClickListener, and the
 * add button opens the location search screen.
 */
package com.evrotia.goweather.function.sidebar.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.location.ui.LocationSearchFragment;
import com.evrotia.goweather.function.sidebar.ui.EditLocationItemView.EditLocationBean;
import com.evrotia.goweather.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 城市列表管理类。负责城市列表的添加，移除以及一些城市列表相关的视觉效果。
 *
 * @see EditCityScrollComponent
 */

public class LocationLinearLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Holds item views only, in on-screen order; spacers and the add button are not in this list.
     */
    private ArrayList<EditLocationItemView> locationItems = new ArrayList<>();
    private LayoutInflater mInflater;

    /**
     * Maps an item's hashCode() to the spacer placed right after that item.
     */
    private SparseArray<View> spacerViews = new SparseArray<>();

    private View addButton;
    private LinearLayout.LayoutParams spacerParams;
    private LinearLayout.LayoutParams locationItemParams;

    private boolean editMode;
    private OnClickListener itemClickListener;

    public LocationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        locationItemParams = buildItemLayoutParams();
        spacerParams = buildSpacerLayoutParams();
        addButton = createAddButton();
        addButton.setOnClickListener(this);
        // At first the add button is the only child, and it takes a full cell width from the item
        // params.
        addView(addButton, locationItemParams);
    }

    private View createAddButton() {
        return mInflater.inflate(R.layout.sidebar_edit_location_add, null, false);
    }

    /**
     * 创建间隔子视图。
     *
     * @param view 间隔子视图的依附视图
     */
    private View createSpacer(View view) {
        View spacer = new View(getContext());
        spacerViews.put(view.hashCode(), spacer);
        return spacer;
    }

    private LayoutParams buildItemLayoutParams() {
        int screenSize;
        Resources res = getResources();
        // Uses the shorter screen side so the width does not change with orientation. With 1080
        // px, a margin of 30, padding of 12 and 3 cells, this gives (1080 - 60 - 24) / 3 = 332 px,
        // with the division truncating.
        screenSize = Math.min(res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels);
        int horizontalMargin = res.getDimensionPixelOffset(R.dimen.edit_city_margin_left_right);
        int padding = res.getDimensionPixelOffset(R.dimen.edit_city_item_padding);
        int displayCount = res.getInteger(R.integer.edit_city_display_count);
        return new LayoutParams(
            (screenSize - horizontalMargin * 2 - padding * (displayCount - 1)) / displayCount,
            LayoutParams.MATCH_PARENT);
    }

    private LayoutParams buildSpacerLayoutParams() {
        Resources res = getResources();
        int padding = res.getDimensionPixelOffset(R.dimen.edit_city_item_padding);
        return new LayoutParams(
            padding,
            LayoutParams.MATCH_PARENT);
    }

    public void setEditMode(boolean editable) {
        // Entering edit mode hides the trailing spacer and the add button. Leaving it shows them
        // again only while below the limit. Every item is told the new mode.
        if (editMode != editable) {
            editMode = editable;
            EditLocationItemView lastItem = getLastLocationItem();
            View spacer = null;
            if (lastItem != null) {
                spacer = spacerViews.get(lastItem.hashCode());
            }

            if (editMode) {
                if (spacer != null) {
                    spacer.setVisibility(GONE);
                }
                addButton.setVisibility(GONE);
            } else {
                if (!isLocationLimitReached()) {
                    if (spacer != null) {
                        spacer.setVisibility(VISIBLE);
                    }
                    addButton.setVisibility(VISIBLE);
                }
            }

            for (EditLocationItemView itemView : locationItems) {
                itemView.setEditMode(editMode);
            }
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void appendLocationItem(EditLocationItemView item) {
        if (!isLocationLimitReached()) {
            // The item goes just before the add button and its spacer right after the item, so
            // [add] becomes [item, spacer, add]. Calls made at the limit are silently ignored.
            int index = getChildCount();
            addView(item, index - 1, locationItemParams);
            item.setOnClickListener(this);
            locationItems.add(item);

            View spacer = createSpacer(item);
            addView(spacer, index, spacerParams);
            // When this item is the 8th, its spacer and the add button are hidden so that the row
            // ends on the item.
            if (isLocationLimitReached()) {
                spacer.setVisibility(GONE);
                addButton.setVisibility(GONE);
            } else {
                spacer.setVisibility(VISIBLE);
                addButton.setVisibility(VISIBLE);
            }
        }
    }

    public void prependLocationItem(EditLocationItemView item) {
        // Unlike appendLocationItem, this method has no limit check. The new item and its spacer
        // take child positions 0 and 1.
        addView(item, 0, locationItemParams);
        item.setOnClickListener(this);
        locationItems.add(0, item);

        View spacer = createSpacer(item);
        addView(spacer, 1, spacerParams);
        spacer.setVisibility(VISIBLE);
        // The trailing spacer's visibility is set here, along with the add button.
        View lastSpacer = spacerViews.get(getLastLocationItem().hashCode());
        if (isLocationLimitReached()) {
            lastSpacer.setVisibility(GONE);
            addButton.setVisibility(GONE);
        } else {
            lastSpacer.setVisibility(VISIBLE);
            addButton.setVisibility(VISIBLE);
        }
    }

    private boolean isLocationLimitReached() {
        // The cap is 8 items; spacers and the add button are not counted.
        return getLocationCount() >= 8;
    }

    public EditLocationItemView getLocationItem(int index) {
        // Returns null only when the list is empty; otherwise index must lie between 0 and count -
        // 1.
        return locationItems.isEmpty() ? null : locationItems.get(index);
    }

    public EditLocationItemView findLocationItem(EditLocationBean locationBean) {
        if (locationItems.isEmpty()) {
            return null;
        }

        for (EditLocationItemView itemView : locationItems) {
            // Compares by identity, so an equal but different EditLocationBean instance is not
            // found.
            if (itemView.getEditLocationBean() == locationBean) {
                return itemView;
            }
        }

        return null;
    }

    public EditLocationItemView getAutoLocationItem() {
        if (locationItems.isEmpty()) {
            return null;
        }

        for (EditLocationItemView itemView : locationItems) {
            // Returns the first item whose bean passes isLocationValid(), which addLocation in
            // EditCityScrollComponent treats as the auto cell.
            if (itemView.getEditLocationBean().isLocationValid()) {
                return itemView;
            }
        }

        return null;
    }

    private EditLocationItemView getLastLocationItem() {
        int size = locationItems.size();
        return size == 0 ? null : locationItems.get(size - 1);
    }

    /**
     * A null item is ignored. After removal, the new last item's spacer and the add button follow
     * the same hide rule as in edit mode.
     */
    public void removeLocationItem(EditLocationItemView item) {
        if (item == null) {
            return;
        }

        locationItems.remove(item);
        removeView(item);

        View spacer = spacerViews.get(item.hashCode());
        if (spacer != null) {
            removeView(spacer);
        }
        EditLocationItemView lastItem = getLastLocationItem();
        View lastSpacer = lastItem == null ? null : spacerViews.get(lastItem.hashCode());
        if (isLocationLimitReached() || editMode) {
            if (lastSpacer != null) {
                lastSpacer.setVisibility(GONE);
            }
            addButton.setVisibility(GONE);
        } else {
            if (lastSpacer != null) {
                lastSpacer.setVisibility(VISIBLE);
            }
            addButton.setVisibility(VISIBLE);
        }
    }

    public ArrayList<EditLocationItemView> getLocationItems() {
        // Returns the live list, not a copy, so changing it directly would bypass the child views.
        return locationItems;
    }

    public int getLocationCount() {
        return locationItems.size();
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Opens LocationSearchFragment with entrance "2" only when a UI fragment is available and
        // attached; otherwise the tap does nothing.
        if (v == addButton) {
            BaseFragment fragment = AppContext.getUiCallback();
            if (fragment != null && fragment.isAttached()) {
                Bundle bundle = new Bundle();
                bundle.putString("entrance", "2");
                fragment.openFragmentWithArgs(LocationSearchFragment.class, bundle, true);
            }
        } else if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }
}
