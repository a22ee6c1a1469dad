/*
 * Shows a flat data list as a grid inside a ListView by packing numColumns items into each list
 * row. getCount turns the data size into a row count, getView builds or reuses a horizontal row of
 * equal-weight column frames and fills each one through the subclass's getCellView, and layoutCell
 * spaces the cells. Cell views are recorded in viewPositions so onClick can pass the data index,
 * not the row, to the ListView's item click listener.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.adapter.BaseListAdapter;

import java.util.List;

public abstract class ColumnGridAdapter<T> extends BaseListAdapter<T> implements View.OnClickListener {

    protected ListView mListView = null;
    /**
     * Cell view hashCode to data index, written in getView and read in onClick; -1 marks a view
     * never bound.
     */
    private final SparseIntArray viewPositions = new SparseIntArray();
    private int numColumns = 2;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public ColumnGridAdapter(Context context, List<T> datas, final ListView listView) {
        super(context, datas);
        mListView = listView;
        // Cell spacing comes entirely from layoutCell's padding and margins, so the divider is
        // zeroed.
        mListView.setDividerHeight(0);

        final Resources res = context.getResources();
        int horizontalSpacing = res.getDimensionPixelSize(R.dimen.theme_store_theme_grid_horizontal_space);
        int verticalSpacing = res.getDimensionPixelSize(R.dimen.theme_store_theme_grid_vertical_space);
        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
    }

    @Override
    public int getCount() {
        int datasCount = getDataCount();
        int extraCount = datasCount % numColumns == 0 ? 0 : 1;
        // Rounds up: 7 items in 3 columns give 2 full rows plus 1 partial, so 3 rows; an empty or
        // null data list gives 0.
        return (datasCount / numColumns) + extraCount;
    }

    @Override
    public T getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    public int getDataCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setNumColumns(int numColumns) {
        if (this.numColumns != numColumns) {
            this.numColumns = numColumns;
            // Column frames are created only when a row is first built, so the adapter is set on
            // the list again to rebuild rows for the new count; a call with the current count does
            // nothing.
            mListView.setAdapter(this); // refresh layout
        }
    }

    public void setHorizontalSpacing(int hSpacing) {
        horizontalSpacing = hSpacing;
    }

    public void setVerticalSpacing(int vSpacing) {
        verticalSpacing = vSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout container;
        if (convertView == null) {
            container = new LinearLayout(mContext);
            container.setOrientation(LinearLayout.HORIZONTAL);
            // With splitting off, all pointers of a multi-touch gesture in this row go to the
            // child that got the first one, so two cells can't be pressed at once.
            container.setMotionEventSplittingEnabled(false);
            container.setFocusable(true);
            // Full width and content height, as list rows take.
            container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < numColumns; i++) {
                addColumnView(container, new FrameLayout(mContext), i);
            }
            convertView = container;
        } else {
            container = (LinearLayout) convertView;
        }

        int datasCount = getDataCount();
        for (int i = 0; i < numColumns; i++) {
            FrameLayout convertViewContainer = (FrameLayout) container.getChildAt(i);
            convertViewContainer.setVisibility(View.VISIBLE);
            // Reapplied on every bind because a recycled row may now be first, last or in between.
            layoutCell(convertViewContainer, (LinearLayout.LayoutParams) convertViewContainer.getLayoutParams(), position, i);
            if (convertViewContainer.getChildCount() > 1) {
                throw new IllegalStateException("convertViewContainer can't has more than 1 child...");
            }
            // Row-major mapping: with 2 columns, row 2 column 1 shows item 2 * 2 + 1 = 5.
            final int dataIndex = position * numColumns + i;
            if (dataIndex < datasCount) {
                View cacheView = convertViewContainer.getChildCount() == 1 ? convertViewContainer.getChildAt(0) : null;
                // The frame's current child, if any, is offered for reuse; the returned view
                // replaces it only if it is a different view.
                View cellView = getCellView(dataIndex, cacheView, convertViewContainer);
                boolean addView = false;
                if (cellView == null) {
                    convertViewContainer.removeAllViews();
                } else {
                    cellView.setOnClickListener(this);
                    viewPositions.put(cellView.hashCode(), dataIndex);
                    if (convertViewContainer.getChildCount() == 1) {
                        if (cellView != convertViewContainer.getChildAt(0)) {
                            // new view
                            convertViewContainer.removeAllViews();
                            addView = true;
                        }
                    } else {
                        // no view yet
                        addView = true;
                    }

                    if (addView) {
                        convertViewContainer.addView(cellView);
                    }
                }
            } else {
                // INVISIBLE keeps the empty cell's space so the last row's cells line up with the
                // columns above.
                convertViewContainer.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private void addColumnView(LinearLayout viewGroup, View view, int index) {
        viewGroup.addView(view, index, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    protected void layoutCell(FrameLayout cellContainer, LinearLayout.LayoutParams lp, int rowPostion, int colPosition) {
        // With verticalSpacing 10, inner rows get 5 px top and bottom, the first row 0 top and the
        // last row 0 bottom, so adjacent rows sit 10 apart; in a one-row grid the last-row padding
        // wins.
        cellContainer.setPadding(0, verticalSpacing / 2, 0, verticalSpacing / 2);
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.gravity = Gravity.CENTER_VERTICAL;

        if (rowPostion == 0) {
            cellContainer.setPadding(0, 0, 0, verticalSpacing / 2);
        }
        if (rowPostion == getCount() - 1) {
            cellContainer.setPadding(0, verticalSpacing / 2, 0, 0);
        }
        if (colPosition < numColumns - 1) {
            lp.rightMargin = horizontalSpacing;
        }
    }

    @Override
    public void onClick(View v) {
        // The index sent to the listener is the data index recorded in getView, not a row
        // position.
        final int dataIndex = viewPositions.get(v.hashCode(), -1);
        if (mListView != null && dataIndex != -1) {
            final AdapterView.OnItemClickListener listener = mListView.getOnItemClickListener();
            if (listener != null) {
                listener.onItemClick(mListView, v, dataIndex, getItemId(dataIndex));
            }
        }
    }

    public abstract View getCellView(final int position, View convertView, ViewGroup parent);

    @Override
    public void updateData(List<T> datas) {
        // Copies into the adapter's existing list rather than adopting the caller's; passing the
        // same instance only triggers a refresh.
        if (mDataList != datas) {
            if (mDataList != null) {
                mDataList.clear();
            }
            if (datas != null && mDataList != null) {
                mDataList.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }
}
